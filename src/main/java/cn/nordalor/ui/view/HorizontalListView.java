/*
 * Horizontal adapter view that creates one child per adapter item and lays them out left to right,
 * shifted by mOffset. It scrolls by changing mOffset and requesting a new layout, not by View
 * scrolling. A GestureDetector turns drags into direct offset changes and flings into a Scroller
 * animation that computeScroll feeds back through scrollToOffset. Taps and long presses become
 * item callbacks through hit testing against child bounds. The data observer rebuilds every child
 * on each change, and child index equals adapter position throughout.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表（形象栏）：条目从左到右排开，可拖动、甩动，点击和长按交给AdapterView的监听器。
 * 形象栏条目不多，所以每个条目都有一个子View，getChildAt(position)就是第position个条目。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Kept within 0..getMaxOffset() by scrollToOffset; onLayout places the first child at
	 * paddingLeft minus this value.
	 */
	private int mOffset;// 横向滚动的距离
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;

	/**
	 * A data change and an invalidation both rebuild all children from scratch.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling so the finger takes over at once. Returning
				// true is needed for the detector to report the scroll and fling events that
				// follow.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once a drag starts, the parent is asked not to intercept, so a scrolling parent
				// cannot take the horizontal drag. distanceX is previous X minus current X, so
				// dragging left gives a positive distance and a larger offset.
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollToOffset(mOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling (negative velocity) must increase
				// the offset; the fling is bounded to 0..getMaxOffset().
				mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, getMaxOffset(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = getPositionAt(e);
				// A tap outside every item gives -1 and is ignored.
				if (position >= 0) {
					performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = getPositionAt(e);
				if (position >= 0 && getOnItemLongClickListener() != null) {
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
							getChildAt(position), position, mAdapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts scrolled to the left edge.
		mOffset = 0;
		fillItems();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Uses child index as adapter position, so an out-of-range position gets null and does
		// nothing. getLeft already includes the shift; for example, with no padding, a child at
		// left -60 while the offset is 100 gives a target offset of 40.
		View child = getChildAt(position);
		if (child != null) {
			scrollToOffset(child.getLeft() + mOffset);
		}
	}

	/** 按适配器重建条目，旧的子View作为convertView交给适配器复用 */
	private void fillItems() {
		// Old children are saved before removal so each can be passed to the adapter as
		// convertView for the same index. Old children beyond the new count are dropped.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without layout params get wrap-content width and full height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout avoids a layout request for each child; one requestLayout follows
			// the loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get the inner height exactly unless the parent leaves the height unspecified.
		// Width is always measured unspecified, so each item takes its natural width.
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Unless the height is fixed, the view takes the height of its tallest child plus vertical
		// padding.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), maxHeight + getPaddingTop() + getPaddingBottom());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed end to end from the left padding and moved left by the scroll
		// offset.
		int left = getPaddingLeft() - mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	/**
	 * Total content width (children plus horizontal padding) minus the view width, never below 0.
	 * For example, content 900 wide in a 600-wide view allows offsets 0..300.
	 */
	private int getMaxOffset() {
		int width = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return Math.max(0, width - getWidth());
	}

	private void scrollToOffset(int offset) {
		// Clamps the offset to 0..getMaxOffset() and requests a layout only when the value
		// actually changes.
		int newOffset = Math.max(0, Math.min(offset, getMaxOffset()));
		if (newOffset != mOffset) {
			mOffset = newOffset;
			requestLayout();
		}
	}

	/**
	 * Hit test by X only, against child bounds that already include the scroll offset; the
	 * vertical position is ignored.
	 */
	private int getPositionAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame applies the scroller's current X and schedules another
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollToOffset(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector handles nearly every event, since onDown returns true.
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
