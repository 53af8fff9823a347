/*
 * Robolectric tests for the first tab of the main screen: the wardrobe with its looks and outfits,
 * the star tab, the boutique waterfall, the banner and video, the keyword menu and the free-share
 * flag. Each test begins with start, which stores the activity in main, and the local view, count
 * and tap helpers read from that activity. Some tests reach private members by reflection, namely
 * the scroll view's listener and the fragment's handler, to drive the fragment without real
 * scrolling or server replies. Other tests build adapters or execs directly and read their results
 * through a Recorder.
 */
package cn.nordalor.ui;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.net.ShiPinExec;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.MyScrollView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first tab (ChuanYiDianFragment) of the main screen, from the program's start. */
public class CydTest extends ServerTestBase {

    /**
     * start sets this field, so view, count and tap work only after start has run.
     */
    private SlidingMenuActivity main;

    /** Starts the program as the launcher does, after user 5 logged in (or as a guest for null). */
    private SlidingMenuActivity start(String user) {
        if (user != null) {
            logIn();
        }
        main = startMain();
        return main;
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    /**
     * -1 marks a list whose adapter is not set yet, which is different from an empty list at 0.
     */
    private int count(int adapterViewId) {
        return ((AdapterView<?>) view(adapterViewId)).getAdapter() == null ? -1
                : ((AdapterView<?>) view(adapterViewId)).getAdapter().getCount();
    }

    private void tap(int id) {
        tap(view(id));
    }

    @Test
    public void innerTabsSwitchAndMyWardrobeShowsMyLooksAndTheComposedOutfitsOfTheCurrentOne() {
        start("5");
        tap(R.id.title_wc_rl);
        assertEquals(View.VISIBLE, view(R.id.wc_content_sv).getVisibility());
        assertEquals(View.GONE, view(R.id.cyd_gg_content_rl).getVisibility());
        // the "create a look" tile and user 5's two looks
        assertEquals(3, count(R.id.cyd_menu_content_hlv));
        composeTheFirstLook(main);
        // Grid item 2 opens the outfit detail.
        assertEquals(AttireSchemeActivity.class.getName(), openedFrom(R.id.wc_mgv, 2).getComponent().getClassName());

        tap(R.id.title_mxc_rl);
        assertEquals(View.VISIBLE, view(R.id.mxc_content_sv).getVisibility());
        assertEquals(View.GONE, view(R.id.wc_content_sv).getVisibility());
        // The star tab's bar holds two stars.
        assertEquals(2, count(R.id.cyd_menu_content_hlv));
    }

    @Test
    public void aStarHeadListsThatStarsOutfits() {
        start(null);
        tap(R.id.title_mxc_rl);
        // Star 0 has two outfits and star 1 has one, and the detail page receives the star's id.
        tapBar(main, 0);
        waitFor(() -> count(R.id.mxc_mgv) == 2);
        tapBar(main, 1);
        waitFor(() -> count(R.id.mxc_mgv) == 1);
        Intent detail = openedFrom(R.id.mxc_mgv, 0);
        assertEquals(AttireSchemeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("mxc_id"));
    }

    @Test
    public void scrollingToOutfit99Or199AsksToShare() throws Exception {
        start("5");
        tap(R.id.title_wc_rl);
        composeTheFirstLook(main);
        // The listener is taken by reflection so that scroll positions can be fed to it directly.
        Field f = view(R.id.wc_content_sv).getClass().getDeclaredField("mScrollListener");
        f.setAccessible(true);
        MyScrollView.ScrollListener listener =
                (MyScrollView.ScrollListener) f.get(view(R.id.wc_content_sv));
        // The grid height minus 160 is the span the listener divides by. With four outfits, 96.5/4
        // of the span gives 96.5 + 2 = 98.5, which falls in outfit 98. The half-row margin keeps
        // each position clear of a boundary after the int cast.
        int rowSpan = view(R.id.wc_mgv).getHeight() - 160;
        // the position shown is scroll / span * outfits + 2: outfit 98 asks nothing, 99 and 199 ask
        listener.onScrollChanged(0, (int) (96.5 / 4 * rowSpan), 0, 0);
        assertEquals(null, ShadowDialog.getLatestDialog());
        listener.onScrollChanged(0, (int) (97.5 / 4 * rowSpan), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The next dialog has a different message, which shows that a new dialog opened after this
        // one was dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        listener.onScrollChanged(0, (int) (197.5 / 4 * rowSpan), 0, 0);
        assertEquals("亲，你已经看了200套服装形象，分享到朋友圈让朋友们也来看看吧",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** Taps an outfit of a grid and returns the screen that it opens. */
    private Intent openedFrom(int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) view(gridId);
        // The click passes the cell itself, and the posted start runs when the looper idles.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private Object handler() throws Exception {
        // The handler of the fragment tagged cyd_Fragment is read by reflection and returned as
        // Object for callers to cast.
        Object fragment = main.getSupportFragmentManager().findFragmentByTag("cyd_Fragment");
        Field f = fragment.getClass().getDeclaredField("mHandler");
        f.setAccessible(true);
        return f.get(fragment);
    }

    @Test
    public void aLooksStylingAdviceShowsWithItsBodyData() {
        start("5");
        tap(R.id.title_wc_rl);
        // Bar item 1 is the first look after the create tile.
        tapBar(main, 1);
        // The advice loads asynchronously, so the test polls on its text; contentEquals compares
        // with the view's CharSequence.
        waitFor(() -> "短款上衣，收腰".contentEquals(((TextView) view(R.id.cyd_xx_dpjy_yf_value)).getText()));
        assertEquals(View.VISIBLE, view(R.id.cyd_xx_dpjy_rl).getVisibility());
        assertEquals("身材匀称，突出腰线即可", ((TextView) view(R.id.cyd_xx_dpjy_dpjy_value)).getText().toString());
        assertEquals("165", ((TextView) view(R.id.cyd_xx_dpjy_sg_value)).getText().toString());
        // Tapping the advice panel hides it.
        tap(R.id.cyd_xx_dpjy_rl);
        assertEquals(View.GONE, view(R.id.cyd_xx_dpjy_rl).getVisibility());
    }

    @Test
    public void theFirstTileStartsALookAndTellsTheDownloadService() {
        start("5");
        tap(R.id.title_wc_rl);
        // Services started while the list loaded are drained, so the next started service is the
        // tile's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the list's own tasks
        }
        tapBar(main, 0);
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The tile's task carries id 13 and a list of three items.
        assertEquals(13, task.getIntExtra("id", 0));
        assertEquals(3, task.getParcelableArrayListExtra("xx_list").size());
        assertEquals(PaiZhaoYinDaoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressDeletesTheLookOnTheServerAndFromTheBar() {
        start("5");
        tap(R.id.title_wc_rl);
        AdapterView<?> bar = (AdapterView<?>) view(R.id.cyd_menu_content_hlv);
        // The long click is sent straight to the bar's listener for item 2, the second look.
        bar.getOnItemLongClickListener().onItemLongClick(bar, bar.getChildAt(2), 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits for both the delete request and the bar shrinking from 3 items to 2.
        waitFor(() -> server.last("/wtWardrobeDel.json") != null && count(R.id.cyd_menu_content_hlv) == 2);
        assertEquals("8", server.last("/wtWardrobeDel.json").param("wardrobe_id"));
        Intent task;
        boolean told = false;
        // Every started service is scanned, and one must carry id 9.
        while ((task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            told |= task.getIntExtra("id", 0) == 9;
        }
        assertTrue(told);
    }

    @Test
    public void anOrderForTheCurrentLookReachesTheServer() throws Exception {
        start("5");
        tap(R.id.title_wc_rl);
        ((Handler) handler()).sendEmptyMessage(13);
        waitFor(() -> server.last("/do.php") != null);
        assertEquals("wardrobe_pay", server.last("/do.php").param("m"));
        // The order is for the current look 7 of user 5.
        assertEquals("7", server.last("/do.php").param("wardrobe_id"));
        assertEquals("5", server.last("/do.php").param("user_id"));
    }

    private int waterfall() {
        // The waterfall is split over two columns, so its size is the sum of both.
        return ((ViewGroup) view(R.id.casecade1)).getChildCount() + ((ViewGroup) view(R.id.casecade2)).getChildCount();
    }

    @Test
    public void browseShowsAPageOfBoutiqueOutfitsAndTheRestAtTheBottom() {
        start(null);
        // The first page shows six outfits; scrolling to the bottom and idling 200 ms loads the
        // rest, for eight in all.
        waitFor(() -> waterfall() == 6);
        ScrollView sv = main.findViewById(R.id.gg_pbl_sv);
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> waterfall() == 8);
    }

    @Test
    public void browseFiltersBySex() {
        start(null);
        waitFor(() -> waterfall() == 6);
        tap(R.id.cyd_nan_tv);
        // Of the six shown, three pass the men's filter, five pass the women's filter, and all six
        // show again under the all filter.
        assertEquals(3, waterfall());
        tap(R.id.cyd_nv_tv);
        assertEquals(5, waterfall());
        tap(R.id.cyd_qb_tv);
        assertEquals(6, waterfall());
    }

    @Test
    public void aStoredNoVideoAnswerIsReportedAndDropped_theNextAskFetchesTheVideo() {
        // The answer stored in sp.txt under the user's folder is a no-video reply that the next
        // ask reads first.
        File stored = new File(PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id(), "sp.txt");
        stored.getParentFile().mkdirs();
        FileSDCacher.createFile2(null, "{\"code\":0,\"info\":\"没有视频\"}", stored.getParent(), stored.getName(), 0);
        Recorder recorder = new Recorder();
        ShiPinExec.getInstance().getNewShiPin(recorder, 370, 369);
        // The stored reply is reported as 369 and its file is deleted, so the repeated ask fetches
        // and reports 370 with the video.
        recorder.await(369);
        assertFalse(stored.exists());
        ShiPinExec.getInstance().getNewShiPin(recorder, 370, 369);
        ShiPin video = recorder.await(370).getData().getParcelable("sp");
        assertEquals("http://203.0.113.10/data/video/2.mp4", video.getVlink());
    }

    @Test
    public void bannerCarouselAndTheNewestVideoPlays() {
        start(null);
        waitFor(() -> ((AdapterView<?>) view(R.id.viewflow)).getAdapter() != null);
        // The banner carousel holds two items.
        assertEquals(2, count(R.id.viewflow));
        tap(R.id.cyd_gg_top_right_rl);
        Intent video = shadowOf(main).getNextStartedActivity();
        // The player is built from the intent that the top-right button started.
        GGShiPinActivity player = Robolectric.buildActivity(GGShiPinActivity.class, video).setup().get();
        VideoView vv = player.findViewById(R.id.ggsp_videoview);
        assertEquals("http://203.0.113.10/data/video/2.mp4", shadowOf(vv).getVideoURIString());
        assertTrue(vv.isPlaying());
    }

    @Test
    public void aBoutiqueOutfitOpensThePagerAtIt() {
        start(null);
        waitFor(() -> waterfall() == 6);
        ((ViewGroup) ((ViewGroup) view(R.id.casecade2)).getChildAt(0)).findViewById(R.id.item_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(GGAttireActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
        // The pager receives position 1 and a list of eight outfits.
        assertEquals(8, pager.getParcelableArrayListExtra("ggList").size());
    }

    @Test
    public void aKeywordFromTheMenuFiltersTheShownOutfitsOnEachTab() {
        start("5");
        // The test waits for the keyword list to hold more than its first item.
        waitFor(() -> waterfall() == 6 && count(R.id.keyword_lv) > 1);
        AdapterView<?> words = (AdapterView<?>) view(R.id.keyword_lv);
        assertEquals("全部", words.getItemAtPosition(0));
        pick(words, "休闲");
        // boutique outfits 301 and 304 are the casual ones
        assertEquals(2, waterfall());
        // The occasion button swaps the menu's words, and 上班 is among them.
        tap(R.id.occasion_btn);
        assertTrue(Arrays.asList(itemsOf(words)).contains("上班"));

        // on my wardrobe, two picks in a row: the grid shows the second one's outfits
        tap(R.id.title_wc_rl);
        composeTheFirstLook(main);
        tap(R.id.style_btn);
        pick(words, "职业");
        // On the wardrobe, 职业 matches two outfits, and the following 甜美 pick leaves only outfit
        // 103.
        assertEquals(2, count(R.id.wc_mgv));
        pick(words, "甜美");
        assertEquals(1, count(R.id.wc_mgv));
        assertEquals("103", ((AttireScheme) ((AdapterView<?>) view(R.id.wc_mgv)).getItemAtPosition(0)).getAttireId());
        // a style or occasion that no open outfit has shows none; 全部 shows all four, on each menu
        for (String none : new String[] {"优雅", "聚会"}) {
            pick(words, none);
            assertEquals(0, count(R.id.wc_mgv));
            pick(words, "全部");
            assertEquals(4, count(R.id.wc_mgv));
            tap(R.id.occasion_btn);
        }
        tap(R.id.price_btn);
        pick(words, "全部");
        assertEquals(4, count(R.id.wc_mgv));
        tap(R.id.title_mxc_rl);
        tapBar(main, 0);
        waitFor(() -> count(R.id.mxc_mgv) == 2);
        pick(words, "全部");
        assertEquals(2, count(R.id.mxc_mgv));
    }

    private static void pick(AdapterView<?> words, String word) {
        // The word must be in the list; its position comes from the current items.
        int position = Arrays.asList(itemsOf(words)).indexOf(word);
        words.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object[] itemsOf(AdapterView<?> list) {
        // The items are read once into an array for searching.
        Object[] items = new Object[list.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getItemAtPosition(i);
        }
        return items;
    }

    @Test
    public void theFreeShareFlagIsStoredFromItsReply() throws Exception {
        start(null);
        Handler h = (Handler) handler();
        // Message -10 with isMFX "true" stores the flag as true, and message -11 clears it.
        Message on = h.obtainMessage(-10);
        on.getData().putString("isMFX", "true");
        h.sendMessage(on);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferenceUtils.getInstance().getIsMianFenXiang(main));
        h.sendEmptyMessage(-11);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPreferenceUtils.getInstance().getIsMianFenXiang(main));
    }

    @Test
    public void theHintShowsOnTheFirstVisitOnlyAndOfflineIsTold() {
        start(null);
        // On the first start the hint shows.
        assertEquals(View.VISIBLE, view(R.id.cyd_wc_cjxx_gnts).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(CONNECTIVITY_SERVICE);
        // With no active network, the second start hides the hint and shows the offline toast. The
        // toast's custom view holds the text in its second child.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(null);
        assertEquals(View.GONE, view(R.id.cyd_wc_cjxx_gnts).getVisibility());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("亲，没有连接网络，~~~~(>_<)~~~~ ",
                ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString());
    }

    /** An outfit picture of look 7 as the composing leaves it, w pixels wide. */
    private static void composed(String attireId, int w) throws Exception {
        // An empty square PNG is written at the path that the picture lookup reads for the outfit
        // under user 5 and look 7.
        File f = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/形象/" + attireId + "s.0");
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    @Test
    public void aRecycledWardrobeCellKeepsItsOutfitWhenThePreviousOnesPictureAppears() throws Exception {
        logIn();
        // The adapter posts to the main looper, and bitmap utils are set to null.
        AttireImageGrideAdapter cells = new AttireImageGrideAdapter(new Handler(Looper.getMainLooper()),
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        cells.setBitmapUtils(null);
        ArrayList<AttireScheme> outfits = new ArrayList<AttireScheme>();
        for (String id : new String[] {"301", "302"}) {
            AttireScheme outfit = new AttireScheme();
            outfit.setWardrobeId(7);
            outfit.setAttireId(id);
            outfits.add(outfit);
        }
        cells.setAttireSchemeList(outfits);
        // The cell is first bound to 301, whose picture is missing, then reused for 302 after
        // 302's 20-pixel picture has been written.
        View cell = cells.getView(0, null, null);
        composed("302", 20);
        cells.getView(1, cell, null);
        ImageView picture = cell.findViewById(R.id.jingpinguan_item_image);
        waitFor(() -> picture.getDrawable() != null);
        // The width of the shown picture, 20 for 302, is recorded for the final check.
        int shown = picture.getDrawable().getIntrinsicWidth();
        // outfit 301's picture is made later; the cell's retry for it finds the cell showing 302
        composed("301", 10);
        // Ten seconds of looper time and a further idle give the retry for 301 time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idle(500);
        assertEquals(shown, picture.getDrawable().getIntrinsicWidth());
    }
}
