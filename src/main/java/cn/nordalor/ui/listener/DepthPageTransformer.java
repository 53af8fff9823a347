/*
 * ViewPager calls transformPage for each page with its offset from the current page, and the
 * method picks one of three cases by that offset.
 */
package cn.nordalor.ui.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：左边的页照常滑走，右边的页原地淡入、由小变大，像从后面升上来。
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		if (position <= -1 || position >= 1) {
			// 看不见的页
			view.setAlpha(0);
		} else if (position <= 0) {
			// A page that was shrunk or shifted while on the right must be restored once it
			// reaches the centre or moves left.
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else {
			// 抵消默认的滑动，页停在原地淡入
			view.setAlpha(1 - position);
			view.setTranslationX(view.getWidth() * -position);
			// At position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}
}
