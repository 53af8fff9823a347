/*
 * Starts StartActivity, follows it into SlidingMenuActivity and checks the main screen from there.
 * Covered are the bottom tabs, the update check, online and offline first runs, and the back and
 * home keys. start() is shared by all tests. shown() finds the fragment on display by skipping
 * fragments that are hidden or not added.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.nordalor.ui.fragment.ChuanYiDianFragment;
import cn.nordalor.ui.fragment.GeRenZXFragment;
import cn.nordalor.ui.fragment.GuWenShiFragment;
import cn.nordalor.ui.service.DownLoadingService;

import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the launcher opens it. */
public class MainScreenTest extends ServerTestBase {

    /**
     * JUnit makes a new instance per test, so each test gets the application Robolectric set up
     * for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher, then the screen it opens. */
    private SlidingMenuActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity is expected to finish itself during setup and leave the intent for the
        // main screen.
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        SlidingMenuActivity main = Robolectric.buildActivity(SlidingMenuActivity.class, next).setup().get();
        // Runs what the main screen posted during setup before the test reads its fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the first fragment that is added and not hidden, in the manager's order, or null
     * when there is none.
     */
    private static Fragment shown(SlidingMenuActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startShowsTheFirstTabAndEachBottomTabShowsItsOwn() {
        SlidingMenuActivity main = start();
        assertTrue(shown(main) instanceof ChuanYiDianFragment);
        // Colour of a selected tab label, compared with the text colour of the tab tapped last.
        int selected = app.getResources().getColor(R.color.zhuye_selected);

        main.findViewById(R.id.myb_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof GuWenShiFragment);
        assertEquals(selected, ((TextView) main.findViewById(R.id.myb_tv)).getCurrentTextColor());

        main.findViewById(R.id.w_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof GeRenZXFragment);
        assertEquals(selected, ((TextView) main.findViewById(R.id.w_tv)).getCurrentTextColor());

        main.findViewById(R.id.zhuye_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ChuanYiDianFragment);
        // After switching back to the first tab, the third tab's label must lose the selected
        // colour.
        assertFalse(selected == ((TextView) main.findViewById(R.id.w_tv)).getCurrentTextColor());
    }

    @Test
    public void theStartChecksForAnUpdate() {
        List<Integer> answers = new ArrayList<Integer>();
        // The listener records each update status, so the test can see whether the start asked for
        // an update.
        UmengUpdateAgent.setUpdateListener((status, info) -> answers.add(status));
        start();
        assertEquals(Integer.valueOf(1), answers.get(0));
    }

    @Test
    public void onlineStartEnablesPushAndClearsTheFirstRunFlag_offlineOnlyTells() {
        SharedPreferences prefs = app.getSharedPreferences(readPrefsName(), Context.MODE_PRIVATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be restored for the second start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertTrue(ShadowToast.showedToast("亲，打开网络有惊喜哦"));
        // An offline start only shows the toast and leaves is_first unwritten.
        assertFalse(prefs.contains("is_first"));

        shadowOf(cm).setActiveNetworkInfo(online);
        start();
        assertTrue(PushAgent.getInstance(app).isEnabled());
        // The default true means only a stored false passes, so the flag must actually have been
        // written.
        assertFalse(prefs.getBoolean("is_first", true));
    }

    /**
     * Reads the private static FILE_NAME by reflection, so the test opens the same preferences
     * file as the app; a missing field becomes an AssertionError.
     */
    private static String readPrefsName() {
        try {
            java.lang.reflect.Field f = cn.nordalor.ui.utils.SharedPreferenceUtils.class.getDeclaredField("FILE_NAME");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void secondBackLeavesForHomeAndTellsTheServiceAndScreens() {
        SlidingMenuActivity main = start();
        // Clears services started during start(), so only those started by the back key are seen
        // below.
        shadowOf(app).clearStartedServices();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press is consumed and only warns with a toast, without starting the
        // service.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次才能离开", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // The second press starts DownLoadingService with task id 8 and sends the home intent. The
        // activity is not finished, and the last broadcast is likaicyd.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadingService.class.getName(), service.getComponent().getClassName());
        assertEquals(8, service.getIntExtra("id", 0));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("likaicyd", sent.get(sent.size() - 1).getAction());

        // The HOME key is expected to send a broadcast with the action home.
        main.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("home", sent.get(sent.size() - 1).getAction());
    }
}
