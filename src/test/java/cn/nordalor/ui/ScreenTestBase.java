package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** The screen a test is on (started as the host starts an activity), and a user's touches on it. */
public abstract class ScreenTestBase extends ServerTestBase {

    protected Activity screen;

    /** Starts the activity the intent names (which must be cls) and makes it the screen. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails the test when the intent names another activity, so the activity is never built
        // from an intent meant for a different screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        screen = activity;
        // Lets the screen's first posted work and background answers land, measured in real time.
        idle(300);
        return activity;
    }

    protected View view(int id) {
        return screen.findViewById(id);
    }

    protected int count(int adapterViewId) {
        AdapterView<?> list = (AdapterView<?>) view(adapterViewId);
        // Returns -1 when no adapter is set yet, so a list still waiting for data differs from an
        // empty one (0).
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    protected void tap(int id) {
        tap(view(id));
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text of a view in row n of a list. */
    protected String text(int listId, int n, int id) {
        // getChildAt counts only the rows laid out now, so n starts at the first visible row.
        return ((TextView) ((AdapterView<?>) view(listId)).getChildAt(n).findViewById(id)).getText().toString();
    }

    /** Drags the finger over the pull-to-refresh view by dy pixels (down > 0), as a user pulls a list. */
    protected static void pull(View refresh, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each dy/10 further; with dy = 200 the finger goes 20 px per
        // step.
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Comes 40 ms after the last move at t + 200, and at the full dy.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The refresh reacts through posted work, which runs only when the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
