/*
 * Callback whose onRefresh receives a single boolean flag from the caller.
 */
package cn.nordalor.ui.listener;

public interface RefreshAllKeyWord {
    public void onRefresh(boolean refresh);
}
