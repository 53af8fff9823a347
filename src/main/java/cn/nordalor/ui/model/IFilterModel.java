/*
 * Implementers expose one String through getFilterKey; nothing else is required.
 */
package cn.nordalor.ui.model;

public interface IFilterModel {
    String getFilterKey();
}
