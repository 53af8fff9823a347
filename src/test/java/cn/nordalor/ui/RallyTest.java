/*
 * Drives the rally screens under Robolectric: the rally home's all, mine and shake tabs, the rally
 * detail, the initiate and join forms, the contacts invite screen and the picture popup. The
 * device parts these screens use are supplied here: an accelerometer added to the shadow
 * SensorManager, an address book registered under the contacts authority, and an ISms proxy set
 * into TelephonyManager's static fields. Screens opened with the inherited open() become the one
 * that tap, view, text and count act on. Outcomes are read from started intents, toasts, dialogs
 * and the requests the inherited server recorded.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.JiJieHao;
import cn.nordalor.ui.view.JJHTPPopupWindow;

import com.android.internal.telephony.ISms;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Rallies (集结号) from the personal centre, the rally forms and inviting friends. */
public class RallyTest extends ScreenTestBase {

    /** Starts the program (after user 5 logged in when asked), opens the personal centre and taps one of its rows. */
    private Intent fromPersonalCentre(boolean logIn, int row) {
        // A guest path skips the login, so the shake test can see the login screen requested.
        if (logIn) {
            logIn();
        }
        SlidingMenuActivity main = startMain();
        // Opens the personal centre on the main screen.
        main.findViewById(R.id.w_rl).performClick();
        // Gives the menu 200 ms before its row is tapped.
        idle(200);
        main.findViewById(row).performClick();
        // Returns the started intent unopened, so each caller opens it as the screen class it
        // expects.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The all-rallies tab loads page 1 with 10 rallies; pulling past the last one loads page 2,
     * and a tap on its single rally opens that rally's detail.
     */
    @Test
    public void theRallyHomeListsAllRalliesAPageAtATimeAndATapOpensOne() {
        JiJieHaoActivity home = open(JiJieHaoActivity.class, fromPersonalCentre(false, R.id.jjh_rl));
        waitFor(() -> count(R.id.alljjh_mgv) == 10);
        assertEquals("1", server.last("/njjList.json").param("page_num"));
        AdapterView<?> grid = (AdapterView<?>) view(R.id.alljjh_mgv);
        assertEquals("穿上学士服再聚一次", text(R.id.alljjh_mgv, 0, R.id.jjh_one));
        assertEquals("红色长裙", text(R.id.alljjh_mgv, 1, R.id.jjh_two));

        // Scrolls to the last of the 10, so the pull below continues past the end of the list.
        grid.setSelection(9);
        idle(200);
        // A negative distance pulls the grid's parent up, which asks for the next page.
        pull((View) grid.getParent(), -600);
        // Eleven items: page 2 added one rally.
        waitFor(() -> count(R.id.alljjh_mgv) == 11);
        assertEquals("2", server.last("/njjList.json").param("page_num"));

        // Clicks position 10, the rally from page 2, without a view.
        grid.performItemClick(null, 10, 10);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(JJHInformationActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives that rally as the "jjh" parcel, with id "1".
        assertEquals("1", ((cn.nordalor.ui.model.JiJieHao) detail.getParcelableExtra("jjh")).getId());
    }

    /**
     * The mine tab lists only user 5's rally.
     */
    @Test
    public void myRalliesAreTheOnesTheUserIsIn() {
        open(JiJieHaoActivity.class, fromPersonalCentre(true, R.id.jjh_rl));
        tap(R.id.jjh_my_rl);
        waitFor(() -> count(R.id.myjjh_mgv) == 1);
        assertEquals("春天来了", text(R.id.myjjh_mgv, 0, R.id.jjh_one));
    }

    /** The phone's accelerometer, which the shake tab listens to. */
    private static void giveThePhoneAnAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the rally screen opens, so the shake tab finds an accelerometer when it
        // registers.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Shakes the phone: two accelerometer readings far apart, 100 ms apart. */
    private static void shake() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Two readings, 0 and then 30 on every axis: a jump large enough to count as a shake.
        for (float v : new float[] {0, 30}) {
            // A real sleep, so the readings also arrive 100 ms apart in wall-clock time.
            Thread.sleep(100);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {v, v, v}).build());
        }
    }

    /**
     * A guest who shakes on the shake tab is sent to the login screen, and no shake request
     * reaches the server.
     */
    @Test
    public void aGuestWhoShakesIsSentToLogIn() throws Exception {
        giveThePhoneAnAccelerometer();
        JiJieHaoActivity home = open(JiJieHaoActivity.class, fromPersonalCentre(false, R.id.jjh_rl));
        tap(R.id.jjh_cq_rl);
        shake();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, server.last("/wtNjjStart.json"));
    }

    /** The main screen composes the outfits of both of user 5's looks: the services fetch the heads, a tap on a
     * look in the bar composes its outfits. */
    private static void composeTheLooks(SlidingMenuActivity main) {
        // Opens the outfits tab, whose services fetch the looks' heads.
        main.findViewById(R.id.title_wc_rl).performClick();
        runServices();
        // The outfits are composed only once look 7's head is cached.
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/head/head.png").exists());
        for (String outfit : new String[] {"7/形象/104s.0", "8/形象/112s.0"}) {
            // Look 7 sits at bar position 1 and look 8 at position 2.
            tapBar(main, outfit.startsWith("7") ? 1 : 2);
            // the services are asked for once the look's outfit list is read
            File composed = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/" + outfit);
            // Services run inside the wait because they are only requested once the tap's outfit
            // list is read; each poll runs any new ones.
            waitFor(() -> {
                runServices();
                return composed.exists();
            });
        }
    }

    /** The rally home from the personal centre of the main screen, at its shake tab. */
    private void openTheShakeTab(SlidingMenuActivity main) {
        main.findViewById(R.id.w_rl).performClick();
        idle(200);
        main.findViewById(R.id.jjh_rl).performClick();
        // The personal centre's rally row opens the rally home.
        open(JiJieHaoActivity.class, shadowOf(main).getNextStartedActivity());
        // Switches to the shake tab and gives it 500 ms to set up before any shake.
        tap(R.id.jjh_cq_rl);
        idle(500);
    }

    /** Shakes on the shake tab until the matched picture shows; the 2 s shake animation ends before the answer comes. */
    private void shakeForAMatch() throws Exception {
        shake();
        // Moves main-thread time past the 2 s animation, so the answer's picture is not hidden by
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The parent of the picture is the tab, searched below for both views.
        View tab = (View) view(R.id.cjjh_image_rl).getParent();
        waitFor(() -> tab.findViewById(R.id.cjjh_image_rl).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
    }

    /**
     * With both looks' outfits composed, the first shake matches a rally that is kept with its
     * words and listed under mine. Four more shakes each match one waiting rally, which is
     * discarded, and a sixth finds no one. The shakes sent more than one outfit.
     */
    @Test
    public void eachShakeMatchesTheNextOneWaitingOfTheOtherSexWithAnyOutfit_aKeptMatchShowsUnderMine() throws Exception {
        giveThePhoneAnAccelerometer();
        logIn();
        SlidingMenuActivity main = startMain();
        composeTheLooks(main);
        openTheShakeTab(main);

        shakeForAMatch();
        AppServer.Request start = server.last("/wtNjjStart.json");
        // The shake request carries sex "2" and a non-empty uploaded picture.
        assertEquals("2", start.param("sex"));
        assertTrue(start.files().get("uploadFile") > 0);
        ((EditText) view(R.id.cjjh_words_et)).setText("一起 去&看花");
        tap(R.id.cjjh_store_rl);
        waitFor(() -> "保存成功,请去我的里面查看".equals(ShadowToast.getTextOfLatestToast()));
        // The words are sent with the spaces removed and the ampersand kept.
        assertEquals("一起去&看花", server.last("/wtNjjConfirm.json").param("words"));
        // Saving hides the matched picture.
        assertEquals(View.GONE, view(R.id.cjjh_image_rl).getVisibility());
        tap(R.id.jjh_my_rl);
        // The kept rally is listed first among the user's two, with both sides' words.
        waitFor(() -> count(R.id.myjjh_mgv) == 2);
        assertEquals("一起去&看花", text(R.id.myjjh_mgv, 0, R.id.jjh_one));
        assertEquals("一起拍张照吧", text(R.id.myjjh_mgv, 0, R.id.jjh_two));

        // the four others waiting are matched in turn (and discarded), then no one is left
        tap(R.id.jjh_cq_rl);
        View tab = (View) view(R.id.cjjh_image_rl).getParent();
        // Each of the four remaining rallies is matched once and discarded; each wait ends when
        // the loading indicator hides.
        for (int i = 0; i < 4; i++) {
            shakeForAMatch();
            tap(R.id.cjjh_discard_rl);
            waitFor(() -> tab.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        }
        // The next shake finds no match, and a toast says so.
        shake();
        waitFor(() -> ShadowToast.showedToast("没有摇到有缘人"));
        // the shakes sent any of the composed outfits, not always the same
        Set<String> outfits = new HashSet<String>();
        for (AppServer.Request r : server.requests()) {
            if (r.path().equals("/wtNjjStart.json")) outfits.add(r.param("attire_id"));
        }
        assertTrue(outfits.toString(), outfits.size() > 1);
        tap(R.id.jjh_jjh_rl);
        // The kept rally also heads the all-rallies list.
        waitFor(() -> count(R.id.alljjh_mgv) > 0 && text(R.id.alljjh_mgv, 0, R.id.jjh_one).equals("一起去&看花"));
    }

    /**
     * When the looks' outfit lists were read but nothing was composed, a shake asks for a look and
     * sends nothing to the server.
     */
    @Test
    public void aShakeBeforeAnyOutfitIsComposedAsksForALook() throws Exception {
        giveThePhoneAnAccelerometer();
        logIn();
        SlidingMenuActivity main = startMain();
        main.findViewById(R.id.title_wc_rl).performClick();
        // both looks' outfit lists are read, none is composed
        tapBar(main, 1);
        tapBar(main, 2);
        openTheShakeTab(main);
        shake();
        waitFor(() -> ShadowToast.showedToast("没有找到您的形象,请重新创建形象"));
        assertEquals(null, server.last("/wtNjjStart.json"));
    }

    /**
     * A rally's detail shows both sides' words; a tap hides the left side. Sharing to WeChat
     * reports that WeChat is missing on this device.
     */
    @Test
    public void aRallyShowsItsPictureWithBothWordsAndSharingTellsThatWeChatIsMissing() {
        JiJieHaoActivity home = open(JiJieHaoActivity.class, fromPersonalCentre(false, R.id.jjh_rl));
        waitFor(() -> count(R.id.alljjh_mgv) == 10);
        ((AdapterView<?>) view(R.id.alljjh_mgv)).performItemClick(null, 1, 1);
        open(JJHInformationActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> view(R.id.jjhinfo_left_rl).getVisibility() == View.VISIBLE);
        assertEquals("年会造型", text(R.id.jjhinfo_left_tv));
        assertEquals("红色长裙", text(R.id.jjhinfo_right_tv));
        tap(R.id.jjhinfo_left_rl);
        // INVISIBLE, not GONE, so the hidden side still takes up its place.
        assertEquals(View.INVISIBLE, view(R.id.jjhinfo_left_rl).getVisibility());

        tap(R.id.jjhinfo_share);
        // The share dialog's WeChat option answers with a toast, since WeChat is not installed
        // here.
        ShadowDialog.getLatestDialog().findViewById(R.id.share2_wx_tv).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** From the screen whose look picture was tapped: picks user 5's first look, then its first outfit. */
    private void chooseTheFirstOutfitOfTheFirstLook(Activity form) {
        // Opens the look picker that the form's look picture started.
        SelectXingXiangActivity looks = open(SelectXingXiangActivity.class, shadowOf(form).getNextStartedActivity());
        waitFor(() -> count(R.id.xingxiangguan_gv) == 2);
        ((AdapterView<?>) view(R.id.xingxiangguan_gv)).performItemClick(null, 0, 0);
        SelectAttireSchemeActivity outfits = open(SelectAttireSchemeActivity.class, shadowOf(looks).getNextStartedActivity());
        // Waits until the pager holds its outfit pages.
        waitFor(() -> ((ViewPager) view(R.id.pic_gallery)).getChildCount() > 0);
        ((ViewPager) view(R.id.pic_gallery)).getChildAt(0).findViewById(R.id.fangan_caozuo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The outfit screen goes on to the rally home, not straight back to the form.
        assertEquals(JiJieHaoActivity.class.getName(), shadowOf(outfits).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The initiate form checks the title, then the initiator, then the look photo. With the first
     * outfit chosen and the form reopened, it creates rally 12 and invites friends. The new rally
     * then heads the user's rallies.
     */
    @Test
    public void aRallyIsInitiatedWithTitleDescriptionInitiatorAndAnOutfitThenFriendsAreInvited() {
        logIn();
        startMain();
        Intent host = new Intent(RuntimeEnvironment.getApplication(), FaQiActivity.class);
        FaQiActivity form = open(FaQiActivity.class, host);
        tap(R.id.fqjj_wc);
        // An empty title is reported first.
        assertEquals("集结号标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.fqjj_bt_value)).setText("春游");
        ((EditText) view(R.id.fqjj_ms_value)).setText("周六去植物园");
        tap(R.id.fqjj_wc);
        // With a title and description, the missing initiator is reported next.
        assertEquals("集结号发起人不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.fqjj_fq_value)).setText("小雅");
        tap(R.id.fqjj_wc);
        // With all text filled in, the missing look photo is reported last.
        assertEquals("请添加形象照", ShadowToast.getTextOfLatestToast());

        tap(R.id.fqjj_xx_value);
        chooseTheFirstOutfitOfTheFirstLook(form);

        // Reopening the form with the same intent shows the description entered before.
        FaQiActivity again = open(FaQiActivity.class, host);
        assertEquals("周六去植物园", ((EditText) view(R.id.fqjj_ms_value)).getText().toString());
        tap(R.id.fqjj_wc);
        Intent invite = next(again);
        AppServer.Request create = server.last("/wtNjjCreate.json");
        assertEquals("春游", create.param("title"));
        // attire_id "101" is the first outfit of user 5's first look.
        assertEquals("101", create.param("attire_id"));
        // The invite screen gets the id the server gave the new rally.
        assertEquals(12, invite.getIntExtra("jjh_id", 0));
        open(YaoQingCanYuJJHActivity.class, invite);
        // The invite dialog's title names rally 12.
        assertEquals("集结号【12】已吹响，邀请好友参与吧",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yqcy_title_tv)).getText());

        open(JiJieHaoActivity.class, new Intent(RuntimeEnvironment.getApplication(), JiJieHaoActivity.class));
        tap(R.id.jjh_my_rl);
        // The user's rallies now number two, the new one first, showing its description.
        waitFor(() -> count(R.id.myjjh_mgv) == 2);
        assertEquals("周六去植物园",
                text(R.id.myjjh_mgv, 0, R.id.jjh_one));
    }

    /** Waits for the screen the activity starts next. */
    private static Intent next(Activity activity) {
        // A one-element array holds the intent, because the lambda can only assign through an
        // effectively final reference.
        Intent[] next = new Intent[1];
        // Each poll removes the intent it read, so the non-null one is saved at the moment it is
        // found.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The join form checks the name, then the look. With the first outfit chosen and the form
     * reopened, it joins rally 11 and goes on to invite with flag 3. A second join of the same
     * rally fails and clears the loading indicator.
     */
    @Test
    public void aRallyIsJoinedWithAName() {
        logIn();
        startMain();
        ArrayList<JiJieHao> rallies = new ArrayList<JiJieHao>();
        rallies.add(rally(11, "毕业合影", "穿上学士服再聚一次", "阿杰"));
        Intent host = new Intent(RuntimeEnvironment.getApplication(), CanYuActivity.class)
                .putParcelableArrayListExtra("jjhao_list", rallies);
        CanYuActivity form = open(CanYuActivity.class, host);
        // The form shows the title of the rally handed in through "jjhao_list".
        assertEquals("毕业合影", text(R.id.fqjj_bt_value));
        tap(R.id.fqjj_wc);
        assertEquals("请填写您的名字", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.fqjj_wdmz_value)).setText("小雅");
        tap(R.id.fqjj_wc);
        assertEquals("请添加形象", ShadowToast.getTextOfLatestToast());

        tap(R.id.fqjj_xx_value);
        chooseTheFirstOutfitOfTheFirstLook(form);

        CanYuActivity again = open(CanYuActivity.class, host);
        // Reopening the form with the same intent shows the name entered before.
        assertEquals("小雅", ((EditText) view(R.id.fqjj_wdmz_value)).getText().toString());
        tap(R.id.fqjj_wc);
        Intent invite = next(again);
        assertEquals("5", server.last("/wtNjjJoin.json").param("user_id"));
        assertEquals(YaoQingCanYuJJHActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(11, invite.getIntExtra("jjh_id", 0));
        // The invite screen is opened with flag 3.
        assertEquals(3, invite.getIntExtra("flag", 0));

        // the server takes a join once
        open(CanYuActivity.class, host);
        tap(R.id.fqjj_wc);
        waitFor(() -> "参与失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the loading indicator is hidden again.
        assertEquals(View.GONE, view(R.id.pbLoading).getVisibility());
    }

    /** A rally as the older rally list handed it on (the app's own list has no title, description or initiator). */
    private static JiJieHao rally(int id, String title, String description, String initiator) {
        // Writes the values in the order JiJieHao.CREATOR reads them back; a change in that order
        // or in the count would shift every later field.
        Parcel p = Parcel.obtain();
        p.writeString(String.valueOf(id));
        p.writeString(null);
        p.writeString(null);
        p.writeString("1");
        p.writeInt(-1);
        // The id is written twice: as a string first and here as an int.
        p.writeInt(id);
        p.writeString(title);
        p.writeString(description);
        // The initiator is written into two consecutive fields.
        p.writeString(initiator);
        p.writeString(initiator);
        p.writeString("2015-03-11 10:00");
        p.writeInt(0);
        p.writeString(null);
        // Rewinds to the start, since reading begins at the current position, which after the
        // writes is the end.
        p.setDataPosition(0);
        return JiJieHao.CREATOR.createFromParcel(p);
    }

    /** The phone's address book: two people with one number each. */
    public static class AddressBook extends ContentProvider {
        /**
         * Nothing to set up: the rows are built per query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor takes the app's projection as its columns, and addRow throws unless
            // that projection has exactly seven columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first number contains spaces, which the tests strip before comparing.
            cursor.addRow(new Object[] {1, "阿杰", "138 0000 0006", "A JIE", 11, 0, "k11"});
            cursor.addRow(new Object[] {2, "小琳", "13800000007", "XIAO LIN", 12, 0, "k12"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; the other methods answer nothing and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's SMS service, which SmsManager asks for the subscription to split long texts for. */
    private static void givePhoneAnSmsService() {
        // getPreferredSmsSubscription answers 1; boolean methods answer false, because null cannot
        // be unboxed to a primitive; every other method answers null.
        ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> method.getName().equals("getPreferredSmsSubscription") ? 1
                        : method.getReturnType() == boolean.class ? false : null);
        // The cache flag is set together with the cached handle, so the proxy in sISms is the
        // service handle TelephonyManager uses.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", service);
    }

    /** The contacts screen with its invite dialog, after the address book was read. */
    private YaoQingCanYuJJHActivity inviteScreen(Intent intent) {
        // Registered under the contacts authority before the screen opens, so the screen's
        // contacts query reaches the address book.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        YaoQingCanYuJJHActivity invite = open(YaoQingCanYuJJHActivity.class, intent);
        // Both people from the address book are listed.
        waitFor(() -> count(R.id.txl_lv) == 2);
        return invite;
    }

    /**
     * With SMS chosen in the dialog, the first contact is texted the rally. Two sent reports lead
     * back to the rally home once. A screen without a flag closes the dialog when WeChat is
     * chosen.
     */
    @Test
    public void friendsPickedFromTheContactsGetTheRallyBySms() {
        logIn();
        givePhoneAnSmsService();
        YaoQingCanYuJJHActivity invite = inviteScreen(new Intent(RuntimeEnvironment.getApplication(),
                YaoQingCanYuJJHActivity.class).putExtra("jjh_id", 11).putExtra("flag", 3));
        // Chooses SMS in the invite dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yqcy_dx_tv).performClick();
        tap(R.id.txl_wc_btn);
        // Tapping done with no contact ticked only shows a toast.
        assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());

        AdapterView<?> list = (AdapterView<?>) view(R.id.txl_lv);
        assertEquals("阿杰", text(R.id.txl_lv, 0, R.id.txl_item_name));
        list.getChildAt(0).performClick();
        tap(R.id.txl_wc_btn);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        // The number is compared without spaces; the stored one contains them.
        assertEquals("13800000006", sent.getDestinationAddress().replace(" ", ""));
        assertTrue(sent.getText().length() > 0);

        // the radio reports the message sent, in two parts: the screen goes back once
        for (int part = 0; part < 2; part++) {
            RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SMS_SEND_ACTIOIN"), null, null, null,
                    Activity.RESULT_OK, null, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(invite).getNextStartedActivity();
        assertEquals(JiJieHaoActivity.class.getName(), back.getComponent().getClassName());
        // The rally home is opened with selectFlag false.
        assertEquals(false, back.getBooleanExtra("selectFlag", true));
        // Only one start was queued despite the two reports.
        assertNull(shadowOf(invite).getNextStartedActivity());

        // Resets the dialog record, so the latest dialog is the new screen's.
        ShadowDialog.reset();
        // This screen gets no flag extra.
        inviteScreen(new Intent(RuntimeEnvironment.getApplication(), YaoQingCanYuJJHActivity.class).putExtra("jjh_id", 11));
        ShadowDialog.getLatestDialog().findViewById(R.id.yqcy_wx_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing WeChat closes the dialog.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Invite registration texts both ticked contacts, records each text through the content
     * resolver and, after the sent report, sends their numbers to the server and returns to the
     * personal centre.
     */
    @Test
    public void inviteRegistrationTextsTheTickedContactsAndTheServerKeepsTheirNumbers() {
        logIn();
        givePhoneAnSmsService();
        YaoQingCanYuJJHActivity invite = inviteScreen(fromPersonalCentre(true, R.id.yaoqingzhuce_rl));
        ShadowDialog.getLatestDialog().findViewById(R.id.yqcy_dx_tv).performClick();
        ((AdapterView<?>) view(R.id.txl_lv)).getChildAt(0).performClick();
        ((AdapterView<?>) view(R.id.txl_lv)).getChildAt(1).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Clears the last send, so the wait below sees only texts caused by this tap.
        sms.clearLastSentTextMessageParams();
        tap(R.id.txl_wc_btn);
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals("我在用穿衣典试穿搭配，邀请你一起来玩", sms.getLastSentTextMessageParams().getText());
        Set<String> texted = new HashSet<String>();
        // Each text is also inserted through the content resolver; the address with spaces removed
        // and the body make one entry per text.
        for (ShadowContentResolver.InsertStatement sent : shadowOf(invite.getContentResolver()).getInsertStatements()) {
            texted.add(sent.getContentValues().getAsString("address").replace(" ", "") + " " + sent.getContentValues().get("body"));
        }
        // Both contacts got the same invitation text.
        assertEquals(Set.of("13800000006 我在用穿衣典试穿搭配，邀请你一起来玩", "13800000007 我在用穿衣典试穿搭配，邀请你一起来玩"), texted);

        // the radio reports the texts sent; the server's answer leads back to the personal centre
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SMS_SEND_ACTIOIN"), null, null, null,
                Activity.RESULT_OK, null, null);
        Intent back = next(invite);
        assertEquals(SlidingMenuActivity.class.getName(), back.getComponent().getClassName());
        // The main screen is opened at fragment position 5.
        assertEquals(5, back.getIntExtra("fragmentPosition", 0));
        assertTrue(ShadowToast.showedToast("邀请已发出"));
        idle(200);
        // Nothing more was started within the following 200 ms.
        assertEquals(null, shadowOf(invite).getNextStartedActivity());
        AppServer.Request record = server.last("/wtInviteRec.json");
        assertEquals("5", record.param("user_id"));
        // The numbers are sent comma-separated; comparing as sets ignores their order.
        assertEquals(Set.of("13800000006", "13800000007"), Set.of(record.param("mobiles").split(",")));
    }

    @Test
    public void theRallyPicturePopupReportsShareAndSave() {
        Recorder recorder = new Recorder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recorder is the popup's handler; the third argument is null.
        JJHTPPopupWindow popup = new JJHTPPopupWindow(recorder, activity, null);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // Share and then save are clicked, and their messages arrive in that order.
        popup.getContentView().findViewById(R.id.jjhtp_fx).performClick();
        popup.getContentView().findViewById(R.id.jjhtp_bc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Share is reported as what 1 and save as what 2.
        assertEquals(1, recorder.messages.get(0).what);
        assertEquals(2, recorder.messages.get(1).what);
    }
}
