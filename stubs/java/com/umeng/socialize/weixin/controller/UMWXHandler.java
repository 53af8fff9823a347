/* Stand-in for Umeng share's WeChat handler, which no registry serves: WeChat is never installed here. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId) {
    }

    public boolean isClientInstalled() {
        return false;
    }

    public void setToCircle(boolean toCircle) {
    }

    public void addToSocialSDK() {
    }
}
