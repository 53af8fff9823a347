/*
 * Contract for an indicator bound to a ViewFlow, receiving its switch and scroll events.
 */
package cn.nordalor.ui.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	public void setViewFlow(ViewFlow view);
	public void onScrolled(int h, int v, int oldh, int oldv);

}
