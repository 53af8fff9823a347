/*
 * Shows one adapter item per page, placing page p at p times the width and scrolling horizontally
 * between pages; only pages within mSideBuffer of mCurrent are kept as children. Every change of
 * mCurrent goes through fillPages, which drops far pages and inflates missing ones from the
 * adapter. Drags scroll the content directly; on release snapToPage picks a page from fling
 * velocity or the nearest page, animates there with the Scroller that computeScroll steps each
 * frame, and tells the FlowIndicator. The auto-flow timer started by startAutoFlowTimer advances a
 * page every mTimeSpan, wraps to page 0, pauses on touch down and stops on detach.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的图片轮播：一页一个适配器条目，可左右滑动翻页，也可定时自动翻页（到最后一页后回到第一页）。
 * 当前页两边各保留mSideBuffer页，其余的页移除，翻到时再向适配器要。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Horizontal fling speed, in pixels per second as measured at release, beyond which the page
	 * turns however little it was dragged.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Adapter mAdapter;
	private int mCurrent;
	/**
	 * Pages kept on each side of the current one: with 2 and mCurrent 5, pages 3 to 7 are
	 * children.
	 */
	private int mSideBuffer = 2;
	/**
	 * Keyed by adapter position; each value is also a child of this view, so an entry and its
	 * child are added and removed together.
	 */
	private final SparseArray<View> mPages = new SparseArray<View>();
	private final Scroller mScroller;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	/**
	 * Set by startAutoFlowTimer and not cleared here, so the timer restarts after each touch and
	 * on reattach.
	 */
	private boolean mAutoFlow;
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;
	private VelocityTracker mVelocityTracker;

	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (getCount() > 1) {
				// With 4 pages, page 3 goes to (3 + 1) % 4 = 0, so the flow wraps to the start.
				snapToPage((mCurrent + 1) % getCount());
			}
			// Reposts itself whether or not a page turned, so the timer keeps running until its
			// callbacks are removed.
			postDelayed(this, mTimeSpan);
		}
	};

	/** 翻到新的一页时通知 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// The old pages are dropped before filling, since their positions would otherwise map to
		// the old adapter's views.
		removeAllViewsInLayout();
		mPages.clear();
		mCurrent = 0;
		fillPages();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		fillPages();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// Links the indicator back to this view; a null indicator throws here.
		mIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mAutoFlowRunnable);
		// Removing the pending run first keeps a repeated call from queuing a second runnable,
		// which would double the flow rate.
		postDelayed(mAutoFlowRunnable, mTimeSpan);
	}

	@Override
	public View getSelectedView() {
		return mPages.get(mCurrent);
	}

	@Override
	public void setSelection(int position) {
		if (getCount() == 0) {
			return;
		}
		// Stops any running snap so its remaining frames do not scroll away from the new position.
		mScroller.forceFinished(true);
		mCurrent = Math.max(0, Math.min(position, getCount() - 1));
		fillPages();
		// Jumps without animation; before layout getWidth() is 0, and onLayout re-aligns to
		// mCurrent once the size changes.
		scrollTo(mCurrent * getWidth(), 0);
		notifySwitched();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** 保证当前页两边mSideBuffer页都在，移除更远的页 */
	private void fillPages() {
		for (int i = mPages.size() - 1; i >= 0; i--) {
			// A page goes if it is beyond the buffer or at or past the adapter's count, as after
			// the data shrank.
			if (Math.abs(mPages.keyAt(i) - mCurrent) > mSideBuffer || mPages.keyAt(i) >= getCount()) {
				removeViewInLayout(mPages.valueAt(i));
				mPages.removeAt(i);
			}
		}
		int last = Math.min(getCount() - 1, mCurrent + mSideBuffer);
		for (int p = Math.max(0, mCurrent - mSideBuffer); p <= last; p++) {
			if (mPages.get(p) == null) {
				// Passes null as convertView, so a page is built afresh each time it enters the
				// buffer.
				View page = mAdapter.getView(p, null, this);
				// addViewInLayout avoids a layout request per page; the requestLayout below does
				// one pass for all changes.
				addViewInLayout(page, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
				mPages.put(p, page);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every page is forced to exactly this view's size, matching the one page per width
		// placement in onLayout.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < mPages.size(); i++) {
			// Page p spans p * width to (p + 1) * width, so scrollX = p * width shows page p; at
			// width 720, page 3 spans 2160 to 2880.
			int left = mPages.keyAt(i) * width;
			mPages.valueAt(i).layout(left, 0, left + width, b - t);
		}
		// Only re-aligns when no snap is animating, so a size change mid-animation leaves the
		// animation's target as it was.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurrent * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getCount() - 1));
		boolean changed = page != mCurrent;
		mCurrent = page;
		fillPages();
		// Starts from the current scroll, so a partly dragged page finishes from where the finger
		// left it.
		int dx = page * getWidth() - getScrollX();
		// The duration is twice the distance in ms, capped at 600: a 100 px move takes 200 ms, a
		// full 720 px page 600 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
		if (changed) {
			notifySwitched();
		}
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(mPages.get(mCurrent), mCurrent);
		}
	}

	@Override
	public void computeScroll() {
		// Steps the animation once per frame and asks for another frame until the Scroller reports
		// it finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// The gesture is taken only for a move past the touch slop that is more horizontal
			// than vertical; other moves stay with the parent and the page.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			// Pausing auto-flow keeps the timer from turning the page under the finger; the
			// release handling below restarts it.
			removeCallbacks(mAutoFlowRunnable);
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// Dragging is clamped to the first and last page: with 4 pages at width 720,
				// scrollX stays within 0..2160.
				int max = (getCount() - 1) * getWidth();
				// Moving the finger left raises scrollX, revealing the next page.
				int x = getScrollX() + (int) (mLastX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, max)), 0);
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			// Positive velocity is a rightward fling, which goes back a page.
			if (velocity > SNAP_VELOCITY && mCurrent > 0) {
				snapToPage(mCurrent - 1);
			} else if (velocity < -SNAP_VELOCITY && mCurrent < getCount() - 1) {
				snapToPage(mCurrent + 1);
			} else if (getWidth() > 0) {
				// Otherwise the nearest page: adding half a width rounds, so scrollX 1100 at width
				// 720 gives (1100 + 360) / 720 = 2.
				snapToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			// The tracker is returned after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			if (mAutoFlow) {
				startAutoFlowTimer();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoFlowRunnable);
		super.onDetachedFromWindow();
	}
}
