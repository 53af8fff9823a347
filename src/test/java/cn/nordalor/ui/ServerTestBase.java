package cn.nordalor.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app-server stand-in for each test and points the JVM's proxy setting at it, so the app's
 * fixed server addresses reach it; mounts the external storage (the SD card) and clears the app's folder on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // Plain HTTP connections now go to the local server on its own port, whatever host the app
        // names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The storage must be mounted before the folder is cleared, so no files from an earlier
        // test remain.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        delete(new File(PathCommonDefines.APP_FOLDER_ON_SD));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void delete(File f) {
        // Children are deleted first, because a folder that still holds files is not removed;
        // listFiles is null for a plain or missing file.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Logs user 5 in through LoginActivity, then runs the download of the user's looks that the login asks for. */
    protected void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000005");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // The login finishes its screen only after the server answered, so this waits on the
        // reply.
        waitFor(login::isFinishing);
        Intent download = shadowOf(login).getNextStartedService();
        // Runs the download the login started; 0 means no flags and 1 is the first start id.
        Robolectric.buildService(DownLoadingService.class, download).create().startCommand(0, 1);
        // The download is done once this file exists.
        waitFor(() -> new File(PathCommonDefines.JSON_FOLDER + "/5/wardrobelist.txt").exists());
    }

    /** Starts the program as the launcher does and returns the main screen, after its first answers arrived. */
    protected static SlidingMenuActivity startMain() {
        // StartActivity hands on to the main screen; building that screen from the same intent
        // keeps its extras.
        Intent next = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity();
        SlidingMenuActivity main = Robolectric.buildActivity(SlidingMenuActivity.class, next).setup().visible().get();
        idle(1000);
        return main;
    }

    /** A user's tap on a view, and what the looper does with it. */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps an item of the first tab's looks / star heads bar; the tab takes one such tap per 3 s. */
    protected static void tapBar(SlidingMenuActivity main, int position) {
        // Waits past the 3 s window of any earlier tap, or the tab ignores this one.
        idle(3100);
        AdapterView<?> bar = main.findViewById(R.id.cyd_menu_content_hlv);
        // The position doubles as the item id.
        bar.performItemClick(bar.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On "my wardrobe" of user 5 nothing is composed at first: the services fetch the first look's head, then a
     * tap on the look composes its open outfits, and the next tap shows the four of them. */
    protected static void composeTheFirstLook(SlidingMenuActivity main) {
        composeTheFirstLook(main, "104", 4);
    }

    /** The same, for the look's outfits as the server holds them: the last outfit composed, and how many show. */
    protected static void composeTheFirstLook(SlidingMenuActivity main, String last, int shown) {
        // The head is fetched only by the services the screen queued, so they run before the wait.
        runServices();
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/head/head.png").exists());
        tapBar(main, 1);
        // The first tap queued the compose work; it runs here.
        runServices();
        waitFor(() -> new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7/形象/" + last + "s.0").exists());
        tapBar(main, 1);
        AdapterView<?> grid = main.findViewById(R.id.wc_mgv);
        // The last outfit file can exist before the adapter updates, so the count is awaited too.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == shown);
    }

    /** Runs the main looper for ms milliseconds of real time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping lets background threads run between passes of the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the background services the screens asked for, as the system would. */
    public static void runServices() {
        Intent task;
        // Polls again after each run, so services started by a service also run; the loop ends
        // when none is left.
        while ((task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Every service not named DownLoadingService is run as ImageProcessingService.
            Class<? extends Service> cls = task.getComponent().getClassName().endsWith("DownLoadingService")
                    ? DownLoadingService.class : ImageProcessingService.class;
            Robolectric.buildService(cls, task).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper until cond holds: background threads post their results there. */
    public static void waitFor(BooleanSupplier cond) {
        // After 15 s of real time the test fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A Handler that keeps the messages the app sends it. */
    public static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<Message>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // A copy is kept, because the looper recycles msg once this method returns.
            messages.add(Message.obtain(msg));
        }

        /** Waits for the first message with what, and returns it. */
        public Message await(int what) {
            // waitFor gives back nothing, so the message is looked up again below.
            waitFor(() -> find(what) != null);
            return find(what);
        }

        public Message find(int what) {
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
            return null;
        }
    }
}
