/*
 * Fetches the about-us data over HTTP and reports back through the caller's Handler. The callback
 * parses the reply with AboutJson and sends successWhat with the About, or sends failWhat on an
 * exception, a cancellation, a bad status or a bad code.
 */
package cn.nordalor.ui.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.AboutJson;
import cn.nordalor.ui.model.Response;

import org.json.JSONObject;

public class AboutExec {
	private static final String TAG = AboutExec.class.getSimpleName();
	private static AboutExec mInstance = null;

	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static AboutExec getInstance() {
		if (mInstance == null) {
			mInstance = new AboutExec();
		}
		return mInstance;
	}

	/**
	 * 获取"关于我们"信息，成功时successWhat的msg.obj是About，否则发failWhat
	 */
	public void getAbout(final Handler handler, final int successWhat, final int failWhat) {
		String url = "http://203.0.113.10/do.php?m=getabout";
		Log.i(TAG, "获取关于我们的url:" + url);
		HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCompleted(Response response) {
				try {
					JSONObject object = new JSONObject(response.getJson());
					// Success needs both HTTP 200 and a body code of 1, so status 200 with code 0
					// falls through to failWhat.
					if (response.getHttpStatusCode() == 200 && object.optInt("code") == 1) {
						Message msg = handler.obtainMessage(successWhat);
						msg.obj = new AboutJson().getAboutInfo(object.getJSONObject("info"));
						handler.sendMessage(msg);
						// Returning here keeps the failure message below from also being sent.
						return;
					}
				} catch (Exception e) {
					Log.d(TAG, "Exception", e);
				}
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(failWhat);
			}
		});
		httpParam.start();
	}
}
