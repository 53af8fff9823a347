/*
 * ScrollView that reports scroll activity to one listener. Every scroll change calls
 * onScrollChanged and onScrolling, and each finger move calls onScrolling2. A delayed Runnable
 * reports onScrollStopped once STOP_DELAY ms pass with no further scroll change or release and no
 * finger down. mTouching is shared between the touch handler and that Runnable, holding back the
 * stop report while a finger stays on the screen.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能报告滚动状态的ScrollView：滚动中、手指拖动、停止滚动，以及是否到了顶部或底部。
 */
public class MyScrollView extends ScrollView {

	/** 停止滚动后多久报告停止（毫秒） */
	private static final int STOP_DELAY = 100;

	private ScrollListener mScrollListener;
	/**
	 * True from touch down until up or cancel.
	 */
	private boolean mTouching;

	private final Runnable mStopCheck = new Runnable() {
		@Override
		public void run() {
			if (!mTouching && mScrollListener != null) {
				mScrollListener.onScrollStopped();
			}
		}
	};

	public interface ScrollListener {
		/** 滚动位置变了 */
		void onScrollChanged(int l, int t, int oldl, int oldt);

		/** 内容在滚动（手指拖动、惯性或代码滚动） */
		void onScrolling();

		/** 手指在拖动内容 */
		void onScrolling2();

		/** 滚动停下来了 */
		void onScrollStopped();
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(ScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	public boolean isAtBottom() {
		View child = getChildAt(0);
		// With no child the view counts as at the bottom. Otherwise the bottom is reached when the
		// visible bottom edge covers the child height plus vertical padding.
		return child == null || getScrollY() + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			// Touch down cancels a pending stop report.
			removeCallbacks(mStopCheck);
			break;
		case MotionEvent.ACTION_MOVE:
			mTouching = true;
			if (mScrollListener != null) {
				mScrollListener.onScrolling2();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			removeCallbacks(mStopCheck);
			// Release schedules a stop check; a fling that follows keeps postponing it through
			// onScrollChanged.
			postDelayed(mStopCheck, STOP_DELAY);
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null) {
			mScrollListener.onScrollChanged(l, t, oldl, oldt);
			mScrollListener.onScrolling();
		}
		// 每次移动都把停止检查往后推，最后一次移动之后才报告停止
		removeCallbacks(mStopCheck);
		postDelayed(mStopCheck, STOP_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending check so the listener is not called after the view is detached.
		removeCallbacks(mStopCheck);
		super.onDetachedFromWindow();
	}
}
