/*
 * Ties WebView page events to HuoDongActivity's spinner. The spinner is shown when a page starts
 * and hidden when it finishes or fails; a failure also shows a "load failed" toast and logs the
 * error details. Links are opened inside the same WebView.
 */
package cn.nordalor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

class HuoDongWebViewClient extends WebViewClient{
	
	final HuoDongActivity activity;

	HuoDongWebViewClient(HuoDongActivity roadSafe) {
		this.activity = roadSafe;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.pbLoading.setVisibility(View.VISIBLE);
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links load in this WebView instead of handing off to a browser.
		view.loadUrl(url);
		return false;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		LogUtils.d("description:"+description);
		LogUtils.d("failingUrl:"+failingUrl);
		LogUtils.d("errorCode:"+errorCode);
		// Uses the activity's package-visible context field to show the toast.
		Toast.makeText(activity.mContext, "加载失败", Toast.LENGTH_LONG).show();
		activity.pbLoading.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.pbLoading.setVisibility(View.GONE);
	}


}
