/*
 * Subclass of the platform MediaController that only passes the context on to the superclass.
 */
package cn.nordalor.ui.view;

import android.content.Context;

/**
 * 视频播放控制条（播放/暂停、进度），用于引导视频和逛逛视频。
 */
public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}
}
