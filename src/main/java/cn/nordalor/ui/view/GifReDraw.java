/*
 * Callback that redraws a GIF frame and returns an int result.
 */
package cn.nordalor.ui.view;

public interface GifReDraw {
	/**
	 * draw
	 */
	public int reDraw();

}
