/*
 * Abstract base for the staggered list. Subclasses supply setAdapter and keep child index equal to
 * adapter position. This class turns item taps into OnItemClickListener calls with a click sound,
 * and finds the first child whose bottom is below the scroll offset.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 瀑布流列表的AdapterView基类：子类按适配器的顺序放好条目（第i个子控件就是第i条），
 * 这里负责条目点击的回调和第一个可见条目的位置。
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 回调条目点击，没有监听时返回false */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		playSoundEffect(SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	/** 滚动位置以下第一个露出的条目，列表在顶部时为0 */
	public int getFirstVisiblePosition() {
		for (int i = 0; i < getChildCount(); i++) {
			// Child bottoms are compared with scrollY, so children are taken to be in content
			// coordinates. With no children, or none below the offset, the result is 0.
			if (getChildAt(i).getBottom() > getScrollY()) {
				return i;
			}
		}
		return 0;
	}

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}
}
