/*
 * Serves as the WeChat callback entry for Umeng social sharing. It passes each lifecycle hook,
 * request and response to WXCallbackActivity, and writes an error-level log line around most of
 * these calls.
 */
package cn.nordalor.ui.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected IWXAPI getWXApi() {
		// Logs before delegating, unlike handleIntent, initWXHandler, onReq and onResp, which log
		// only after super returns.
		LogUtils.e("initWXHandler------------------------------");
		return super.getWXApi();
	}
	
	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		LogUtils.e("initWXHandler------------------------------");
	}
	
	@Override
	protected void initWXHandler() {
		super.initWXHandler();
		LogUtils.e("initWXHandler------------------------------");
	}
	
	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);
		LogUtils.e("req:"+req.toString());
	}
	
	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
		// toString is called explicitly, so a null resp throws NullPointerException here.
		LogUtils.e("resp:"+resp.toString());
	}

}
