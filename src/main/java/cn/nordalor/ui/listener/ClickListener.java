/*
 * Callback whose single method, click, receives one int from the caller.
 */
package cn.nordalor.ui.listener;

public interface ClickListener {

	public void click(int num);
}
