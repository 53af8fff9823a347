/*
 * Opens outfit pages (AttireSchemeActivity) from the main screen's wardrobe or star tabs and
 * checks what each page does. This covers swiping and loading more, the height bar, similar items,
 * the cart, the share dialog, the designer link, the group photo, the boutique page and
 * full-screen product pictures. The helpers share the field main: openMyOutfit, openStarOutfit and
 * composeMyFirstLook set it, and open and count read it. open taps a grid item, takes the intent
 * the tap started and builds that activity visible, so its ViewPager lays out real pages. Private
 * listener and handler fields are reached by reflection.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import appserver.AppServer;
import cn.nordalor.ui.model.Image;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.utils.BackgroundMusic;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.view.PLA_AdapterView;
import cn.nordalor.ui.view.PhotoView;
import cn.nordalor.ui.view.VerticalSeekBar;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** An outfit tapped on the main screen's first tab, its page and what it opens. */
public class OutfitTest extends ServerTestBase {

    /**
     * Set by the opening helpers or by a test; count, open and tapBoutique read it, so one of
     * those helpers must run first.
     */
    private SlidingMenuActivity main;

    /** Taps an item of the looks / star heads bar (the fragment takes one such tap per 3 s). */
    private int count(int gridId) {
        // Returns the grid's item count, or -1 while no adapter is set, so a waitFor on a count
        // can be polled before the data arrives.
        AdapterView<?> grid = main.findViewById(gridId);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /** Logs user 5 in, starts the program, lets the services compose the first look's open outfits, and taps
     * outfit position of "my wardrobe". */
    private ActivityController<AttireSchemeActivity> openMyOutfit(int position) {
        // The look must be composed before its outfits can be opened from the wardrobe grid.
        composeMyFirstLook();
        return open(R.id.wc_mgv, position);
    }

    private void composeMyFirstLook() {
        logIn();
        main = startMain();
        // Switches the first tab's bar to the wardrobe before the look is composed.
        main.findViewById(R.id.title_wc_rl).performClick();
        composeTheFirstLook(main);
    }

    /** Logs user 5 in, starts the program and taps outfit position of the first star's outfits. */
    private ActivityController<AttireSchemeActivity> openStarOutfit(int position) {
        logIn();
        main = startMain();
        // The same steps as openStarOutfitHere, after a fresh login and start.
        return openStarOutfitHere(position);
    }

    private ActivityController<AttireSchemeActivity> openStarOutfitHere(int position) {
        // Switches to the star bar, taps its first star and waits for that star's two outfits
        // before tapping one.
        main.findViewById(R.id.title_mxc_rl).performClick();
        tapBar(main, 0);
        waitFor(() -> count(R.id.mxc_mgv) == 2);
        return open(R.id.mxc_mgv, position);
    }

    private ActivityController<AttireSchemeActivity> open(int gridId, int position) {
        AdapterView<?> grid = main.findViewById(gridId);
        // Passes the grid's child at the position as the view, and the position as both position
        // and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Runs the posted click handling, so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // visible() attaches the window, so the ViewPager lays out its pages and their child views
        // can be found.
        return Robolectric.buildActivity(AttireSchemeActivity.class, detail).setup().visible();
    }

    private static ViewPager.OnPageChangeListener pageListener(ViewPager pager) throws Exception {
        // Reads the private listener field of the support ViewPager, so the test can feed it
        // scroll events the shadow cannot produce by touch.
        Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
        f.setAccessible(true);
        return (ViewPager.OnPageChangeListener) f.get(pager);
    }

    @Test
    public void swipingShowsTheNextOutfitRecordsItAndPushingPastTheEndOpensMore() throws Exception {
        SharedPreferenceUtils.getInstance().setIsMianFenXiang(RuntimeEnvironment.getApplication(), true);
        ActivityController<AttireSchemeActivity> c = openMyOutfit(2);
        AttireSchemeActivity page = c.get();
        ViewPager pager = page.findViewById(R.id.pic_gallery);
        ProgressBar progress = page.findViewById(R.id.anjd_rb);
        assertEquals(2, pager.getCurrentItem());
        // The progress bar shows position plus one: item 2 shows 3, and item 3 below shows 4.
        assertEquals(3, progress.getProgress());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, progress.getProgress());
        // pushing past the last outfit: the pager does not move, then settles
        ViewPager.OnPageChangeListener l = pageListener(pager);
        // Two scroll callbacks on page 3 with offset 0, then idle, act as a push past the last of
        // the four pages; a page load follows.
        l.onPageScrolled(3, 0, 0);
        l.onPageScrolled(3, 0, 0);
        l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals("正在获取更多数据，请稍后", ShadowToast.getTextOfLatestToast());
        // More outfits arrive asynchronously; the bar's maximum reaching 6 marks that the adapter
        // has grown from 4 to 6.
        waitFor(() -> progress.getMax() == 6);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("7", server.last("/wtWardrobeCapacityAdd.json").param("wardrobe_id"));
        // Closing the page is expected to start the service task that reports the outfits viewed.
        c.pause().stop().destroy();
        Intent task = null, next;
        // Drains every started service and keeps the last one whose id is 7; the other tasks are
        // ignored.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            task = next.getIntExtra("id", 0) == 7 ? next : task;
        }
        // Outfits 103 and 104 were on screen, so both ids must be in the report.
        assertTrue(Arrays.asList(task.getStringArrayExtra("ids")).containsAll(Arrays.asList("103", "104")));
        // the service reports the viewed outfits, and the server keeps them
        Robolectric.buildService(DownLoadingService.class, task).create().startCommand(0, 1);
        waitFor(() -> server.views("103") == 1 && server.views("104") == 1);
    }

    /** The pager's page now on screen (FangAnAdapter tags each page with its position). */
    private static View page(ViewPager pager) {
        // Matches each child's tag against the boxed current item; throws when the pager has not
        // created that page yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    private static void touch(View v, int action, float y) {
        // Builds a single-pointer event at the view's horizontal centre and height y, with down
        // and event time 0, and dispatches it straight to the view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void draggingTheHeightBarShowsTheOutfitOnATallerFigure() {
        AttireSchemeActivity activity = openStarOutfit(0).get();
        ViewPager pager = activity.findViewById(R.id.pic_gallery);
        // The outfit picture loads asynchronously, and the bar is only used once it is shown.
        waitFor(() -> ((PhotoView) page(pager).findViewById(R.id.ivt_scanImage)).getDrawable() != null);
        VerticalSeekBar height = page(pager).findViewById(R.id.fangan_left_sb);
        // The bar's height is read to place the touch, so the test waits for layout to give it
        // one.
        waitFor(() -> height.getHeight() > 0);
        // a drag ending at 70% of the bar: height level 3 of 5
        touch(height, MotionEvent.ACTION_DOWN, height.getHeight() * 0.3f);
        touch(height, MotionEvent.ACTION_UP, height.getHeight() * 0.3f);
        File warped = new File(PathCommonDefines.MINGXINGZHAO + "/f1/形象/401.0.3_0");
        // The test waits for the warped picture file and for the bar to be enabled again, the two
        // marking the end of the warp.
        waitFor(() -> warped.exists() && height.isEnabled());
        Bitmap shown = ((BitmapDrawable) ((PhotoView) page(pager).findViewById(R.id.ivt_scanImage)).getDrawable()).getBitmap();
        assertEquals(636, shown.getHeight()); // 600 px, 2% taller per level
        // The .bs file next to the picture is expected to record the chosen height level as "3,0".
        assertEquals("3,0", FileSDCacher.ReadData(new File(PathCommonDefines.MINGXINGZHAO + "/f1/形象/401.0.bs")));
    }

    @Test
    public void similarTopsPageAndOneOpensItsProductPage() {
        AttireSchemeActivity activity = openStarOutfit(0).get();
        tap(activity.findViewById(R.id.fangan_xz_rl));
        PLA_AdapterView<?> list = activity.findViewById(R.id.xsk_pbl);
        waitFor(() -> list.getChildCount() == 3);
        // The query names the shoe of this outfit with an xz: prefix, starting at page 1.
        assertEquals("xz:高跟鞋", server.last("/querySimilar.json").param("keys"));
        assertEquals("1", server.last("/querySimilar.json").param("page_num"));
        // The next-page button asks for page 2, which yields only a toast that there are no more.
        tap(activity.findViewById(R.id.xsk_xyy_iv));
        waitFor(() -> "暂时只有这些相似款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.last("/querySimilar.json").param("page_num"));
        // this outfit names no top
        tap(activity.findViewById(R.id.fangan_yf_rl));
        // No waitFor: for an outfit without a top, the toast is shown at once and no request is
        // made.
        assertEquals("亲，没有找到上衣的相似款", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.fangan_xz_rl));
        waitFor(() -> list.getChildCount() == 3);
        // the third similar shoe: past the star's two outfits
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        // The product page is expected to load this item's goods URL into its WebView.
        assertEquals("http://203.0.113.10/goods.php?id=g6",
                shadowOf((WebView) product.findViewById(R.id.tbk_wv)).getLastLoadedUrl());
    }

    @Test
    public void addingTheOutfitToTheCartWithSizeColourAndCount() {
        AttireSchemeActivity activity = openStarOutfit(1).get();
        ViewPager pager = activity.findViewById(R.id.pic_gallery);
        tap(page(pager).findViewById(R.id.addshoppingcart));
        // The size, colour and count sheet is a PopupWindow, found through the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = popup.getContentView();
        assertEquals("机场街拍", ((TextView) sheet.findViewById(R.id.title_tv)).getText().toString());
        // One tap on plus raises the count from 1 to 2, sent as num=2.
        tap(sheet.findViewById(R.id.plus_iv));
        ((EditText) sheet.findViewById(R.id.size_et)).setText("M");
        ((EditText) sheet.findViewById(R.id.color_et)).setText("米白");
        tap(sheet.findViewById(R.id.ok_tv));
        waitFor(() -> !popup.isShowing());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        AppServer.Request add = server.last("/wtShoppingCartAdd.json");
        assertEquals("402", add.param("attire_id"));
        assertEquals("2", add.param("num"));
        assertEquals("米白", add.param("color"));
        // the cart now holds it
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView items = cart.findViewById(R.id.listview);
        waitFor(() -> items.getAdapter().getCount() == 1);
        assertEquals("共2件", ((TextView) cart.findViewById(R.id.total_num_tv)).getText().toString());
        // Two pieces totalling 858.00 put each at 429.00.
        assertEquals("￥858.00", ((TextView) cart.findViewById(R.id.total_value)).getText().toString());
    }

    @Test
    public void theOutfitDialogSharesSetsTheLookPhotoAndDeletes() {
        ActivityController<AttireSchemeActivity> c = openMyOutfit(1);
        AttireSchemeActivity activity = c.get();
        ViewPager pager = activity.findViewById(R.id.pic_gallery);
        // share to WeChat Moments: the picture is uploaded, then WeChat is asked for (not here)
        tap(activity.findViewById(R.id.scheme_fenxiang_btn));
        // Asks to share the picture to Moments; the upload happens first, and the toast reports
        // that the app to share to is not installed.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.asd_pyq_tv));
        waitFor(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", server.last("/sharePicUpload.json").param("user_id"));
        assertTrue(server.last("/sharePicUpload.json").files().get("uploadFile") > 0);
        // set as the look's photo
        tap(activity.findViewById(R.id.scheme_fenxiang_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.asd_xxz_tv));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        File photo = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/head/xingxiang.0");
        // The look photo is a copy of outfit 102's composed picture, so the two files have the
        // same length.
        assertEquals(new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/形象/102.0").length(), photo.length());
        // outfit 103, its picture not composed (yet): the dialog has nothing to share or set
        new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/形象/103.0").delete();
        photo.delete();
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.scheme_fenxiang_btn));
        assertEquals(null, ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.asd_pic_iv)).getDrawable());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.asd_pyq_tv));
        assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.scheme_fenxiang_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.asd_xxz_tv));
        assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
        // Gives any stray upload time to arrive before checking that only the first share reached
        // the server.
        idle(500);
        assertEquals(1, server.requests().stream().filter(r -> r.path().equals("/sharePicUpload.json")).count());
        assertEquals(false, photo.exists());
        // delete the outfit
        tap(activity.findViewById(R.id.scheme_fenxiang_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.asd_sc_tv));
        // Deleting outfit 103 leaves three of the four pages.
        assertEquals(3, pager.getAdapter().getCount());
        Intent task = null, next;
        // Keeps the last started service with id 12, the delete task, which names the outfit
        // deleted.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            task = next.getIntExtra("id", 0) == 12 ? next : task;
        }
        assertEquals("103", task.getStringExtra("attire_id"));
    }

    private static Handler handler(Object activity) throws Exception {
        // getDeclaredField looks only at the object's own class, so mHandler must be declared
        // there and not inherited.
        Field f = activity.getClass().getDeclaredField("mHandler");
        f.setAccessible(true);
        return (Handler) f.get(activity);
    }

    @Test
    public void aRallyStartsWithTheShownOutfit() throws Exception {
        AttireSchemeActivity activity = openStarOutfit(1).get();
        tap(activity.findViewById(R.id.scheme_fenxiang_btn));
        // Starts a rally from the dialog; it gets the shown position and the whole list of the
        // star's two outfits.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.asd_jjh_tv));
        Intent rally = shadowOf(activity).getNextStartedActivity();
        assertEquals(JiJieHaoActivity.class.getName(), rally.getComponent().getClassName());
        assertEquals(1, rally.getIntExtra("position", -1));
        assertEquals(2, rally.getParcelableArrayListExtra("attire_scheme_list").size());
    }

    @Test
    public void theDesignersAvatarOpensTheirPage() {
        AttireSchemeActivity activity = openStarOutfit(1).get();
        ViewPager pager = activity.findViewById(R.id.pic_gallery);
        tap(page(pager).findViewById(R.id.fangandeshejishitouxiang));
        Intent adviser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdviserDetailActivity.class.getName(), adviser.getComponent().getClassName());
        // The page is expected to pass designer id 8 and finish itself.
        assertEquals("8", adviser.getStringExtra("adviser_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoWithTheStarFromMyLookAndOutfitOffersToShare() {
        // Composes the user's look first so there is one to pick; openStarOutfitHere then reuses
        // main without logging in again.
        composeMyFirstLook();
        AttireSchemeActivity star = openStarOutfitHere(0).get();
        tap(page(star.findViewById(R.id.pic_gallery)).findViewById(R.id.fangan_ythy));
        Intent pickLook = shadowOf(star).getNextStartedActivity();
        assertEquals("ythy", pickLook.getStringExtra("type"));
        SelectXingXiangActivity looks = Robolectric.buildActivity(SelectXingXiangActivity.class, pickLook).setup().visible().get();
        AdapterView<?> grid = looks.findViewById(R.id.xingxiangguan_gv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Picking the first look starts the outfit chooser for that look.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SelectAttireSchemeActivity outfits = Robolectric.buildActivity(SelectAttireSchemeActivity.class,
                shadowOf(looks).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = outfits.findViewById(R.id.pic_gallery);
        // Waits for the chooser's adapter to have outfits and for the pager to have built a page
        // view.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0);
        tap(pager.getChildAt(0).findViewById(R.id.fangan_caozuo));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppServer.Request photo = server.last("/starGroup.json");
        // The group photo request carries star outfit 401 and a non-empty picture file, and a
        // share dialog is then shown.
        assertEquals("401", photo.param("star_attire_id"));
        assertTrue(photo.files().get("uploadFile") > 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ythy_pyq_tv).isShown());
    }

    private void tapBoutique() {
        // The boutique columns fill in asynchronously, so the test waits for the first item before
        // tapping its picture.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.casecade1)).getChildCount() > 0);
        tap(((ViewGroup) main.findViewById(R.id.casecade1)).getChildAt(0).findViewById(R.id.item_iv));
    }

    @Test
    public void aBoutiqueOutfitPlaysItsMusicAndVideoAndOpensTheCart() {
        // ShadowMediaPlayer needs media info for each data source; giving empty info for any
        // source lets the music player prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        main = startMain();
        tapBoutique();
        GGAttireActivity boutique = Robolectric.buildActivity(GGAttireActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
        ViewPager pager = boutique.findViewById(R.id.pic_gallery);
        // The boutique page starts at the first outfit, shown as progress 1.
        assertEquals(1, ((ProgressBar) boutique.findViewById(R.id.anjd_rb)).getProgress());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // the music button plays assets/gg.mp3, a second tap pauses it
        tap(page(pager).findViewById(R.id.bjyy_iv));
        // The player reports 1 while playing and 2 when paused; 0 is expected after the page
        // finishes.
        assertEquals(1, BackgroundMusic.getInstance(boutique).isBackgroundMusicPlaying());
        tap(page(pager).findViewById(R.id.bjyy_iv));
        assertEquals(2, BackgroundMusic.getInstance(boutique).isBackgroundMusicPlaying());
        tap(page(pager).findViewById(R.id.ggsp_iv));
        Intent video = shadowOf(boutique).getNextStartedActivity();
        assertEquals("http://203.0.113.10/data/video/2.mp4", ((ShiPin) video.getParcelableExtra("sp")).getVlink());
        tap(boutique.findViewById(R.id.shoppingcart_iv));
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(boutique).getNextStartedActivity().getComponent().getClassName());
        // leaving the page ends the music
        boutique.finish();
        // The music is expected to stop on finish() alone, without the controller's pause, stop or
        // destroy.
        assertEquals(0, BackgroundMusic.getInstance(boutique).isBackgroundMusicPlaying());
    }

    @Test
    public void productPicturesShowFullScreenFromThePositionGiven_aTapOrTheBackKeyCloses() {
        ArrayList<Image> pictures = new ArrayList<Image>();
        for (String id : new String[] {"g1", "g2"}) {
            Image image = new Image();
            image.setImageLargeUrl("http://203.0.113.10/data/goods/" + id + ".jpg");
            pictures.add(image);
        }
        // Two pictures opened at index 1, so the pager should start on the second.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailLargePictureActivity.class)
                .putParcelableArrayListExtra("image_list", pictures).putExtra("image_position", 1);
        ProductDetailLargePictureActivity large = Robolectric.buildActivity(ProductDetailLargePictureActivity.class, intent)
                .setup().visible().get();
        ViewPager pager = large.findViewById(R.id.gBanner);
        assertEquals(1, pager.getCurrentItem());
        // The request for the second picture shows that the given position's image was loaded.
        waitFor(() -> server.last("/data/goods/g2.jpg") != null);
        // a finger's tap on the picture
        touch(pager, MotionEvent.ACTION_DOWN, pager.getHeight() / 2f);
        touch(pager, MotionEvent.ACTION_UP, pager.getHeight() / 2f);
        // Advances the main looper's clock 400 ms so callbacks the tap posted with a delay run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(large.isFinishing());
        // opened again, the back key closes the pictures
        ActivityController<ProductDetailLargePictureActivity> again = Robolectric.buildActivity(
                ProductDetailLargePictureActivity.class, intent).setup().visible();
        again.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.get().isFinishing());
        // The second instance is taken through pause, stop and destroy so it does not stay open
        // after the test.
        again.pause().stop().destroy();
    }
}
