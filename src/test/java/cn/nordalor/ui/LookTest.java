/*
 * Drives the look flows end to end under Robolectric. Covered are the guide, camera and album
 * photo, the head confirmation and cut-out, the sex, shape and body data screens, model creation
 * and upload, renaming, re-measuring, and picking a look for the dress test or a rally. Each test
 * builds a screen, taps views by id, and uses next() to turn the intent that screen started into a
 * freshly built activity. It then waits on files the app writes or on requests the inherited
 * server recorded. Photos are bitmaps drawn here and saved as JPEG wherever the app expects a
 * camera or album file.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import appserver.AppServer;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.face.tools.FCTools;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Making a look from a head photo and body data, editing it, and choosing one. The
 * photos are pictures the tests make; native graphics, as the head cut-out reads the pixels it draws.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookTest extends ServerTestBase {

    /** The native graphics set up their JNI class references on first use. That is done here, on the test's thread:
     * a background thread of the app that met it with an exception pending would abort the JVM. */
    @Before
    public void setUpNativeGraphics() {
        // The decode reads from a descriptor that was never opened, and its result is ignored;
        // only the native call made on this thread matters.
        BitmapFactory.decodeFileDescriptor(new FileDescriptor());
    }

    /** The screen that from opened last, started as the system would; it must be a cls. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Runs posted main-thread work first, so a screen started from a Handler post is already
        // in the started-activity queue.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so a second next() on the same
        // screen reads the start after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here, naming the expected class, when the screen opened something else, instead of
        // failing later inside the wrong activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras (such as "bianji") on to the new
        // screen; setup() runs create, start and resume, and visible() attaches the window so
        // clicks and layout take effect.
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** A head photo as a camera would take it: a face-coloured oval on a plain background, as a JPEG. */
    private static Bitmap photo(File f) throws IOException {
        // A 300 x 400 bitmap, which the album test reads back as "[300 x 400]" and, after one
        // right turn, as "[400 x 300]".
        Bitmap bm = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // A plain background, so the only shape in the picture is the oval.
        c.drawColor(0xFFB0C4DE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFF1C27D);
        // The oval spans x 90 to 210 and y 60 to 220, a face-sized area in the upper middle of the
        // picture.
        c.drawOval(90, 60, 210, 220, p);
        // Creates the parent folders, since target paths such as the camera's EXTRA_OUTPUT file or
        // the PAIZHAO folder may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 90; try-with-resources closes the stream before the file is read. The bitmap
            // is still returned so callers can re-encode it or hand it to FCTools.saveHead.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return bm;
    }

    /** What the screen a asked the system for (camera, album, crop) with startActivityForResult. */
    private static Intent askedForResult(Activity a) {
        // The same start is also queued as a plain started activity; that entry is dropped so a
        // later next() on this screen does not see the camera, album or crop request.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The device's camera: the picture it takes is the head photo the test made. */
    @Implements(Camera.class)
    public static class ShadowPhotoCamera extends ShadowCamera {
        /**
         * Replaces Camera.takePicture; only the jpeg callback is invoked, and the shutter and raw
         * callbacks are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Also writes camera.jpg into the XIANGCE folder, then re-encodes the same bitmap
                // to bytes for the callback.
                photo(new File(PathCommonDefines.XIANGCE, "camera.jpg")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // takePicture declares no checked exception, so the IOException is rethrown
                // unchecked and fails the test.
                throw new IllegalStateException(e);
            }
            // The Camera argument is null, as no Camera object exists under the shadow.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** User 5's look number i as the look management list hands it to the edit screen: the look, and a copy to change. */
    private static void chooseToEdit(int i) {
        // Both reads go to one recorder, with distinct message codes (1/2 and 3/4) so their
        // answers can be told apart.
        Recorder looks = new Recorder();
        WardrobeExec.getInstance().getWardrobeListFromSD(looks, "5", 1, 2);
        WardrobeExec.getInstance().getWardrobeListFromSD(looks, "5", 3, 4);
        // The list answered under code 1 becomes wardrobe 1 and the one under code 3 becomes
        // wardrobe 2. Both are parcelled from the same SD list, so they are separate objects, and
        // the edit screen can change the second.
        ArrayList<Wardrobe> list1 = looks.await(1).getData().getParcelableArrayList("wardrobe_list");
        ArrayList<Wardrobe> list2 = looks.await(3).getData().getParcelableArrayList("wardrobe_list");
        MainApplication.getInstance().setWardrobe1(list1.get(i));
        MainApplication.getInstance().setWardrobe2(list2.get(i));
    }

    /** The edit screen of user 5's look number i, logged in. */
    private BianJiXingXiangActivity editLook(int i) {
        // Logs in and chooses the looks before the screen is built, because setup() runs the
        // screen's creation at once.
        logIn();
        chooseToEdit(i);
        return Robolectric.buildActivity(BianJiXingXiangActivity.class).setup().get();
    }

    /** Waits until the screen a opens another one. */
    private static void waitForNext(Activity a) {
        // peek leaves the intent queued, so a following next() still reads it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    private static void tapItem(Activity a, int id, int position) {
        AdapterView<?> list = a.findViewById(id);
        // getChildAt counts from the first visible row, so the position matches the child only
        // while the list is scrolled to its top; the position is passed as the id as well.
        list.performItemClick(list.getChildAt(position), position, position);
        // Item clicks may start screens through posted work, which this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The personal centre's "dress test": the screen for choosing one of my looks. */
    private SelectXingXiangActivity dressTest() {
        logIn();
        SlidingMenuActivity main = startMain();
        // Opens the personal centre, then taps its dress-test row.
        tap(main, R.id.w_rl);
        tap(main, R.id.grzx_fzcs_rl);
        SelectXingXiangActivity select = next(main, SelectXingXiangActivity.class);
        // Waits until both of user 5's looks are listed.
        waitFor(() -> count(select, R.id.xingxiangguan_gv) == 2);
        return select;
    }

    private static int count(Activity a, int id) {
        AdapterView<?> list = a.findViewById(id);
        // Returns -1 while no adapter is set, so a wait for a count such as 2 keeps polling until
        // the list is loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** A finger pulls the view down by dy pixels and lets go. */
    private static void pullDown(View v, int dy) {
        // All events share one timestamp; only their positions change.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves in steps of dy / 10: for dy = 600 that is 60 px per step, y going 10, 70, … 610,
        // eleven moves in all.
        for (int y = 10; y <= 10 + dy; y += dy / 10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Lifts at the last position, 10 + dy, which ends the pull so the view can act on it.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        // Runs the refresh work the release posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The create tile of the main screen's bar leads through the guide video and a camera photo to
     * the crop, then to the sex screen, and leaves a cut-out head on disk.
     */
    @Test
    public void theCreateTileLeadsFromTheGuideAndACameraPhotoToTheHeadCutAndThenTheSex() throws Exception {
        logIn();
        SlidingMenuActivity main = startMain();
        tap(main, R.id.title_wc_rl);
        // Lets 3.1 s of main-thread time pass before the first item tap on the bar.
        idle(3100);
        tapItem(main, R.id.cyd_menu_content_hlv, 0);
        PaiZhaoYinDaoActivity guide = next(main, PaiZhaoYinDaoActivity.class);
        // The guide plays its video as soon as it opens.
        assertTrue(((VideoView) guide.findViewById(R.id.videoView)).isPlaying());
        idle(300);
        tap(guide, R.id.pzyd_pz_rl);
        Intent camera = askedForResult(guide);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo where the guide told the camera to save it; the camera answers
        // RESULT_OK with no data intent, as it does when it writes to EXTRA_OUTPUT.
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(guide).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        PhotoCropActivity crop = next(guide, PhotoCropActivity.class);
        tap(crop, R.id.crop_save);
        // The crop saves off the main thread; the next screen opens only when that is done.
        waitForNext(crop);
        next(crop, BodyData0Activity.class);
        // A non-empty head.png shows that the cut-out ran on the saved crop.
        assertTrue(new File(PathCommonDefines.XINGXIANG, "head/head.png").length() > 0);
    }

    /**
     * The camera screen's own camera takes the picture through ShadowPhotoCamera, for look 0 in
     * edit mode.
     */
    @Test
    @Config(shadows = ShadowPhotoCamera.class)
    public void theCameraTakesANewPhotoOfAnEditedLookAndShowsItsHead() {
        BianJiXingXiangActivity edit = editLook(0);
        tap(edit, R.id.xingxiang_bianji_chongxinpaizhao_rl);
        CameraActivity camera = next(edit, CameraActivity.class);
        tap(camera, R.id.takepicture);
        waitForNext(camera);
        HeadResultActivity head = next(camera, HeadResultActivity.class);
        // The hint becomes visible only once the head result has the outline to ask about.
        waitFor(() -> head.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
        assertEquals("线条是否描绘出眼睛、眉毛、鼻子、嘴巴、脸型的位置？", text(head, R.id.tishi));
        // The "bianji" extra carried from the edit screen keeps the head result in edit mode.
        assertTrue(head.getIntent().getBooleanExtra("bianji", false));
    }

    /**
     * An album pick is shown with its size; one right turn swaps width and height, and the turned
     * picture is what the head result gets.
     */
    @Test
    public void anAlbumPhotoIsTurnedAndGoesOnToTheHeadResult() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().visible().get();
        tap(camera, R.id.paizhao_xiangce);
        Intent album = askedForResult(camera);
        // The album is asked for any image type.
        assertEquals("image/*", album.getType());
        File picked = new File(PathCommonDefines.APP_FOLDER_ON_SD, "DCIM/head.jpg");
        photo(picked);
        // The album answers with the picked file's URI as the result data.
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        XiangCeActivity edit = next(camera, XiangCeActivity.class);
        // The info line ends with the picture's size, first as drawn.
        waitFor(() -> text(edit, R.id.zhaopianxinxi_tv).endsWith("[300 x 400]"));
        tap(edit, R.id.xiangce_youxuanzhuan);
        assertTrue(text(edit, R.id.zhaopianxinxi_tv).endsWith("[400 x 300]"));
        tap(edit, R.id.zhuce_title_wancheng_btn);
        next(edit, HeadResultActivity.class);
        // The saved camerahead.0 is 400 wide, so the turn was applied to the saved file and not
        // only to the preview.
        assertEquals(400, BitmapFactory.decodeFile(PathCommonDefines.PAIZHAO + "/camerahead.0").getWidth());
    }

    @Test
    public void theHeadIsConfirmedTwiceThenCutInTheBackgroundWhileTheSexIsAsked() throws Exception {
        // camerahead.0 in PAIZHAO is the photo the head result screen opens.
        photo(new File(PathCommonDefines.PAIZHAO, "camerahead.0"));
        HeadResultActivity head = Robolectric.buildActivity(HeadResultActivity.class).setup().visible().get();
        // The confirm button stays disabled until the first outline is ready.
        waitFor(() -> head.findViewById(R.id.hr_s_rl).isEnabled());
        tap(head, R.id.hr_s_rl);
        // After the first yes, the button is disabled again until the second prompt is ready.
        waitFor(() -> head.findViewById(R.id.hr_s_rl).isEnabled());
        assertEquals("线条是否描绘出头部轮廓？\n拨动绿线可以微调哦！", text(head, R.id.tishi));
        tap(head, R.id.hr_s_rl);
        next(head, BodyData0Activity.class);
        // The cut-out is a started service, not an activity, so it is read from the application's
        // started services.
        Intent cut = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service intent carries id 13.
        assertEquals(13, cut.getIntExtra("id", 0));
    }

    /**
     * A head saved by FCTools, a chest measurement saved earlier, and the choices on the three
     * body screens make a model. It is saved with those values and a cover, then shown with its
     * outfits on the main screen's first tab.
     */
    @Test
    public void sexShapeAndBodyDataMakeAModelThatIsSavedAndShowsWithItsOutfitsOnTheFirstTab() throws Exception {
        logIn();
        // the head that the cut-out screen saved
        FCTools.saveHead(photo(new File(PathCommonDefines.PAIZHAO, "camerahead1.jpg")));
        // a chest measurement saved with an earlier look
        SharedPreferenceUtils.getInstance().setCreateImageData(RuntimeEnvironment.getApplication(), 0, 0, 0, 88, 0, 0, 0, 0, 0, 0, 0);
        // The fourth value of the saved measurements, 88, comes back as xiongwei in the create
        // request.
        BodyData0Activity sex = Robolectric.buildActivity(BodyData0Activity.class).setup().get();
        // The sex_nv choice is sent as sex "2".
        tap(sex, R.id.sex_nv);
        tap(sex, R.id.title_wancheng_btn);
        BodyData1Activity shape = next(sex, BodyData1Activity.class);
        tap(shape, R.id.pianshou_iv);
        tap(shape, R.id.title_wancheng_btn);
        BodyData2Activity body = next(shape, BodyData2Activity.class);
        // Runs the queued services that build the model picture, then waits for xingxiang.jpeg.
        runServices();
        File model = new File(PathCommonDefines.XINGXIANG, "xingxiang.jpeg");
        waitFor(model::exists);
        ((SeekBar) body.findViewById(R.id.height_seekbar)).setProgress(30);
        // Progress 30 shows as 165cm, the same value sent as shengao.
        assertEquals("165cm", text(body, R.id.height_tv_content));
        tap(body, R.id.title_wancheng_btn);
        ShowPicActivity show = next(body, ShowPicActivity.class);
        assertEquals("模特图已生成,点完成保存形象", text(show, R.id.showpic_tishi));
        tap(show, R.id.title_wancheng_btn);
        waitForNext(show);
        assertEquals("2", server.last("/wtWardrobeCreate.json").param("sex"));
        assertEquals("22", server.last("/wtWardrobeCreate.json").param("mid"));
        assertEquals("165", server.last("/wtWardrobeCreate.json").param("shengao"));
        assertEquals("88", server.last("/wtWardrobeCreate.json").param("xiongwei"));
        // The cover update names wardrobe 10, the id the server gave the new look.
        assertEquals("10", server.last("/wtUpdateWardrobeCover.json").param("wardrobe_id"));
        Intent back = shadowOf(show).getNextStartedActivity();
        // The screen goes back to the main screen at fragment position 1.
        assertEquals(1, back.getIntExtra("fragmentPosition", 0));
        runServices();
        File list = new File(PathCommonDefines.JSON_FOLDER + "/5/wardrobelist.txt");
        // The services refresh user 5's cached look list until it holds look 10.
        waitFor(() -> list.exists() && FileSDCacher.ReadData(list).contains("\"wardrobe_id\":10"));

        // The main screen is built from the intent that the show screen started.
        SlidingMenuActivity main = Robolectric.buildActivity(SlidingMenuActivity.class, back).setup().visible().get();
        tap(main, R.id.title_wc_rl);
        // The bar then lists four items, and the new look is at position 3.
        waitFor(() -> count(main, R.id.cyd_menu_content_hlv) == 4);
        runServices();
        // The services fetch the new look's head before its outfits can be composed.
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/10/head/head.png").exists());
        idle(3100);
        // The first tap on look 10 gets its first outfit composed as 301s.0.
        tapItem(main, R.id.cyd_menu_content_hlv, 3);
        runServices();
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/10/形象/301s.0").exists());
        idle(3100);
        // The second tap, once that picture exists, shows the look's 8 outfits.
        tapItem(main, R.id.cyd_menu_content_hlv, 3);
        waitFor(() -> count(main, R.id.wc_mgv) == 8);
    }

    /**
     * Tapping changtui_tv on the leg screen stores 1 as the leg length in MainApplication before
     * the body data screen opens.
     */
    @Test
    public void theLegLengthIsHandedOnToTheBodyData() {
        BodyData1_2Activity legs = Robolectric.buildActivity(BodyData1_2Activity.class).setup().get();
        tap(legs, R.id.changtui_tv);
        tap(legs, R.id.title_wancheng_btn);
        next(legs, BodyData2Activity.class);
        assertEquals(1, MainApplication.getInstance().getTuiChang());
    }

    /**
     * A rename on the name screen is carried back to the edit screen, sent as an edit of look 7,
     * and read back from the SD list.
     */
    @Test
    public void aRenamedLookIsSavedAndListedWithItsNewName() {
        BianJiXingXiangActivity edit = editLook(0);
        tap(edit, R.id.xingxiang_bianji_xiugaimingcheng_rl);
        XingXiangNameActivity name = next(edit, XingXiangNameActivity.class);
        // The name field starts with the look's current name.
        assertEquals("我的形象", text(name, R.id.xingxiangname_et));
        ((TextView) name.findViewById(R.id.xingxiangname_et)).setText("周末形象");
        tap(name, R.id.xingxiangname_title_wancheng_btn);
        BianJiXingXiangActivity back = next(name, BianJiXingXiangActivity.class);
        tap(back, R.id.bianjixingxiang_title_wancheng_btn);
        waitForNext(back);
        // The edit screen returns to the main screen at fragment position 1.
        assertEquals(1, shadowOf(back).getNextStartedActivity().getIntExtra("fragmentPosition", 0));
        // The create request carries wardrobe_id 7, so it changes look 7 instead of making a new
        // one.
        assertEquals("7", server.last("/wtWardrobeCreate.json").param("wardrobe_id"));
        Recorder looks = new Recorder();
        WardrobeExec.getInstance().getWardrobeListFromSD(looks, "5", 1, 2);
        ArrayList<Wardrobe> list = looks.await(1).getData().getParcelableArrayList("wardrobe_list");
        assertEquals("周末形象", list.get(0).getName());
        // Still two looks: the rename did not add one.
        assertEquals(2, list.size());
    }

    /**
     * For look 8 with the two flags set on its editable copy, the head result's two yes steps go
     * back to the edit screen, which then uploads the new head and photo.
     */
    @Test
    public void aNewPhotoForAStandardLookIsCutAndUploadedAsItsHeadAndPhoto() throws Exception {
        logIn();
        // Position 1 of user 5's list is look 8, the look the shared checks expect.
        chooseToEdit(1);
        // the new photo as the camera screen leaves it for an edited look
        photo(new File(PathCommonDefines.PAIZHAO, "camerahead.0"));
        // Only the copy in wardrobe 2 is changed; wardrobe 1 keeps the look as listed.
        MainApplication.getInstance().getWardrobe2().setIsBiaoZhun(0);
        MainApplication.getInstance().getWardrobe2().setIsPaiZhao(1);
        HeadResultActivity head = Robolectric.buildActivity(HeadResultActivity.class,
                new Intent().putExtra("bianji", true)).setup().visible().get();
        waitFor(() -> head.findViewById(R.id.hr_s_rl).isEnabled());
        tap(head, R.id.hr_s_rl);
        waitFor(() -> head.findViewById(R.id.hr_s_rl).isEnabled());
        tap(head, R.id.hr_s_rl);
        savesTheNewPhotoOfLook8(next(head, BianJiXingXiangActivity.class));
    }

    /**
     * In edit mode, no on the head result opens the system camera instead; its photo is cropped
     * and saved to look 8 without creating a new look.
     */
    @Test
    public void noOnTheHeadOfAnEditedLookRetakesThePhotoAndSavesItToThatLook() throws Exception {
        logIn();
        chooseToEdit(1);
        photo(new File(PathCommonDefines.PAIZHAO, "camerahead.0"));
        HeadResultActivity head = Robolectric.buildActivity(HeadResultActivity.class,
                new Intent().putExtra("bianji", true)).setup().visible().get();
        waitFor(() -> head.findViewById(R.id.hr_s_rl).isEnabled());
        tap(head, R.id.hr_f_rl);
        // A no on the head result goes to the system camera screen, which asks the camera app for
        // a photo.
        SystemCameraActivity camera = next(head, SystemCameraActivity.class);
        Intent shot = askedForResult(camera);
        // Writes the new photo at the camera's EXTRA_OUTPUT path before answering RESULT_OK.
        photo(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        PhotoCropActivity crop = next(camera, PhotoCropActivity.class);
        tap(crop, R.id.crop_save);
        waitForNext(crop);
        savesTheNewPhotoOfLook8(next(crop, BianJiXingXiangActivity.class));
        // No create request was sent, so the photo went to the existing look and not to a new one.
        assertEquals(null, server.last("/wtWardrobeCreate.json"));
    }

    /** 完成 on the edit screen after a new photo of look 8: the model is made, and the head and photo go to look 8. */
    private void savesTheNewPhotoOfLook8(BianJiXingXiangActivity edit) {
        runServices();
        // Services write camerahead.0.xml next to the photo; completing before that file exists
        // would find no head data.
        waitFor(() -> new File(PathCommonDefines.PAIZHAO, "camerahead.0.xml").exists());
        tap(edit, R.id.bianjixingxiang_title_wancheng_btn);
        ShowPicActivity show = next(edit, ShowPicActivity.class);
        // The show screen's services build the model picture, which the wait below needs.
        runServices();
        waitFor(() -> new File(PathCommonDefines.XINGXIANG, "xingxiang.jpeg").exists());
        // One more second of main-thread time passes before 完成 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(show, R.id.title_wancheng_btn);
        waitForNext(show);
        assertEquals("8", server.last("/wtUserHeadUpload.json").param("wardrobe_id"));
        // The head upload carries a non-empty uploadFile.
        assertTrue(server.last("/wtUserHeadUpload.json").files().get("uploadFile") > 0);
        assertEquals("8", server.last("/wtUpdateWardrobeCover.json").param("wardrobe_id"));
    }

    /**
     * Re-measuring look 7 starts from its saved height, sends the new shape and weight as an edit,
     * and the first tab then lists the outfit the server now holds for that look.
     */
    @Test
    public void reMeasuringALookStartsFromItsDataAndSavesTheNewShapeAndWeightAndTheFirstTabShowsItsNewOutfits() {
        logIn();
        startMain();
        // startMain is followed by a wait for look 7's details file.
        waitFor(() -> new File(PathCommonDefines.JSON_FOLDER + "/5/w_7.txt").exists());
        chooseToEdit(0);
        BianJiXingXiangActivity edit = Robolectric.buildActivity(BianJiXingXiangActivity.class).setup().get();
        tap(edit, R.id.xingxiang_bianji_chongxinliangti_rl);
        BodyData1Activity shape = next(edit, BodyData1Activity.class);
        tap(shape, R.id.pianpang_iv);
        tap(shape, R.id.title_wancheng_btn);
        BodyData2Activity body = next(shape, BodyData2Activity.class);
        // The body screen starts at the look's saved height, 165cm.
        assertEquals("165cm", text(body, R.id.height_tv_content));
        ((SeekBar) body.findViewById(R.id.weight_seekbar)).setProgress(40);
        tap(body, R.id.title_wancheng_btn);
        BianJiXingXiangActivity back = next(body, BianJiXingXiangActivity.class);
        tap(back, R.id.bianjixingxiang_title_wancheng_btn);
        ShowPicActivity show = next(back, ShowPicActivity.class);
        tap(show, R.id.title_wancheng_btn);
        waitForNext(show);
        AppServer.Request saved = null;
        // Keeps the last request whose m is neweditwardrobe; if none was sent, saved stays null
        // and the next line fails.
        for (AppServer.Request r : server.requests()) {
            saved = "neweditwardrobe".equals(r.param("m")) ? r : saved;
        }
        // The new shape is sent as mid "24".
        assertEquals("24", saved.param("mid"));
        assertEquals("60", saved.param("weight"));
        assertEquals("165", saved.param("height"));
        // the server now holds boutique outfit 308 (body model 24) for look 7
        SlidingMenuActivity main = Robolectric.buildActivity(SlidingMenuActivity.class,
                shadowOf(show).getNextStartedActivity()).setup().visible().get();
        tap(main, R.id.title_wc_rl);
        // Composes the first look and waits for outfit 308, the single outfit expected.
        composeTheFirstLook(main, "308", 1);
        assertEquals("308", ((AttireScheme) ((AdapterView<?>) main.findViewById(R.id.wc_mgv)).getItemAtPosition(0)).getAttireId());
    }

    /**
     * After look 8 is deleted on the server behind the screen's back, a pull-down reloads the list
     * and shows a single look.
     */
    @Test
    public void myLooksAreListedAndAPullDownShowsWhatTheServerHoldsNow() throws Exception {
        SelectXingXiangActivity select = dressTest();
        Recorder deleted = new Recorder();
        // Deletes look 8 through WardrobeExec directly, so only the server changes and the screen
        // still shows two looks.
        WardrobeExec.getInstance().deleteWardrobe(deleted, 8, 1, 2);
        deleted.await(1);
        // Counts the requests made so far, so only requests caused by the pull are searched below.
        int before = server.requests().size();
        pullDown(select.findViewById(R.id.xingxiangguan_refresh_view), 600);
        // The list shrinks to one look after the reload.
        waitFor(() -> count(select, R.id.xingxiangguan_gv) == 1);
        // The loading indicator is hidden once the reload ends.
        assertEquals(View.GONE, select.findViewById(R.id.pbLoading).getVisibility());
        // the pull-down downloaded the list again (pictures may load in between)
        assertTrue(server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.path().equals("/data/dbcachebig/0/0/0/0/u_5/wardrobe_list.json")));
    }

    /**
     * Tapping a look opens its outfit pager, and the operate button on the second outfit starts a
     * rally screen with that position and the look's id.
     */
    @Test
    public void anOutfitOfTheChosenLookStartsARally() {
        logIn();
        startMain();
        waitFor(() -> new File(PathCommonDefines.JSON_FOLDER + "/5/w_7.txt").exists());
        SelectXingXiangActivity select = Robolectric.buildActivity(SelectXingXiangActivity.class).setup().visible().get();
        waitFor(() -> count(select, R.id.xingxiangguan_gv) == 2);
        tapItem(select, R.id.xingxiangguan_gv, 0);
        SelectAttireSchemeActivity outfits = next(select, SelectAttireSchemeActivity.class);
        // The outfit screen is titled with the look's name.
        assertEquals("我的形象", text(outfits, R.id.scheme_title_text));
        waitFor(() -> ((ViewPager) outfits.findViewById(R.id.pic_gallery)).getAdapter() != null);
        ((ViewPager) outfits.findViewById(R.id.pic_gallery)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(outfits, R.id.fangan_caozuo);
        Intent rally = shadowOf(outfits).getNextStartedActivity();
        assertEquals(JiJieHaoActivity.class.getName(), rally.getComponent().getClassName());
        assertEquals(1, rally.getIntExtra("position", -1));
        assertEquals(7, rally.getIntExtra("xingxiang_id", 0));
    }

    /**
     * Picking a look for the dress test opens its guide, with body values and the test result for
     * that look, read from the server.
     */
    @Test
    public void theDressTestOfAChosenLookShowsItsBodyGuideAndTestResult() {
        SelectXingXiangActivity select = dressTest();
        tapItem(select, R.id.xingxiangguan_gv, 0);
        ZhuoZhuangZhiNanActivity test = next(select, ZhuoZhuangZhiNanActivity.class);
        // Waits for the guide's first value, which arrives with the server's answer.
        waitFor(() -> "短款上衣，收腰".equals(text(test, R.id.xxyd_shangyi_value)));
        assertEquals("高腰直筒裤或A字裙", text(test, R.id.xxyd_xiazhuang_value));
        assertEquals("25", text(test, R.id.mybody_age_value));
        assertEquals("偏瘦", text(test, R.id.mybody_shap_value));
        assertEquals("52kg", text(test, R.id.mybody_weight_value));
        assertEquals("测试结果：春季型，暖色", text(test, R.id.zzzn_csjg_rl_tv));
        // The knowledge request names look 7, the first listed look.
        assertEquals("7", server.last("/wdbKnowledgeGet.json").param("wardrobe_id"));
    }
}
