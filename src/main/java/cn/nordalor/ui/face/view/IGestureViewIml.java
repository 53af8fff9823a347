/*
 * Callbacks for a gesture-driven view: redraw its own canvas, and react to a tap.
 */
package cn.nordalor.ui.face.view;

public interface IGestureViewIml {
	/**
	 * 什么也不做，就刷新一下自己的画布
	 * */
	public void refreshView();

	/**
	 * 几只手势点击了
	 * */
	public void gestureTaped();
}
