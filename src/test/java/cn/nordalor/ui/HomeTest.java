package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer.Request;
import cn.nordalor.ui.fragment.CYDFragment;
import cn.nordalor.ui.fragment.GuangGuangFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** The home page's campaign screen AiXinActivity, started as the host starts it, and the
 * shop and browse fragments of another version, which have no host in the program, in a plain FragmentActivity. */
public class HomeTest extends ServerTestBase {

    /** The latest do.php request of this method (m=…), or null. */
    private Request doPhp(String m) {
        // Walks the recorded requests from newest to oldest, so when one method was called twice
        // the later request is returned.
        for (int i = server.requests().size() - 1; i >= 0; i--) {
            Request r = server.requests().get(i);
            // Calling equals on m rather than on the parameter means a request without an m
            // parameter simply fails to match.
            if (r.path().equals("/do.php") && m.equals(r.param("m"))) return r;
        }
        return null;
    }

    /** The test's own host for a fragment that has none in the program. */
    private static FragmentActivity host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so android.R.id.content
        // exists before the fragment is added.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit() only queues the transaction; running it now puts the fragment's views in the
        // host before the caller's findViewById.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    @Test
    public void invitedFriendsGetTheCampaignSmsAndTheServerRecordsTheInvitationAndTheSignUp() {
        logIn();
        // Three phone rows over two contacts: contact 1 has two numbers, one of them written with
        // spaces. The test expects two list rows from them, and the spaced number digits-only in
        // the invite request.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID));
        contacts.setResults(new Object[][] {{"阿杰", "139 0000 0006", "A", 1}, {"阿杰", "13900000009", "A", 1}, {"王芳", "13700000007", "W", 2}});
        // Any query the activity makes on the phone content URI gets this fixed cursor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        AiXinActivity aixin = Robolectric.buildActivity(AiXinActivity.class).setup().get();
        TextView desc = aixin.findViewById(R.id.aixin_desc_tv), state = aixin.findViewById(R.id.aixin_state_tv);
        View item = aixin.findViewById(R.id.aixin_item_ll);
        // All three conditions are needed because the description, the state line and the item
        // block each fill in separately after setup.
        waitFor(() -> desc.length() > 0 && state.length() > 0 && item.getVisibility() == View.VISIBLE);
        assertEquals("集结好友为爱心衣橱捐衣", desc.getText().toString());
        assertEquals("已邀请0位好友，0位已参加", state.getText().toString());

        // one row a contact; the user ticks both and invites them
        ListView contactList = aixin.findViewById(R.id.txl_lv);
        // Makes the ListView create its row views without a layout pass, so getChildAt returns
        // rows.
        shadowOf(contactList).populateItems();
        assertEquals(2, contactList.getChildCount());
        contactList.getChildAt(0).performClick();
        contactList.getChildAt(1).performClick();
        aixin.findViewById(R.id.aixin_love_btn).performClick();
        waitFor(() -> state.getText().toString().startsWith("爱心集结"));
        assertEquals("爱心集结已结束，感谢2位好友参与", state.getText().toString());
        // Reads the text of the last SMS the shadow SmsManager recorded, the message sent to the
        // invited friends.
        assertEquals("我已集结2位好友，一起来献爱心", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        Request invite = doPhp("invitelove");
        assertEquals("5", invite.param("user_id"));
        assertEquals("13800000005", invite.param("phone"));
        // The mobile parameter is comma-separated with one number per ticked contact, so it holds
        // two numbers even though contact 1 has two.
        assertEquals(2, invite.param("mobile").split(",").length);
        assertTrue(invite.param("mobile").contains("13900000006"));

        // signing up for the running item activity
        ((EditText) aixin.findViewById(R.id.aixin_name_et)).setText("小雅");
        ((EditText) aixin.findViewById(R.id.aixin_address_et)).setText("上海市长宁区1号");
        // The name and address set above are what the sign-up request is expected to carry.
        aixin.findViewById(R.id.aixin_join_btn).performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // doPhp is called twice and returns the same latest additemactivity request both times.
        assertEquals("2", doPhp("additemactivity").param("activity_id"));
        assertEquals("上海市长宁区1号", doPhp("additemactivity").param("address"));
    }

    @Test
    public void theShopTabListsTheBoutiqueOutfitsWithNoFalseNoDataToastAndFiltersThemBySex() {
        // CYDFragment has no activity in the program, so the test's own host carries it.
        FragmentActivity host = host(new CYDFragment());
        AdapterView<?> grid = host.findViewById(R.id.cyd_mgv);
        // The adapter is set only after data arrives, so the null check keeps getCount from
        // throwing while the condition is polled.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        // Loading the full list must not raise any toast, including a no-data message.
        assertEquals(0, ShadowToast.shownToastCount());
        // The sex filter narrows the eight outfits to three.
        host.findViewById(R.id.cyd_nan_tv).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    @Test
    public void browseShowsTheBoutiqueInTwoColumnsWithTitleAndPriceAndFiltersThemBySex() {
        FragmentActivity host = host(new GuangGuangFragment());
        ViewGroup left = host.findViewById(R.id.casecade1), right = host.findViewById(R.id.casecade2);
        // Eight outfits split four and four between the two columns; after the filter below, five
        // remain in total.
        waitFor(() -> left.getChildCount() == 4 && right.getChildCount() == 4);
        TextView title = left.getChildAt(0).findViewById(R.id.item_title), price = left.getChildAt(0).findViewById(R.id.item_price);
        // The price is filled later than the item view, so it is polled separately before the
        // title and price are compared.
        waitFor(() -> price.length() > 0);
        assertEquals("外套 #休闲", title.getText().toString());
        assertEquals("￥399", price.getText().toString());
        host.findViewById(R.id.jpg_nannv_nv_iv).performClick();
        waitFor(() -> left.getChildCount() + right.getChildCount() == 5);
        // a tap on a picture opens that outfit's product detail
        right.getChildAt(0).findViewById(R.id.item_iv).performClick();
        // Runs the work the click posted, so the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The right column's first picture is expected as position 1 of the five filtered outfits,
        // all of which travel in the list extra.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(5, detail.getParcelableArrayListExtra("attire_scheme_list").size());
        // The listener is held statically on SlidingMenuActivity and outlives this host, so it is
        // reset to null before the next test.
        SlidingMenuActivity.setOnCategoryListener2(null);
    }
}
