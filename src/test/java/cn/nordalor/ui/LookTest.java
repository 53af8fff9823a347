package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.face.tools.FCTools;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.FileSDCacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs #53–#65 and #91: making a look from a head photo and body data, editing it, and choosing one. The
 * photos are pictures the tests make; native graphics, as the head cut-out reads the pixels it draws.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookTest extends ServerTestBase {

    /** The screen that from opened last, started as the system would; it must be a cls. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** A head photo as a camera would take it: a face-coloured oval on a plain background, as a JPEG. */
    private static Bitmap photo(File f) throws IOException {
        Bitmap bm = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(0xFFB0C4DE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFF1C27D);
        c.drawOval(90, 60, 210, 220, p);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return bm;
    }

    /** What the screen a asked the system for (camera, album, crop) with startActivityForResult. */
    private static Intent askedForResult(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Waits until the screen a opens another one. */
    private static void waitForNext(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapItem(Activity a, int id, int position) {
        AdapterView<?> list = a.findViewById(id);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The personal centre's "dress test": the screen for choosing one of my looks. */
    private SelectXingXiangActivity dressTest() {
        logIn();
        SlidingMenuActivity main = startMain();
        tap(main, R.id.w_rl);
        tap(main, R.id.grzx_fzcs_rl);
        SelectXingXiangActivity select = next(main, SelectXingXiangActivity.class);
        waitFor(() -> count(select, R.id.xingxiangguan_gv) == 2);
        return select;
    }

    private static int count(Activity a, int id) {
        AdapterView<?> list = a.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** A finger pulls the view down by dy pixels and lets go. */
    private static void pullDown(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 10; y <= 10 + dy; y += dy / 10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job63_myLooksAreListedAndAPullDownShowsWhatTheServerHoldsNow() throws Exception {
        SelectXingXiangActivity select = dressTest();
        Recorder deleted = new Recorder();
        WardrobeExec.getInstance().deleteWardrobe(deleted, 8, 1, 2);
        deleted.await(1);
        int before = server.requests().size();
        pullDown(select.findViewById(R.id.xingxiangguan_refresh_view), 600);
        waitFor(() -> count(select, R.id.xingxiangguan_gv) == 1);
        assertEquals(View.GONE, select.findViewById(R.id.pbLoading).getVisibility());
        assertEquals("/data/dbcachebig/0/0/0/0/u_5/wardrobe_list.json", server.requests().get(before).path());
    }

    @Test
    public void job65_91_theDressTestOfAChosenLookShowsItsBodyGuideAndTestResult() {
        SelectXingXiangActivity select = dressTest();
        tapItem(select, R.id.xingxiangguan_gv, 0);
        ZhuoZhuangZhiNanActivity test = next(select, ZhuoZhuangZhiNanActivity.class);
        waitFor(() -> "短款上衣，收腰".equals(text(test, R.id.xxyd_shangyi_value)));
        assertEquals("高腰直筒裤或A字裙", text(test, R.id.xxyd_xiazhuang_value));
        assertEquals("25", text(test, R.id.mybody_age_value));
        assertEquals("偏瘦", text(test, R.id.mybody_shap_value));
        assertEquals("52kg", text(test, R.id.mybody_weight_value));
        assertEquals("测试结果：春季型，暖色", text(test, R.id.zzzn_csjg_rl_tv));
        assertEquals("7", server.last("/wdbKnowledgeGet.json").param("wardrobe_id"));
    }

    @Test
    public void job53_theCreateTileLeadsFromTheGuideAndACameraPhotoToTheHeadCutAndThenTheSex() throws Exception {
        logIn();
        SlidingMenuActivity main = startMain();
        tap(main, R.id.title_wc_rl);
        idle(3100);
        tapItem(main, R.id.cyd_menu_content_hlv, 0);
        PaiZhaoYinDaoActivity guide = next(main, PaiZhaoYinDaoActivity.class);
        assertEquals(true, ((android.widget.VideoView) guide.findViewById(R.id.videoView)).isPlaying());
        idle(300);
        tap(guide, R.id.pzyd_pz_rl);
        Intent camera = askedForResult(guide);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(guide).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        PhotoCropActivity crop = next(guide, PhotoCropActivity.class);
        tap(crop, R.id.crop_save);
        waitForNext(crop);
        next(crop, BodyData0Activity.class);
        assertEquals(true, new File(PathCommonDefines.XINGXIANG, "head/head.png").length() > 0);
    }

    @Test
    public void job57_58_60_61_sexShapeAndBodyDataMakeAModelThatIsSavedAndShowsWithItsOutfitsOnTheFirstTab() throws Exception {
        logIn();
        // the head that the cut-out screen saved
        FCTools.saveHead(photo(new File(PathCommonDefines.PAIZHAO, "camerahead1.jpg")));
        BodyData0Activity sex = Robolectric.buildActivity(BodyData0Activity.class).setup().get();
        tap(sex, R.id.sex_nv);
        tap(sex, R.id.title_wancheng_btn);
        BodyData1Activity shape = next(sex, BodyData1Activity.class);
        tap(shape, R.id.pianshou_iv);
        tap(shape, R.id.title_wancheng_btn);
        BodyData2Activity body = next(shape, BodyData2Activity.class);
        runServices();
        File model = new File(PathCommonDefines.XINGXIANG, "xingxiang.jpeg");
        waitFor(model::exists);
        ((SeekBar) body.findViewById(R.id.height_seekbar)).setProgress(30);
        assertEquals("165cm", text(body, R.id.height_tv_content));
        tap(body, R.id.title_wancheng_btn);
        ShowPicActivity show = next(body, ShowPicActivity.class);
        assertEquals("模特图已生成,点完成保存形象", text(show, R.id.showpic_tishi));
        tap(show, R.id.title_wancheng_btn);
        waitForNext(show);
        assertEquals("2", server.last("/wtWardrobeCreate.json").param("sex"));
        assertEquals("22", server.last("/wtWardrobeCreate.json").param("mid"));
        assertEquals("165", server.last("/wtWardrobeCreate.json").param("shengao"));
        assertEquals("10", server.last("/wtUpdateWardrobeCover.json").param("wardrobe_id"));
        Intent back = shadowOf(show).getNextStartedActivity();
        assertEquals(1, back.getIntExtra("fragmentPosition", 0));
        runServices();
        File list = new File(PathCommonDefines.JSON_FOLDER + "/5/wardrobelist.txt");
        waitFor(() -> list.exists() && FileSDCacher.ReadData(list).contains("\"wardrobe_id\":10"));

        SlidingMenuActivity main = Robolectric.buildActivity(SlidingMenuActivity.class, back).setup().visible().get();
        tap(main, R.id.title_wc_rl);
        waitFor(() -> count(main, R.id.cyd_menu_content_hlv) == 4);
        runServices();
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/10/head/head.png").exists());
        idle(3100);
        tapItem(main, R.id.cyd_menu_content_hlv, 3);
        runServices();
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/10/形象/301s.0").exists());
        idle(3100);
        tapItem(main, R.id.cyd_menu_content_hlv, 3);
        waitFor(() -> count(main, R.id.wc_mgv) == 8);
    }
}



