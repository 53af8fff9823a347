/*
 * Single-method callback: implementers act when the holder calls onLazyLoad.
 */
package cn.nordalor.ui.listener;

public interface AdviserListener {
    public void onLazyLoad();
}
