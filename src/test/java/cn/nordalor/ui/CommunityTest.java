/*
 * Drives the campaign WebView page, the community page's forum sign-on and the board list adapter
 * against the test server. The community page signs into the forum by loading a login address into
 * its WebView. signedLogin reads that address back and recomputes its MD5 signature from the name,
 * password, time and a fixed key string. A logged-in user gets a forum account named after them,
 * which is saved on the server and reused on the next visit. A guest is asked in a
 * SweetAlertDialog for a nickname, and then for its password when that name already exists.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordalor.ui.adapter.SheQuAdapter;
import cn.nordalor.ui.model.SheQu;
import cn.nordalor.ui.sweetalert.SweetAlertDialog;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The campaign page and the community (forum) page with its sign-on, and the board list. */
public class CommunityTest extends ServerTestBase {

    /**
     * Passed in as huodong_url, and expected back unchanged in the login's url parameter.
     */
    private static final String BOARD = "http://bbs.forum.example/forum.php?mod=forumdisplay&fid=44";

    @Test
    public void theCampaignPageOpensItsAddressFetchesTheShareTextAndShowsLoading() {
        String url = "http://203.0.113.10/huodong.php?id=1";
        HuoDongActivity page = Robolectric.buildActivity(HuoDongActivity.class,
                new Intent().putExtra("huodong_url", url)).setup().get();
        WebView web = page.findViewById(R.id.zzcs_wv);
        // The page loads the address it was given straight into its WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        waitFor(() -> server.last("/shareGetContent.json") != null);

        // No real page loads, so the WebViewClient the page installed is called directly to
        // simulate load events.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pbLoading).getVisibility());
        // -2 is WebViewClient's code for a failed host lookup. The failure toasts and hides the
        // progress bar that onPageStarted showed.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.pbLoading).getVisibility());
        page.findViewById(R.id.zzcs_back_btn).performClick();
        assertTrue(page.isFinishing());
    }

    /** The forum login the community page's WebView opened, checked against the forum's signature rule. */
    private static Uri signedLogin(SheQuActivity page, String name) {
        WebView web = page.findViewById(R.id.shequ_wv);
        // The login address is loaded only after the account work ends, so the wait is for any
        // loaded URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri login = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("login", login.getQueryParameter("m"));
        assertEquals(name, login.getQueryParameter("user_name"));
        // The expected signature is the MD5 hex of name, pwd, app_time and the key joined in that
        // order; changing the order or the fields breaks the match.
        assertEquals(DigestUtils.md5Hex(name + login.getQueryParameter("pwd") + login.getQueryParameter("app_time")
                + "YOUR_SIGN_SECRET"), login.getQueryParameter("sec_code"));
        return login;
    }

    @Test
    public void aSignedInUserGetsAForumAccountUnderHisNameAndComesBackSignedIn() {
        logIn();
        Intent board = new Intent().putExtra("huodong_url", BOARD);
        SheQuActivity page = Robolectric.buildActivity(SheQuActivity.class, board).setup().get();
        Uri login = signedLogin(page, "小雅");
        assertEquals(BOARD, login.getQueryParameter("url"));
        // The password in the login must equal the forum password the application keeps.
        assertEquals(login.getQueryParameter("pwd"), MainApplication.getInstance().getSheQuMiMa());
        assertEquals("小雅", server.last("/wtBbsInfoSet.json").param("user_name"));

        // The count is taken before a second visit. Because it stays the same, that visit makes no
        // further request to this path.
        int forumRequests = count("/sso_go.php");
        signedLogin(Robolectric.buildActivity(SheQuActivity.class, board).setup().get(), "小雅");
        assertEquals(forumRequests, count("/sso_go.php"));
    }

    private int count(String path) {
        // Matches the whole path exactly, over every request the server has recorded.
        return (int) server.requests().stream().filter(r -> r.path().equals(path)).count();
    }

    /** Types into the prompt, taps submit, and waits for its answer. */
    private static void submit(SweetAlertDialog prompt, String text) {
        ((EditText) prompt.findViewById(R.id.sweet_content_et)).setText(text);
        prompt.findViewById(R.id.sweet_confirm_tv).performClick();
        // The dialog's progress bar hides once the server answers, which marks the end of the
        // submit.
        waitFor(() -> prompt.findViewById(R.id.sweet_pb).getVisibility() == View.GONE);
    }

    private static String title(SweetAlertDialog prompt) {
        return ((TextView) prompt.findViewById(R.id.sweet_title_tv)).getText().toString();
    }

    @Test
    public void aGuestNamesHimselfAndClaimsAnExistingForumNameWithItsPassword() {
        SheQuActivity page = Robolectric.buildActivity(SheQuActivity.class).setup().get();
        // The wait covers the prompt being both created and shown, since it appears only after the
        // page's first request.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("即将开启社区功能，请设置您的社区昵称", title(prompt));
        // The account request carries the device code that the application holds.
        assertEquals(MainApplication.getInstance().getSheBeiHao(), server.last("/wtCreateUser.json").param("device_code"));

        // An existing name turns the prompt into a password request for that account. A wrong
        // password toasts and keeps the prompt open; the right one signs in under that name.
        submit(prompt, "阿杰");
        assertEquals("亲，社区中存在用户:阿杰，请输入密码验证", title(prompt));
        submit(prompt, "111111");
        assertEquals("亲，密码不对，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(prompt, "654321");
        signedLogin(page, "阿杰");
    }

    @Test
    public void aBoardRowShowsItsPictureTitleCountAndDescription() {
        // Only getView is used here, so nothing more is supplied.
        SheQuAdapter adapter = new SheQuAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setSheQuList(List.of(new SheQu(BOARD, R.drawable.jjh_back, "穿搭交流", "晒出你的日常搭配", "128")));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, list);
        assertEquals("穿搭交流", ((TextView) row.findViewById(R.id.shequ_item_title)).getText().toString());
        // The count 128 appears in parentheses.
        assertEquals("(128)", ((TextView) row.findViewById(R.id.shequ_item_number)).getText().toString());
        assertEquals("晒出你的日常搭配", ((TextView) row.findViewById(R.id.shequ_item_miaoshu)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.shequ_item_iv)).getDrawable() != null);
    }
}
