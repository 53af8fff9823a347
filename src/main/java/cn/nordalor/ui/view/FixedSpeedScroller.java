/*
 * Scroller whose startScroll ignores the duration it is given and uses mDuration instead (250 ms
 * unless setmDuration changes it). Each scroll it runs therefore takes the same time, however far
 * it travels.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的滚动器：换到ViewPager里后，每次翻页都用mDuration毫秒，不管翻多远。
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}
}
