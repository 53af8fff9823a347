package cn.nordalor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the program under its host: the app-server stand-in behind the proxy setting, then the manifest's
 * launcher activity (or -Dscreen=<activity class> with -Dextras=key=value,... as string extras, key:int=value as
 * int extras), following the
 * activities it starts; prints the screen's view tree and saves it as target/screen.png.
 * Run: mvn -B -q test -Dtest=Launch [-Dscreen=cn.nordalor.ui.XxxActivity -Dextras=k=v,n:int=1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // the native graphics' JNI class references, set up on this thread (see LookTest)
        BitmapFactory.decodeFileDescriptor(new FileDescriptor());
        // The proxy properties route the app's plain HTTP through the local server, and they are
        // set before any activity so the first request already uses it.
        AppServer server = AppServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Reports external storage as mounted, so code that checks before using the SD card
        // proceeds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent intent;
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity matching MAIN/LAUNCHER in this package, and throws if the
            // manifest declares none.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            intent = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
            // Each comma-separated entry becomes one extra: -Dextras=k=v,n:int=1 gives string k =
            // "v" and int n = 1. An empty property splits to one empty entry, which is skipped.
            for (String kv : System.getProperty("extras", "").split(",")) {
                // The value starts after the first '=', so "a=b=c" gives key a with value "b=c".
                // An entry without '=' gets an empty key and is skipped.
                String key = kv.contains("=") ? kv.substring(0, kv.indexOf('=')) : "", value = kv.substring(kv.indexOf('=') + 1);
                if (key.endsWith(":int")) {
                    // Strips the four characters of ":int"; a value that is not a number makes
                    // parseInt throw.
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (!key.isEmpty()) {
                    intent.putExtra(key, value);
                }
            }
        }
        Activity activity = null;
        // Each built activity may start another during setup; the loop follows that chain and
        // stops at the first activity that starts nothing, leaving it in activity.
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Class.forName loads the activity class named by the intent's component, then setup()
            // runs it to resumed.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // let the app's background work (server answers, images) arrive
        long end = System.currentTimeMillis() + 3000;
        // Runs main-looper tasks every 20 ms for three seconds, so callbacks posted by background
        // work are handled before the screen is read.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        // The bitmap takes the decor view's laid-out size, so the PNG matches the configured
        // w360dp-h640dp-xhdpi screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Prints one line per view: class name, id, quoted text, visibility and [left,top
     * widthxheight]. Children are printed two spaces deeper, and a group that is gone or invisible
     * is printed without its children.
     */
    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry name make getResourceEntryName throw, so the raw
                // number is printed instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
