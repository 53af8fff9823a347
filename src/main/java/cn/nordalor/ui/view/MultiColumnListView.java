/*
 * Two-column staggered list. onMeasure and onLayout both walk the children in adapter order and
 * put each into the currently shorter column, with ties going to the left, so every child lands in
 * the same column in both passes. Scrolling uses the view's own scrollY, which the overridden
 * scrollTo clamps to the content height from the last layout. A GestureDetector maps drags to
 * scrollTo, flings to an OverScroller that computeScroll drains frame by frame, and taps to
 * performItemClick after hit testing in content coordinates.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 两列的瀑布流列表（相似款）：条目按顺序放进当前较矮的一列，上下拖动、快速滑动，
 * 单击条目回调OnItemClickListener；适配器数据变化时重建条目（旧条目当convertView复用）。
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	private static final int COLUMN_COUNT = 2;

	private ListAdapter mAdapter;
	/**
	 * Laid-out content height including vertical padding. It is 0 until the first layout, which
	 * makes the maximum scroll 0.
	 */
	private int mContentHeight;
	private OverScroller mScroller;
	private GestureDetector mGestureDetector;
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						mScroller.forceFinished(true);
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// distanceY is previous Y minus current Y, so dragging upward increases
						// scrollY; scrollTo clamps the result.
						scrollTo(0, (int) (getScrollY() + distanceY));
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Velocity is negated so an upward fling moves further down the content; Y
						// is bounded by 0 and getMaxScrollY().
						mScroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0,
								0, getMaxScrollY());
						postInvalidateOnAnimation();
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Touch Y is converted to content coordinates by adding the scroll offset,
						// because child bounds are unscrolled positions.
						int x = (int) e.getX(), y = (int) e.getY() + getScrollY();
						for (int i = 0; i < getChildCount(); i++) {
							View child = getChildAt(i);
							if (x >= child.getLeft() && x < child.getRight()
									&& y >= child.getTop() && y < child.getBottom()) {
								// Child index equals adapter position; the result is false when no
								// click listener is set.
								return performItemClick(child, i, mAdapter.getItemId(i));
							}
						}
						return false;
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		fillChildren();
	}

	/** 第i个子控件放第i条数据 */
	private void fillChildren() {
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			// The child at the same index is offered as convertView. If the adapter returns that
			// same view nothing moves; otherwise the new view replaces it at that index.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = mAdapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewAt(i);
				}
				// Default params fill the width and wrap the height; at measure time the width is
				// replaced by the column width anyway.
				addView(child, i, child.getLayoutParams() != null ? child
						.getLayoutParams() : new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		// Children left over from a longer previous list are removed.
		if (getChildCount() > count) {
			removeViews(count, getChildCount() - count);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division: an inner width of 721 gives columns 360 wide, and the last pixel stays
		// empty.
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int[] heights = new int[COLUMN_COUNT];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A fixed layout height is used exactly; match_parent and wrap_content, being
			// negative, are measured without a limit.
			int childHeightSpec = child.getLayoutParams().height >= 0 ? MeasureSpec
					.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					childHeightSpec);
			// These heights only choose the column, mirroring onLayout so both passes agree.
			heights[shortestColumn(heights)] += child.getMeasuredHeight();
		}
		// With an unspecified height the view wraps its taller column; otherwise it takes the
		// given size, including under AT_MOST.
		int content = Math.max(heights[0], heights[1]) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? content : MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int[] tops = new int[COLUMN_COUNT];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int column = shortestColumn(tops);
			// For example, tops {500, 320} puts the next child in column 1, at left padding plus
			// one column width and top padding plus 320.
			int left = getPaddingLeft() + column * columnWidth;
			int top = getPaddingTop() + tops[column];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			tops[column] += child.getMeasuredHeight();
		}
		mContentHeight = Math.max(tops[0], tops[1]) + getPaddingTop() + getPaddingBottom();
		// Re-applies the current scroll through the clamp, so a list that got shorter cannot stay
		// scrolled past its new end.
		scrollTo(0, getScrollY());
	}

	private static int shortestColumn(int[] heights) {
		// The right column is chosen only when strictly shorter, so equal heights pick column 0.
		return heights[1] < heights[0] ? 1 : 0;
	}

	private int getMaxScrollY() {
		return Math.max(0, mContentHeight - getHeight());
	}

	/** 滚动不超出内容 */
	@Override
	public void scrollTo(int x, int y) {
		// X is always forced to 0 and Y is clamped to 0..getMaxScrollY(); content 2000 high in an
		// 800-high view allows 0..1200.
		super.scrollTo(0, Math.max(0, Math.min(y, getMaxScrollY())));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
