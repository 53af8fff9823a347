/* Stand-in for the WeChat SDK's WXAPIFactory, which no registry serves: WeChat is not installed here, so the api only registers. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return id -> true;
    }
}
