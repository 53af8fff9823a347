/*
 * Shows a product page in a WebView whose client keeps every followed link inside the view and
 * toggles the progress bar between page start and page finish. initData loads whatever getUrl
 * returns, and because getUrl is protected a subclass can supply another address. The back key
 * first steps back through the WebView history before leaving the screen.
 */
package cn.nordalor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

/**
 * 买手推荐商品详情：在WebView里打开商品链接(extra "url")，链接在本页里跳转。
 */
public class MSTJXQActivity extends BaseActivity {

	private WebView mstjxq_wv;
	private ProgressBar pbLoading;

	@Override
	protected int setContentViewResId() {
		return R.layout.mstjxq_layout;
	}

	@Override
	protected void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		mstjxq_wv = (WebView) findViewById(R.id.mstjxq_wv);
		mstjxq_wv.getSettings().setJavaScriptEnabled(true);
		mstjxq_wv.getSettings().setUseWideViewPort(true);
		mstjxq_wv.getSettings().setLoadWithOverviewMode(true);
		mstjxq_wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// rather than handing the address to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pbLoading.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initData() {
		String url = getUrl();
		LogUtils.e("商品链接：" + url);
		// A missing or empty extra leaves the page blank and shows a notice instead of loading
		// nothing.
		if (url == null || "".equals(url)) {
			Toast.makeText(this, "该商品没有详情", Toast.LENGTH_SHORT).show();
			return;
		}
		mstjxq_wv.loadUrl(url);
	}

	/** 商品链接 */
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the in-page history first; only when there is none left does the activity
		// close.
		if (mstjxq_wv.canGoBack()) {
			mstjxq_wv.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
