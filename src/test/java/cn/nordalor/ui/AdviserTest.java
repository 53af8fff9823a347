/*
 * Robolectric tests for the adviser tab, the message centre, the chat about an outfit and the
 * designer pages, run against the local AppServer. Each test starts screens through the helpers
 * inherited from ScreenTestBase. Because loading is asynchronous, each test then polls with
 * waitFor until a list or view settles. It then checks both what is on screen and the requests the
 * server recorded, using requests and last, which match either a plain path or a do.php call by
 * its m parameter. Most tests call logIn before any screen starts, because the screens read the
 * logged-in user when they load.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import cn.nordalor.ui.adapter.SheJiShiGalleryAdapter;
import cn.nordalor.ui.adapter.SheJiShiGridViewAdapter;
import cn.nordalor.ui.fragment.GuWenShiFragment;
import cn.nordalor.ui.fragment.YiFenFragment;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.net.SheJiShiExec;
import cn.nordalor.ui.service.MyPushIntentService;
import cn.nordalor.ui.view.ZoomImageView;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Advisers, the message centre, chat with an adviser and designers. */
public class AdviserTest extends ScreenTestBase {

    /** Starts the program (after user 5 logged in, with the chat connection up, when asked) on the adviser tab. */
    private SlidingMenuActivity adviserTab(boolean logIn) {
        // Logging in also waits for the application's chat connection, so tests that tap an
        // adviser's chat button find it ready.
        if (logIn) {
            logIn();
            waitFor(MainApplication.getInstance()::getRongYun);
        }
        SlidingMenuActivity main = startMain();
        // The main activity becomes screen so that the inherited view, tap and text helpers look
        // up views in it.
        screen = main;
        tap(R.id.myb_rl);
        // The adviser list fills asynchronously, and the test server answers with two advisers.
        waitFor(() -> count(R.id.adviser_lv) == 2);
        return main;
    }

    /** How many requests the server got for the path, or for do.php?m=<path>. */
    private int requests(String path) {
        // The && binds tighter than the ||, so a request matches either by its exact path or as a
        // /do.php call whose m equals path. For example, requests("getallmessage") counts
        // /do.php?m=getallmessage, and requests("/adviserList.json") counts that path itself.
        int n = 0;
        for (AppServer.Request r : server.requests()) {
            if (r.path().equals(path) || r.path().equals("/do.php") && path.equals(r.param("m"))) {
                n++;
            }
        }
        return n;
    }

    /** The latest do.php?m=<m> request. */
    private AppServer.Request last(String m) {
        // Each later match overwrites the earlier one, so the latest request wins; the result is
        // null when no request matches.
        AppServer.Request found = null;
        for (AppServer.Request r : server.requests()) {
            if (r.path().equals("/do.php") && m.equals(r.param("m"))) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void theAdviserTabListsTheAdvisers_aPullRefreshesAndAGuestWhoWantsToChatIsSentToLogIn() {
        SlidingMenuActivity main = adviserTab(false);
        assertEquals("李老师", text(R.id.adviser_lv, 0, R.id.adviser_name));
        assertEquals("穿出自信", text(R.id.adviser_lv, 1, R.id.adviser_introduce));

        ListView list = (ListView) view(R.id.adviser_lv);
        // The pull goes to the list's parent, the container that handles the drag, over 600
        // pixels.
        pull((View) list.getParent(), 600);
        // The first load made one request, so a second request shows that the pull refreshed the
        // list.
        waitFor(() -> requests("/adviserList.json") == 2);

        list.getChildAt(0).findViewById(R.id.adviser_online).performClick();
        // The guest's redirect is posted to the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserChatsWithTheAdviserThroughTheChatService() {
        SlidingMenuActivity main = adviserTab(true);
        ((ListView) view(R.id.adviser_lv)).getChildAt(0).findViewById(R.id.adviser_online).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The chat opens as a private conversation whose target is the adviser's id.
        assertEquals("rong://cn.nordalor.ui/conversation/private?targetId=kf4", chat.getDataString());
        // The tapped adviser is also kept on the application as the current service adviser.
        assertEquals("李老师", MainApplication.getInstance().getCustomService().getName());
    }

    @Test
    public void anAdviserOpensWithProfileAndWorks_theDetailsFoldOut() {
        SlidingMenuActivity main = adviserTab(false);
        ((ListView) view(R.id.adviser_lv)).performItemClick(null, 0, 0);
        // open builds the detail activity from the intent that the list click started.
        open(AdviserDetailActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> "李老师".equals(text(R.id.adviser_name)));
        assertEquals("服装设计", text(R.id.adviser_specialty_value));
        assertEquals("东华大学", text(R.id.adviser_university_value));
        // The works pager has one page per work, and the adviser has one.
        assertEquals(1, ((ViewPager) view(R.id.adviserdetail_works_hvp)).getAdapter().getCount());

        // The profile button swaps the works pager for the detail panel, and tapping the panel
        // swaps them back.
        tap(R.id.adviser_datum_btn);
        assertEquals(View.VISIBLE, view(R.id.adviser_datum_detail_rl).getVisibility());
        assertEquals(View.GONE, view(R.id.adviserdetail_works_hvp).getVisibility());
        tap(R.id.adviser_datum_detail_rl);
        assertEquals(View.VISIBLE, view(R.id.adviserdetail_works_hvp).getVisibility());
    }

    @Test
    public void theYiFenPageShowsForALoggedInUserWithTheChatConnection() {
        SlidingMenuActivity main = adviserTab(true);
        tap(R.id.myb_yf_rl);
        // Tapping the YiFen tab leaves the inner pager on item 0, its first page.
        assertEquals(0, ((ViewPager) view(R.id.myb_viewpager)).getCurrentItem());
        YiFenFragment yiFen = null;
        // The YiFen page is a child of GuWenShiFragment, so only that tab's child fragments are
        // searched; any other tab yields an empty list. If no page is found, yiFen stays null and
        // the check below fails.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab instanceof GuWenShiFragment ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                yiFen = page instanceof YiFenFragment ? (YiFenFragment) page : yiFen;
            }
        }
        assertEquals(View.VISIBLE, yiFen.getView().getVisibility());
        assertTrue(yiFen.getView().isShown());
    }

    /** Starts the program with user 5 logged in and opens the message centre from the personal centre. */
    private XiaoXiZXActivity messageCentre() {
        SlidingMenuActivity main = startMain();
        main.findViewById(R.id.w_rl).performClick();
        // The personal centre needs 200 ms to appear before its message-centre row can be tapped.
        idle(200);
        main.findViewById(R.id.grzx_xxzx_rl).performClick();
        return open(XiaoXiZXActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theChatLogShowsTheConversation_aPullReloadsIt_aMessageOpensItsOutfit_theChatGoesBackToIt() {
        logIn();
        SlidingMenuActivity main = startMain();
        main.findViewById(R.id.title_wc_rl).performClick();
        composeTheFirstLook(main);
        XiaoXiZXActivity centre = messageCentre();
        waitFor(() -> count(R.id.xxzx_lv) == 2);
        assertEquals("这套适合上班穿吗", text(R.id.xxzx_lv, 0, R.id.guwenshi_yonghu_content));
        assertEquals("白衬衫配牛仔裤，换双乐福鞋就能上班", text(R.id.xxzx_lv, 1, R.id.guwenshi_content));
        // The chat log is requested for the logged-in user 5.
        assertEquals("5", last("getallmessage").param("user_id"));

        pull((View) view(R.id.xxzx_lv).getParent(), 600);
        // Waiting for the loading indicator as well ensures the refreshed list has settled before
        // a row is clicked.
        waitFor(() -> requests("getallmessage") == 2 && view(R.id.pbLoading).getVisibility() == View.GONE);

        ((ListView) view(R.id.xxzx_lv)).performItemClick(null, 1, 1);
        // A one-element array lets the polling lambda store the intent, because a lambda cannot
        // assign a local variable. The outfit is looked up before anything starts, so waitFor
        // polls until an activity has been started.
        Intent[] outfit = new Intent[1];
        waitFor(() -> (outfit[0] = shadowOf(centre).getNextStartedActivity()) != null);
        assertEquals(AttireSchemeActivity.class.getName(), outfit[0].getComponent().getClassName());
        // The opened outfit is look 7, at position 0.
        assertEquals(7, outfit[0].getIntExtra("xingxiang_id", 0));
        assertEquals(0, outfit[0].getIntExtra("position", -1));
        showsTheOutfit(outfit[0]);
        // the chat about it and the rally invitation, opened with its extras, go back to it by button and key
        goesBackToTheOutfit(GuWenGouTongActivity.class, outfit[0], R.id.guwengoutong_back_btn);
        goesBackToTheOutfit(GuWenGouTongActivity.class, outfit[0], 0);
        goesBackToTheOutfit(YaoQingCanYuJJHActivity.class, outfit[0], R.id.txl_back_btn);
        goesBackToTheOutfit(YaoQingCanYuJJHActivity.class, outfit[0], 0);

        // back while a message's outfit is still looked up: the centre leaves once, for the personal centre
        XiaoXiZXActivity left = open(XiaoXiZXActivity.class, centre.getIntent());
        waitFor(() -> count(R.id.xxzx_lv) == 2);
        ((ListView) view(R.id.xxzx_lv)).performItemClick(null, 1, 1);
        // Back is pressed while the outfit lookup for the clicked row is still running; the 1500
        // ms idle lets that lookup finish.
        left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1500);
        assertEquals(SlidingMenuActivity.class.getName(), shadowOf(left).getNextStartedActivity().getComponent().getClassName());
        // Only the personal centre was started, so the late lookup result opened no outfit page.
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    /** The outfit page the intent opens shows the outfit with its picture. */
    private void showsTheOutfit(Intent intent) {
        open(AttireSchemeActivity.class, intent);
        // The page counts as showing the outfit once its picture has a drawable.
        waitFor(() -> ((ImageView) view(R.id.ivt_scanImage)).getDrawable() != null);
    }

    /** Leaves the screen opened with the outfit's extras by its back button (or, for 0, the back key). */
    private void goesBackToTheOutfit(Class<? extends Activity> cls, Intent outfit, int backButton) {
        // The copy keeps the outfit's extras but targets cls.
        Activity from = open(cls, new Intent(outfit).setClass(RuntimeEnvironment.getApplication(), cls));
        // 0 stands for the back key here, since no view with that id is tapped.
        if (backButton != 0) {
            tap(backButton);
        } else {
            from.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // Either way of leaving must start a page that shows the same outfit.
        showsTheOutfit(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void aQuestionIsFilteredSentAndThenInTheChatLog() {
        logIn();
        // the centre opens on its system notices; the chat tab then downloads the chat log
        MainApplication.getInstance().setXxzxFlag(0);
        messageCentre();
        // The system notices must finish loading before the chat tab is tapped.
        waitFor(() -> view(R.id.pbLoading).getVisibility() == View.GONE);
        tap(R.id.gtjl_rl);
        waitFor(() -> count(R.id.xxzx_lv) == 2);
        ((EditText) view(R.id.xxzx_fasong_content_et)).setText("能配运动鞋吗？");
        // Setting the text with "？" triggers the filter, which shows the toast and leaves only the
        // allowed characters.
        assertEquals("只能是数字、字母和汉字", ShadowToast.getTextOfLatestToast());
        assertEquals("能配运动鞋吗", text(R.id.xxzx_fasong_content_et));
        tap(R.id.xxzx_fasong_btn);
        waitFor(() -> count(R.id.xxzx_lv) == 3);
        // The filtered text is what the server receives.
        assertEquals("能配运动鞋吗", last("addmessage").param("message"));
        assertEquals("能配运动鞋吗", text(R.id.xxzx_lv, 2, R.id.guwenshi_yonghu_content));

        // The field is empty after a send, so a second send asks for a question instead of
        // posting.
        tap(R.id.xxzx_fasong_btn);
        assertEquals("请输入问题!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void issue12_aRallyNoticeShowsAsASystemNoticeAndATapOpensTheRallies() throws Exception {
        logIn();
        // Type 3 is the rally notice that this test sends.
        JSONObject custom = new JSONObject().put("type", 3).put("message_id", 21).put("sent_time", "2015-03-12 10:00")
                .put("message", "阿杰参与了你的集结号");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyPushIntentService.class)
                .putExtra(MyPushIntentService.MESSAGE_BODY, new JSONObject().put("custom", custom.toString()).toString());
        // The service is created and started directly with the push intent.
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
        waitFor(() -> MainApplication.getInstance().getMsgList() != null);
        // The notice raises the unread count to 1.
        assertEquals(1, MainApplication.getInstance().getXxgs());

        XiaoXiZXActivity centre = messageCentre();
        tap(R.id.xttz_rl);
        // Waiting for one laid-out child as well as one adapter item ensures the row can be read.
        waitFor(() -> count(R.id.xxzx_lv) == 1 && ((ViewGroup) view(R.id.xxzx_lv)).getChildCount() == 1);
        assertEquals("阿杰参与了你的集结号", text(R.id.xxzx_lv, 0, R.id.guwenshi_content));
        // Reading the system notices resets the unread count to 0.
        assertEquals(0, MainApplication.getInstance().getXxgs());

        // a tap on the row: the notice row takes the touch itself
        View row = ((ViewGroup) view(R.id.xxzx_lv)).getChildAt(0).findViewById(R.id.xxzx_xxtz_hsv);
        // A down and an up event at the same point, 50 ms apart, make a tap on the row's own view.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JiJieHaoActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // The tap also finishes the centre.
        assertTrue(centre.isFinishing());
    }

    /** The chat screen about an outfit of look 7, as a host opens it with the outfit's message and the look's id
     * under lookKey (the user's own look, or the default one). */
    private GuWenGouTongActivity chatAbout(String attireId, String lookKey) {
        // The message names the outfit and look 7, and lookKey carries the same look id 7.
        AdviserMessage about = new AdviserMessage();
        about.setAttireId(attireId);
        about.setWardrobeId(7);
        return open(GuWenGouTongActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuWenGouTongActivity.class)
                .putExtra("message", about).putExtra(lookKey, 7));
    }

    @Test
    public void theChatAboutAnOutfitShowsItsMessages_aSentOneFollows_theChatIsPolledEvery8s() {
        logIn();
        GuWenGouTongActivity chat = chatAbout("101", "xingxiang_id");
        waitFor(() -> count(R.id.guwengoutong_lv) == 2);
        // The chat asks for the messages of the given outfit.
        assertEquals("101", last("getmessage").param("attire_id"));
        ((EditText) view(R.id.guwengoutong_fasong_content_et)).setText("鞋子换成白色的呢");
        tap(R.id.guwengoutong_fasong_btn);
        waitFor(() -> count(R.id.guwengoutong_lv) == 3);
        assertEquals("鞋子换成白色的呢", text(R.id.guwengoutong_lv, 2, R.id.guwenshi_yonghu_content));
        // The sent message is tied to look 7 from the chat's message.
        assertEquals("7", last("addmessage").param("wardrobe_id"));

        // The baseline poll count is taken now. Idling 5 s must add one getmessage request, and a
        // further 8 s must add another, so n grows to n+1 and then to n+2.
        int polls = requests("getmessage");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> requests("getmessage") == polls + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> requests("getmessage") == polls + 2);

        tap(R.id.guwengoutong_back_btn);
        // The back button returns to the outfit page.
        assertEquals(AttireSchemeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQuestionAboutTheDefaultLookIsSentForThatLook() {
        logIn();
        // The look id arrives under moren_id instead of xingxiang_id.
        chatAbout("101", "moren_id");
        waitFor(() -> count(R.id.guwengoutong_lv) == 2);
        ((EditText) view(R.id.guwengoutong_fasong_content_et)).setText("鞋子换成白色的呢");
        tap(R.id.guwengoutong_fasong_btn);
        waitFor(() -> count(R.id.guwengoutong_lv) == 3);
        // The question is still sent for look 7.
        assertEquals("7", last("addmessage").param("wardrobe_id"));
    }

    @Test
    public void anOutfitWithoutMessagesGreets_andContactingServiceOpensTheServiceChat() {
        logIn();
        // The service chat below needs the chat connection.
        waitFor(MainApplication.getInstance()::getRongYun);
        GuWenGouTongActivity chat = chatAbout("102", "xingxiang_id");
        waitFor(() -> count(R.id.guwengoutong_lv) == 1);
        // Outfit 102 has no messages, so the only row is a greeting, which may take either of two
        // forms.
        assertTrue(text(R.id.guwengoutong_lv, 0, R.id.guwenshi_content).startsWith("您好")
                || text(R.id.guwengoutong_lv, 0, R.id.guwenshi_content).contains("顾问师回复时间"));

        tap(R.id.guwengoutong_title_wancheng_btn);
        // The title button opens a dialog, and its contact-service item starts the service
        // conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.lianxikefu_content).performClick();
        Intent service = shadowOf(chat).getNextStartedActivity();
        assertTrue(service.getDataString().startsWith("rong://cn.nordalor.ui/conversation/customer_service"));
    }

    @Test
    public void theDesignerShowsProfileAndWorks_detailsFoldOut_aLikeCountsOnce() {
        logIn();
        startMain();
        open(SheJiShiZhanShiActivity.class, new Intent(RuntimeEnvironment.getApplication(), SheJiShiZhanShiActivity.class)
                .putExtra("shejishi_id", 4));
        // The name view is matched with contains, so any text around the name is allowed.
        waitFor(() -> text(R.id.shejishi_name_value).contains("李老师"));
        assertEquals("东华大学", text(R.id.shejishi_xuexiao_value));
        // The designer has one work in the pager.
        assertEquals(1, ((ViewPager) view(R.id.shijishi_zhanshi_zg)).getAdapter().getCount());
        tap(R.id.shejishi_zhanshi_zhankai);
        assertEquals(View.VISIBLE, view(R.id.shejishi_xinxi_content_2).getVisibility());

        tap(R.id.zhanshi_zan_iv);
        waitFor(() -> "赞了一下".equals(ShadowToast.getTextOfLatestToast()));
        // The like request carries user 5.
        assertEquals("5", server.last("/wtAdviserzanAdd.json").param("user_id"));
        tap(R.id.zhanshi_zan_iv);
        // The second tap gets the once-only toast.
        assertEquals("亲，只能赞一次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDesignerListFillsItsRows_bySexToo_andAFollowCountsOnce() {
        // Recorder collects the messages the exec posts, and await returns the first one with the
        // given what.
        Recorder recorder = new Recorder();
        // The first call answers with 9 and the repeated call answers with 402, which carries the
        // adviser list.
        SheJiShiExec.getInstance().execGetSheJiShiList(recorder, 0, 9);
        recorder.await(9);
        SheJiShiExec.getInstance().execGetSheJiShiList(recorder, 0, 9);
        ArrayList<Adviser> all = recorder.await(402).getData().getParcelableArrayList("adviser_list");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recorder serves as the adapter's handler.
        SheJiShiGridViewAdapter rows = new SheJiShiGridViewAdapter(recorder, activity,
                MainApplication.getInstance().getBitmapUtils(activity, activity.getCacheDir().getPath(), true, true), null);
        rows.setAttireSchemeList(all);
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, null);
        // Row 1 is the second adviser in the list.
        assertEquals("王老师", ((TextView) row.findViewById(R.id.shejishi_mingzi)).getText());
        assertEquals("穿出自信", ((TextView) row.findViewById(R.id.shejishi_miaoshu)).getText());

        // The gallery reuses the grid adapter's bitmap utils.
        SheJiShiGalleryAdapter works = new SheJiShiGalleryAdapter(recorder, activity, rows.mBitmapUtils);
        ArrayList<String> pictures = new ArrayList<String>();
        // The first adviser's autograph picture serves as the single work.
        pictures.add(all.get(0).getAutographPath());
        works.setData(pictures);
        ZoomImageView picture = (ZoomImageView) works.getView(0, null, null).findViewById(R.id.ivt_scanImage);
        // The picture loads asynchronously into the ZoomImageView.
        waitFor(() -> picture.getDrawable() != null);

        // Clearing the recorded messages keeps the earlier 9 and 402 from satisfying the next
        // awaits.
        recorder.messages.clear();
        // With the second argument 1, the same call sequence returns one adviser.
        SheJiShiExec.getInstance().execGetSheJiShiList(recorder, 1, 9);
        recorder.await(9);
        SheJiShiExec.getInstance().execGetSheJiShiList(recorder, 1, 9);
        assertEquals(1, recorder.await(402).getData().getParcelableArrayList("adviser_list").size());

        // Following designer 4 as user 5 answers with 3, and repeating it answers with 4.
        SheJiShiExec.getInstance().guanZhuSheJiShi(recorder, 4, 5);
        recorder.await(3);
        SheJiShiExec.getInstance().guanZhuSheJiShi(recorder, 4, 5);
        recorder.await(4);
    }
}
