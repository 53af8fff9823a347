/*
 * Stand-in for xUtils 2's BitmapDisplayConfig, which no registry serves: the app only receives it
 * in BitmapLoadCallBack, so it carries nothing.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
