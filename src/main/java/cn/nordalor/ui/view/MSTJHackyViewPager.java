/*
 * HackyViewPager subclass that adds only its two constructors, so it has the same touch exception
 * handling.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 买手推荐页的ViewPager：同HackyViewPager，放可缩放的PhotoView。
 */
public class MSTJHackyViewPager extends HackyViewPager {

	public MSTJHackyViewPager(Context context) {
		super(context);
	}

	public MSTJHackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
