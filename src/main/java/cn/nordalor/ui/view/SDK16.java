/*
 * Posts a runnable about one frame later, with a fixed delay of 1000 / 60 = 16 ms in integer
 * division.
 */
package cn.nordalor.ui.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;
	
	public static void postOnAnimation(View view, Runnable r) {
        view.postDelayed(r, SIXTY_FPS_INTERVAL);
    }

}
