/*
 * Shows an activity page in a WebView and prepares sharing. onCreate runs initIntent, initView and
 * initData in that order, so the "huodong_url" extra is read before the page is loaded. initData
 * gets the social share service and asks UserExec for share content, with the reply going to
 * HuoDongHandler. HuoDongWebViewClient shows and hides the spinner as the page loads.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 活动详情
 */
public class HuoDongActivity extends BaseActivity implements OnClickListener {

	Context mContext = this;
	ProgressBar pbLoading;
	private UMSocialService mController;
	private ImageButton zzcs_back_btn;
	private WebView zzcs_wv;

	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	private Handler mHandler = new  HuoDongHandler(this);

	private String mUrl;
	private String contentString,contentUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_layout);

		initIntent();
		initView();
		initData();
	}
	// 联网获取分享内容
	protected void initData() {
		// The service is created only once, even if initData runs again.
		if (mController == null) {
			mController=UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		// The reply arrives at HuoDongHandler, which does not act on any message code.
		UserExec.getInstance().shareContent(mHandler,
				3);

		
	}

	private void initIntent() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("huodong_url");
	}

	protected void initView() {
		//显示正在加载
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);        
		zzcs_wv = (WebView) findViewById(R.id.zzcs_wv);
		zzcs_back_btn = (ImageButton) findViewById(R.id.zzcs_back_btn);
		zzcs_back_btn.setOnClickListener(this);
		zzcs_wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = zzcs_wv.getSettings();
		// Scripts and DOM storage are enabled so that pages relying on them can run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		//将图片调整到适合webview的大小
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		// 设置默认为单栏显示
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		// 支持放大缩小的级别之类.
		webSettings.setDefaultZoom(ZoomDensity.FAR);
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		zzcs_wv.loadUrl(mUrl);
		// The client keeps navigation inside this view and drives pbLoading.
		zzcs_wv.setWebViewClient(new HuoDongWebViewClient(this));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.zzcs_back_btn://返回
			finish();
			break;
		}

	}
	

	
	/**
	 * Closes the screen without any extra cleanup, just like the back button.
	 */
	protected void back() {
		finish();
	}


}
