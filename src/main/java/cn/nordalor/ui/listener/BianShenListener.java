/*
 * Callback whose one method, onfresh, receives three int values from the caller.
 */
package cn.nordalor.ui.listener;

public interface BianShenListener {
    public void onfresh(int i, int j, int k);
}
