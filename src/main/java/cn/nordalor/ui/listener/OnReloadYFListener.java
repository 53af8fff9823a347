/*
 * Callback with one no-argument method, onReload, for the holder to invoke.
 */
package cn.nordalor.ui.listener;

public interface OnReloadYFListener {
    void onReload();
}
