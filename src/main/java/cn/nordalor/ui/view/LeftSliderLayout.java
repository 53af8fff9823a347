/*
 * Slide-out menu that lays the menu child to the left of the origin and reveals it by scrolling
 * this view to a negative X: -menuWidth when open, 0 when closed. onInterceptTouchEvent decides
 * whether a horizontal drag belongs to the menu. onTouchEvent then follows the finger and on
 * release snaps open or closed through the Scroller, which computeScroll applies frame by frame.
 * mIsOpen holds the target state and is reported to the listener on each open() or close().
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左侧滑动菜单：第一个子View是菜单（宽度取它的layout_width），第二个是主界面。
 * 打开时主界面向右滑开露出菜单；菜单打开时点主界面或向左拖动就关上。
 * 从左边缘向右拖动也能打开，除非监听器的onIsStop()说现在不许拖动。
 */
public class LeftSliderLayout extends ViewGroup {

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mEdgeWidth;// 左边缘多宽的区域可以拖出菜单
	private boolean mIsOpen;
	private boolean mDragging;
	private float mDownX, mDownY, mLastX;
	private OnLeftSliderLayoutStateListener mListener;

	public interface OnLeftSliderLayoutStateListener {
		/** 菜单打开或关上了 */
		void OnLeftSliderLayoutStateChanged(boolean bIsOpen);

		/** 返回true时这次触摸交给子View，滑动菜单不处理 */
		boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev);

		/** 返回true时不能拖动打开菜单（只能用open()打开） */
		boolean onIsStop();
	}

	public LeftSliderLayout(Context context) {
		this(context, null);
	}

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The edge zone is 24 dp converted to pixels.
		mEdgeWidth = (int) (24 * getResources().getDisplayMetrics().density);
	}

	public void setOnLeftSliderLayoutListener(OnLeftSliderLayoutStateListener listener) {
		mListener = listener;
	}

	public void open() {
		// setOpen runs at once, before the animation ends, so the listener learns the new state as
		// the slide begins.
		smoothScrollTo(-getMenuWidth());
		setOpen(true);
	}

	public void close() {
		smoothScrollTo(0);
		setOpen(false);
	}

	private void setOpen(boolean open) {
		mIsOpen = open;
		if (mListener != null) {
			mListener.OnLeftSliderLayoutStateChanged(open);
		}
	}

	private int getMenuWidth() {
		// With fewer than two children there is no menu, so the width is 0.
		return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
	}

	private void smoothScrollTo(int x) {
		// Any running animation is stopped first so the new one starts from the current position;
		// the distance is target minus current X.
		mScroller.forceFinished(true);
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		if (getChildCount() > 1) {
			View menu = getChildAt(0);
			// The menu sits at negative X, so it shows only while scrollX is negative.
			menu.layout(-menu.getMeasuredWidth(), 0, 0, height);
			getChildAt(1).layout(0, 0, r - l, height);
		} else if (getChildCount() == 1) {
			getChildAt(0).layout(0, 0, r - l, height);
		}
		// Outside an animation the scroll position is reset to match mIsOpen, so a relayout after
		// a size change leaves the menu fully open or fully closed.
		if (mScroller.isFinished()) {
			scrollTo(mIsOpen ? -getMenuWidth() : 0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A listener veto comes before all menu handling.
		if (mListener != null && mListener.OnLeftSliderLayoutInterceptTouch(ev)) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// 菜单开着时，按在主界面上由这里处理（点一下关上）
			return mIsOpen && ev.getX() > getMenuWidth();
		case MotionEvent.ACTION_MOVE:
			// A drag is claimed only when horizontal movement exceeds both the touch slop and the
			// vertical movement. Opening needs a rightward drag that started inside the edge zone;
			// closing needs any leftward drag while open. For example, with slop 16 and a press at
			// x 10, a move 20 right and 5 down opens, but 20 right and 30 down does not.
			float dx = ev.getX() - mDownX;
			boolean canOpen = !mIsOpen && dx > 0 && mDownX < mEdgeWidth
					&& (mListener == null || !mListener.onIsStop());
			if ((canOpen || mIsOpen && dx < 0) && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 菜单关着时不接没人要的触摸
			mLastX = ev.getX();
			return mIsOpen;
		case MotionEvent.ACTION_MOVE:
			// While open, any move beyond the slop counts as a drag, so a tap on the main view
			// stays a tap.
			if (mIsOpen && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				mScroller.forceFinished(true);
				// Scroll follows the finger: moving right lowers scrollX and pulls the content
				// right, clamped between -menuWidth and 0.
				int x = getScrollX() + (int) (mLastX - ev.getX());
				scrollTo(Math.max(-getMenuWidth(), Math.min(0, x)), 0);
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, a drag that ends less than halfway open closes the menu. With a 300-wide
			// menu, scrollX -140 closes and -160 opens. A tap while open also closes; a tap while
			// closed changes nothing.
			if (mDragging && getScrollX() >= -getMenuWidth() / 2 || !mDragging && mIsOpen) {
				close();
			} else if (mDragging) {
				open();
			}
			mDragging = false;
			return true;
		}
		return false;
	}
}
