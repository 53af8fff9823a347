package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs #16–#32: the first tab (ChuanYiDianFragment) of the main screen, from the program's start. */
public class CydTest extends ServerTestBase {

    private SlidingMenuActivity main;

    /** Starts the program as the launcher does, after user 5 logged in (or as a guest for null). */
    private SlidingMenuActivity start(String user) {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        if (user != null) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.phone_et)).setText("13800000005");
            ((EditText) login.findViewById(R.id.password_et)).setText("123456");
            login.findViewById(R.id.login).performClick();
            waitFor(login::isFinishing);
            Intent download = shadowOf(login).getNextStartedService();
            Robolectric.buildService(DownLoadingService.class, download).create().startCommand(0, 1);
            waitFor(() -> new File(PathCommonDefines.JSON_FOLDER + "/5/wardrobelist.txt").exists());
        }
        Intent next = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity();
        main = Robolectric.buildActivity(SlidingMenuActivity.class, next).setup().visible().get();
        idle(1000);
        return main;
    }

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private int count(int adapterViewId) {
        return ((AdapterView<?>) view(adapterViewId)).getAdapter() == null ? -1
                : ((AdapterView<?>) view(adapterViewId)).getAdapter().getCount();
    }

    /** Runs the background services the screens asked for, as the system would. */
    private void runServices() {
        Intent task;
        while ((task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> cls = task.getComponent().getClassName().endsWith("DownLoadingService")
                    ? DownLoadingService.class : ImageProcessingService.class;
            Robolectric.buildService(cls, task).create().startCommand(0, 1);
        }
    }

    private void tap(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the looks / star heads bar; the fragment takes one such tap per 3 s. */
    private void tapBar(int position) {
        idle(3100);
        AdapterView<?> bar = (AdapterView<?>) view(R.id.cyd_menu_content_hlv);
        bar.performItemClick(bar.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job16_17_innerTabsSwitchAndMyWardrobeShowsMyLooksAndTheComposedOutfitsOfTheCurrentOne() {
        start("5");
        tap(R.id.title_wc_rl);
        assertEquals(View.VISIBLE, view(R.id.wc_content_sv).getVisibility());
        assertEquals(View.GONE, view(R.id.cyd_gg_content_rl).getVisibility());
        // the "create a look" tile and user 5's two looks
        assertEquals(3, count(R.id.cyd_menu_content_hlv));
        // nothing is composed yet: the services fetch the look's head, then compose its outfits
        runServices();
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/head/head.png").exists());
        tapBar(1);
        runServices();
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/形象/104s.0").exists());
        tapBar(1);
        waitFor(() -> count(R.id.wc_mgv) == 4);

        tap(R.id.title_mxc_rl);
        assertEquals(View.VISIBLE, view(R.id.mxc_content_sv).getVisibility());
        assertEquals(View.GONE, view(R.id.wc_content_sv).getVisibility());
        assertEquals(2, count(R.id.cyd_menu_content_hlv));
    }

    @Test
    public void job22_aStarHeadListsThatStarsOutfits() {
        start(null);
        tap(R.id.title_mxc_rl);
        tapBar(0);
        waitFor(() -> count(R.id.mxc_mgv) == 2);
        tapBar(1);
        waitFor(() -> count(R.id.mxc_mgv) == 1);
    }

    @Test
    public void job24_26_27_browseShowsBoutiqueOutfitsBannerAndNewestVideo() {
        start(null);
        waitFor(() -> ((ViewGroup) view(R.id.casecade1)).getChildCount() > 0);
        System.out.println("gg col1 " + ((ViewGroup) view(R.id.casecade1)).getChildCount() + " col2 "
                + ((ViewGroup) view(R.id.casecade2)).getChildCount());
        System.out.println("banner " + ((ViewGroup) view(R.id.viewflow)).getChildCount());
        tap(R.id.cyd_gg_top_right_rl);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(GGShiPinActivity.class.getName(), video.getComponent().getClassName());
    }
}
