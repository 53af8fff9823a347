/*
 * Wraps another WebChromeClient, forwarding progress to it and routing both file-chooser entry
 * points into one overridable method.
 */
package cn.nordalor.ui.utils;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 社区网页的WebChromeClient：网页要选图片上传时调用openFileChooser，由子类打开选图界面，
 * 选中的图片交给uploadMsg(取消时交null)。新系统的onShowFileChooser也转到openFileChooser。
 * 加载进度交给包着的WebChromeClient。
 */
public class SheQuWebChromeClient extends WebChromeClient {
	/**
	 * This must not be null, because every progress update is passed to it.
	 */
	private WebChromeClient mWebChromeClient;

	public SheQuWebChromeClient(WebChromeClient webChromeClient) {
		mWebChromeClient = webChromeClient;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		mWebChromeClient.onProgressChanged(view, newProgress);
	}

	/** 选图片；子类不打开选图界面时当作取消 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMsg.onReceiveValue(null);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// An empty accept list becomes "", and capture is reduced to "camera" or "".
		String[] acceptTypes = fileChooserParams.getAcceptTypes();
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri uri) {
				// A picked Uri becomes a one-element array, and null stays null, which cancels.
				filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
			}
		}, acceptTypes.length > 0 ? acceptTypes[0] : "", fileChooserParams.isCaptureEnabled() ? "camera" : "");
		// Returning true tells WebView that filePathCallback will be answered.
		return true;
	}
}
