/*
 * Layout manager that measures the RecyclerView as the sum of all item heights. onMeasure gets
 * each item from the Recycler and measures it at the parent width minus padding and margins, with
 * unlimited height. It adds the item's height and vertical margins, then hands the view back to
 * the recycler.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 竖直的LinearLayoutManager：量出全部条目的高度之和作为列表高度，
 * 这样放在ScrollView里的RecyclerView(高度不限)能显示全部条目。
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

	public MyLinearLayoutManager(Context context) {
		super(context);
		// 用下面自己的测量，不用RecyclerView的自动测量
		setAutoMeasureEnabled(false);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < state.getItemCount(); i++) {
			View child = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight()
					+ lp.leftMargin + lp.rightMargin, lp.width),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			recycler.recycleView(child);
		}
		// resolveSize lets an exact or AT_MOST height limit the summed total; an unspecified
		// height uses the total as is.
		setMeasuredDimension(width, View.resolveSize(height, heightSpec));
	}
}
