/*
 * Drives the personal centre, login, registration, account and editor screens through Robolectric
 * and checks what the user sees, the session values held by MainApplication, and the requests read
 * back with server.last. A tap that starts another screen is checked by reading the started intent
 * off the shadow, and open then builds that screen from the very intent, so each step runs with
 * the extras the app sent. Answers that arrive later are awaited with waitFor on a visible
 * condition. Several tests clear a session value in MainApplication before logging in again, so
 * the following assertion can only pass if that login restored it.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.nordalor.ui.service.MyPushIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre tab, logging in and registering, my account and its editors. */
public class AccountTest extends ServerTestBase {

    /**
     * Set by openPersonalCentre; tests that read it must call that first.
     */
    private SlidingMenuActivity main;

    /** The main screen as the launcher opens it, on its "我" tab. */
    private void openPersonalCentre() {
        main = startMain();
        // Tapping this row switches main to the tab whose views the tests then read.
        tap(main, R.id.w_rl);
    }

    /**
     * Sets the field's text directly, without any key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen a tap on id opens, started as the system would start it. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        tap(from, id);
        // Robolectric does not start the next activity on its own; the started intent is taken
        // from the shadow's queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class check fails the test before a wrong screen would be built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() brings the screen through creation, start and resume to visible, so it is ready
        // for taps.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps login (or register) on a new LoginActivity with this phone and password; returns it when it answered. */
    private static LoginActivity login(String phone, String password, int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_et, phone);
        type(login, R.id.password_et, password);
        tap(login, button);
        // The hidden spinner is taken as the answer having arrived; callers then tell success from
        // refusal by whether the screen is finishing.
        waitFor(() -> login.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        return login;
    }

    @Test
    public void anAdviserReplyShowsOnTheMessageBadgeAndTheRowOpensTheMessageCentre() throws Exception {
        openPersonalCentre();
        // The badge starts hidden, so the later VISIBLE check shows the push turned it on.
        assertEquals(View.GONE, main.findViewById(R.id.grzx_xxzx_rl_tv).getVisibility());
        // The custom object is nested as a JSON string inside the body, which itself travels as a
        // string extra.
        JSONObject custom = new JSONObject().put("type", 1).put("message_id", 12).put("sent_time", "2015-06-01 10:00")
                .put("message", "这套很适合你").put("wardrobe_id", 7).put("attire_id", "103");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyPushIntentService.class)
                .putExtra(MyPushIntentService.MESSAGE_BODY, new JSONObject().put("custom", custom.toString()).toString());
        // Runs the service's start command directly with start id 1, delivering the push without
        // the system.
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
        waitFor(() -> main.findViewById(R.id.grzx_xxzx_rl_tv).getVisibility() == View.VISIBLE);
        // A single adviser reply shows a count of "1".
        assertEquals("1", text(main, R.id.grzx_xxzx_rl_tv));
        tap(main, R.id.grzx_xxzx_rl);
        assertEquals(XiaoXiZXActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewNicknameShowsAtOnceAndHoldsAtTheNextLogin() {
        logIn();
        openPersonalCentre();
        assertEquals("小雅", text(main, R.id.grzx_user_tv));
        tap(main, R.id.grzx_user_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.xgnc_et)).setText("雅雅");
        dialog.findViewById(R.id.xgnc_qd_tv).performClick();
        waitFor(() -> "雅雅".equals(text(main, R.id.grzx_user_tv)));
        assertFalse(dialog.isShowing());
        // The rename request carries the logged-in user's id, 5.
        assertEquals("5", server.last("/wtNicknameSet.json").param("user_id"));

        // With the cached name cleared, the next check depends only on the name the login answer
        // brings back.
        MainApplication.getInstance().setUserName(null);
        assertTrue(login("13800000005", "123456", R.id.login).isFinishing());
        assertEquals("雅雅", MainApplication.getInstance().getUserName());
    }

    @Test
    public void updateCheckAboutUsAndPhotoTips() {
        openPersonalCentre();
        tap(main, R.id.grzx_jcgx_rl);
        // These two results are asserted right after the tap, with no waitFor.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.pbLoading).getVisibility());

        tap(main, R.id.grzx_gywm_rl);
        Dialog about = ShadowDialog.getLatestDialog();
        // The about text arrives later, so the phone line is awaited and the other line is then
        // read directly.
        waitFor(() -> ((TextView) about.findViewById(R.id.gywm_tel_tv)).getText().toString().equals("电话：400-820-1688"));
        assertEquals("邮箱：service@example.com", ((TextView) about.findViewById(R.id.gywm_email_tv)).getText().toString());
        about.findViewById(R.id.gywm_qd_tv).performClick();
        assertFalse(about.isShowing());

        PaiZhaoGongLueActivity tips = open(main, R.id.grzx_pzgl_rl, PaiZhaoGongLueActivity.class);
        assertEquals("摄影指南", text(tips, R.id.pzgl_title_text));
        tap(tips, R.id.pzgl_back_btn);
        assertTrue(tips.isFinishing());
    }

    @Test
    public void aPhoneBoundWithTheTextedCodeBelongsToTheUserAndTheCentreComesBack() {
        openPersonalCentre();
        BangDingPhoneActivity bind = open(main, R.id.bdsj_rl, BangDingPhoneActivity.class);
        type(bind, R.id.bdsj_sjh_et, "19900000009");
        tap(bind, R.id.bdsj_hqyzm_tv);
        waitFor(() -> "请求发送成功，等待接收短信".equals(ShadowToast.getTextOfLatestToast()));
        // The sent code is read from the recorded request, so the test knows it without any text
        // message.
        String code = server.last("/secCodeSend.json").param("code");
        // Choosing "0001" when the sent code is "0000", and "0000" otherwise, makes the wrong
        // guess differ from the real code in every case.
        type(bind, R.id.bdsj_yzm_et, code.equals("0000") ? "0001" : "0000");
        tap(bind, R.id.bdsj_bd_tv);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.bdsj_yzm_et, code);
        tap(bind, R.id.bdsj_bd_tv);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The default 0 would fail this check if the extra were missing.
        assertEquals(5, shadowOf(bind).getNextStartedActivity().getIntExtra("fragmentPosition", 0));
        assertEquals("19900000009", MainApplication.getInstance().getPhoneNum());
        // The bind request carries this device's code.
        assertEquals(MainApplication.getInstance().getSheBeiHao(), server.last("/wtUserPhoneBind.json").param("device_code"));
        assertTrue(MainApplication.getInstance().getUser_id() != null);
    }

    @Test
    public void aNewUserRegistersThenLogsInAndAWrongPasswordOrAKnownPhoneIsRefused() {
        // Registering a new phone finishes the login screen and leaves its user id and phone in
        // the session.
        assertTrue(login("13900000001", "abc123", R.id.register).isFinishing());
        String user = MainApplication.getInstance().getUser_id();
        assertEquals("13900000001", MainApplication.getInstance().getPhoneNum());

        // A password one character short is refused and the screen stays open.
        assertFalse(login("13900000001", "abc12", R.id.login).isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login("13900000001", "other", R.id.register).isFinishing());
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        // With the id cleared, the last check only passes if logging in returns the same id
        // registration gave.
        MainApplication.getInstance().setUser_id(null);
        assertTrue(login("13900000001", "abc123", R.id.login).isFinishing());
        assertEquals(user, MainApplication.getInstance().getUser_id());
    }

    @Test
    public void myAccountShowsTheUsersDataOpensItsEditorsAndLogsOut() {
        logIn();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> "xiaoya@example.com".equals(text(account, R.id.zfb_value)));
        assertEquals("王小雅", text(account, R.id.zfbname_value));
        assertEquals("13800000005", text(account, R.id.phone_value));
        assertEquals("小雅", text(account, R.id.name_value));
        assertEquals("5", text(account, R.id.invite_value));
        // rows[i] must open editors[i], so the two arrays are kept in the same order.
        int[] rows = {R.id.name_rl, R.id.dlmm_rl, R.id.invite_rl, R.id.shdz_rl};
        Class<?>[] editors = {EditNameActivity.class, EditPasswordActivity.class, InviteNumberActivity.class, ManageAddress.class};
        for (int i = 0; i < rows.length; i++) {
            tap(account, rows[i]);
            assertEquals(editors[i].getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }

        // Set true first so the logout check proves it clears this flag.
        MainApplication.getInstance().setRongYun(true);
        tap(account, R.id.logout_tv);
        // Logging out finishes the screen and clears the id, phone, flag and token.
        assertTrue(account.isFinishing());
        assertNull(MainApplication.getInstance().getUser_id());
        assertNull(MainApplication.getInstance().getPhoneNum());
        assertFalse(MainApplication.getInstance().getRongYun());
        assertNull(MainApplication.getInstance().getToken());
    }

    @Test
    public void aChangedNameAndPasswordHoldAtTheNextLoginAndTheOldPasswordIsRefused() {
        logIn();
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        EditNameActivity name = open(account.get(), R.id.name_rl, EditNameActivity.class);
        assertEquals("小雅", text(name, R.id.name_et));
        type(name, R.id.name_et, "王小雅");
        tap(name, R.id.save_tv);
        waitFor(name::isFinishing);
        // The new name has to show after the account screen goes through a pause and resume cycle.
        account.pause().resume();
        assertEquals("王小雅", text(account.get(), R.id.name_value));

        EditPasswordActivity password = open(account.get(), R.id.dlmm_rl, EditPasswordActivity.class);
        type(password, R.id.old_et, "111111");
        type(password, R.id.new_et, "654321");
        tap(password, R.id.save_tv);
        // A wrong old password is refused and the screen stays open for another try.
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        type(password, R.id.old_et, "123456");
        tap(password, R.id.save_tv);
        waitFor(password::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        MainApplication.getInstance().setUserName(null);
        // After the change the old password is refused and only the new one logs in.
        assertFalse(login("13800000005", "123456", R.id.login).isFinishing());
        assertTrue(login("13800000005", "654321", R.id.login).isFinishing());
        assertEquals("王小雅", MainApplication.getInstance().getUserName());
    }

    @Test
    public void inviteFriendsTextsTheServersInvitationWithMyCode() {
        logIn();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        InviteNumberActivity invite = open(account, R.id.invite_rl, InviteNumberActivity.class);
        assertEquals("5", text(invite, R.id.myinvite_value));
        tap(invite, R.id.invitefriends_tv);
        waitFor(() -> invite.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The message body ends with the user's invitation code, 5, which the screen also shows.
        assertEquals("我在用穿衣典试穿搭配，邀请你一起来玩 邀请码：5", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aBoundAlipayAccountAndNameShowOnMyAccountAndTheSameAccountIsNotSentAgain() {
        logIn();
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        waitFor(() -> "xiaoya@example.com".equals(text(account.get(), R.id.zfb_value)));
        EditZFBAccountActivity zfb = open(account.get(), R.id.zfb_rl, EditZFBAccountActivity.class);
        tap(zfb, R.id.save_tv);
        // Saving the unchanged account is refused, and the null check below shows no bind request
        // was sent.
        assertEquals("新支付宝账号和原支付宝账号不能相同", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/wtAlipayBind.json"));
        type(zfb, R.id.name_et, "ya@example.com");
        tap(zfb, R.id.save_tv);
        waitFor(zfb::isFinishing);
        account.pause().resume();
        assertEquals("ya@example.com", text(account.get(), R.id.zfb_value));

        EditZFBNameActivity zfbName = open(account.get(), R.id.zfbname_rl, EditZFBNameActivity.class);
        type(zfbName, R.id.name_et, "王雅");
        tap(zfbName, R.id.save_tv);
        waitFor(zfbName::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // Both cached values are cleared, so the fresh account screen can only show the new ones
        // by loading them again.
        MainApplication.getInstance().setZFBAccount(null);
        MainApplication.getInstance().setZFBName(null);
        MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> "王雅".equals(text(again, R.id.zfbname_value)));
        assertEquals("ya@example.com", text(again, R.id.zfb_value));
    }
}
