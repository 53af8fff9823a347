/*
 * Overlays a header on a RecyclerView instead of putting it into the adapter. attachTo adds the
 * header to the list's parent, gives list position 0 a top offset equal to the header's height,
 * and moves the header up by the list's vertical scroll offset on each scroll so the two travel
 * together. When the header's height changes, the item decorations are recomputed so the gap
 * follows it. setContent fills the header's text from the saved need string.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

/**
 * 推荐商品列表的头部：放在列表上面，列表的第一行让出头部的高度，列表滚动时头部跟着滚。
 * 头部显示用户发布的需求。
 */
public class RecomendViewHeader extends RelativeLayout {

	public RecomendViewHeader(Context context) {
		super(context);
	}

	public RecomendViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 布局的根是RecomendViewHeader */
	public static RecomendViewHeader fromXml(Context context, int layoutRes) {
		// The cast throws ClassCastException unless the layout's root element is this class;
		// inflating with a null parent drops the root's own layout_ attributes.
		return (RecomendViewHeader) LayoutInflater.from(context).inflate(layoutRes, null);
	}

	/** 列表的父布局须是FrameLayout */
	public void attachTo(final RecyclerView recyclerView) {
		((ViewGroup) recyclerView.getParent()).addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
					RecyclerView.State state) {
				if (parent.getChildAdapterPosition(view) == 0) {
					// The header's height is read when offsets are computed, so before the header
					// is laid out it is 0 and the first row starts at the very top.
					outRect.top = getHeight();
				}
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				// Uses the absolute offset rather than summing dy, so the header cannot drift;
				// after scrolling 120 px down it sits at translationY -120.
				setTranslationY(-rv.computeVerticalScrollOffset());
			}
		});
		// 头部量好高度后，列表重新排一次
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot,
					int or, int ob) {
				// Only a height change alters the gap above row 0, so a mere move of the header
				// triggers no recomputation.
				if (b - t != ob - ot) {
					recyclerView.invalidateItemDecorations();
				}
			}
		});
	}

	/** 显示用户发布的需求 */
	public void setContent(Context context, Handler handler) {
		// A null saved value is shown as empty text.
		String xuQiu = SharedPreferenceUtils.getInstance().getMyXQ(context);
		((TextView) findViewById(R.id.recomend_xq_tv)).setText(xuQiu != null ? xuQiu : "");
	}
}
