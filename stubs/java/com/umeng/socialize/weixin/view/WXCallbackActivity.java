/*
 * Stand-in for Umeng share's WeChat callback activity, which no registry serves: WeChat never calls
 * back here, so it hands nothing on and closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWXHandler();
        handleIntent(getIntent());
        finish();
    }

    protected IWXAPI getWXApi() {
        return WXAPIFactory.createWXAPI(this, null, false);
    }

    protected void initWXHandler() {
    }

    protected void handleIntent(Intent intent) {
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
