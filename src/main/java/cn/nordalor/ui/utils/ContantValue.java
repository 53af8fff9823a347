package cn.nordalor.ui.utils;

import cn.nordalor.ui.R;

/**
 * 常量
 */
public class ContantValue {

	/** 面板的进出动画：0 淡入，1 淡出，2 向下收起，3 向上弹出 */
	public static final int[] simple = { R.anim.fade_in, R.anim.fade_out,
			R.anim.push_bottom_out, R.anim.push_bottom_in };
}
