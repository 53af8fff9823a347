/*
 * Implementers answer one boolean query, isOnclick, whenever the holder asks for it.
 */
package cn.nordalor.ui.listener;

public interface OptionListener {
    boolean isOnclick();
}
