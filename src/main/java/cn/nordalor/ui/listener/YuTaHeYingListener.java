/*
 * Callback whose onYTHY receives one String argument from the caller.
 */
package cn.nordalor.ui.listener;

public interface YuTaHeYingListener {
    public void onYTHY(String propoton);
}
