package cn.nordalor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ProductListView extends ListView {

	private int listViewHeight = -1;
	
	
	
	public int getListViewHeight() {
		return listViewHeight;
	}

	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
	}

	public ProductListView(Context context) {
		super(context);
	}
	
	
	
	public ProductListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProductListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A value of -1 or less leaves the parent's height spec alone; any other value caps the
		// height with AT_MOST. The field starts at -1, so the parent's spec is used unless set.
		super.onMeasure(widthMeasureSpec, listViewHeight > -1 ? MeasureSpec.makeMeasureSpec(listViewHeight,
				MeasureSpec.AT_MOST) : heightMeasureSpec);
	}
}
