package cn.nordalor.ui.model;

/**
 * A province, city or district held in MainApplication's lists.
 */
public class CityInfo {
}
