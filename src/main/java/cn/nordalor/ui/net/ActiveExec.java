/*
 * Loads the active configuration either from the server or from shared preferences. With refresh
 * true, the request runs asynchronously: a code of 1 caches the raw reply and posts message 221
 * with the parsed ActiveConfiguration in a Bundle, and the method returns null. With refresh
 * false, the stored configuration is read and returned directly. Both paths pass the static
 * Context last set by getInstance(Context).
 */
package cn.nordalor.ui.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.ActiveJson;
import cn.nordalor.ui.model.ActiveConfiguration;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import org.json.JSONObject;

public class ActiveExec {
	private static ActiveExec mInstance = null;
	ActiveJson mActiveJson = new ActiveJson();
	static final String TAG = ActiveExec.class.getSimpleName();
	static Context mContext;
	SharedPreferenceUtils preferenceUtils=SharedPreferenceUtils.getInstance();
    public static ActiveExec getInstance() {
		if (mInstance == null) {
			mInstance = new ActiveExec();
		}
		return mInstance;
	}
    public static ActiveExec getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new ActiveExec();
		}
		// The Context is replaced on every call, even when the instance already exists.
		ActiveExec.mContext = mContext;
		return mInstance;
	}
	public ActiveConfiguration execActiveConfig(final Handler handler,boolean refresh) {
		ActiveConfiguration mActiveConfig=null;
		if (refresh) {
			String url = "http://203.0.113.10"
					+ "/do.php?m=activeconfig";
			HttpParam mHttpParam = new HttpParam(url, 0,  new HttpTaskCallback() {
				@Override
				public void onException(Exception e) {
					handler.sendEmptyMessage(409);
					
				}

				@Override
				public void onCompleted(Response mResponse) {
					// A null response sends 62, as does any status other than 200.
					if (mResponse == null)
						handler.sendEmptyMessage(62);
					else {
						Log.d(TAG, "HttpStatusCode:"+ mResponse.getHttpStatusCode());
						switch (mResponse.getHttpStatusCode()) {
						case 200:
							String activeData = mResponse.getJson();
							try {
								JSONObject activeConfig = new JSONObject(activeData);
								// getInt throws when code is missing, which ends in the catch and
								// sends no message. Code 0 sends 409, and any other code sends
								// nothing.
								switch (activeConfig.getInt("code")) {
								case 0:
									handler.sendEmptyMessage(409);
									break;
								case 1:
									// The whole raw reply string is stored before info is parsed.
									preferenceUtils.setActiveConfig(mContext,activeData);
									JSONObject info = activeConfig.getJSONObject("info");
									ActiveConfiguration mInfo=mActiveJson.getmActiveInfo(info);
									Message msgObj = new Message();
									msgObj.what = 221;
									Bundle data = new Bundle();
									data.putParcelable("active_configuration", mInfo);
									msgObj.setData(data);
									handler.sendMessage(msgObj);
									break;
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
								handler.sendEmptyMessage(62);
							break;
						}
					}
				}

				@Override
				public void onCancelled() {
					// Cancellation sends 222 rather than a failure code.
					handler.sendEmptyMessage(222);
				}
			});
			mHttpParam.start();
		}else{
			mActiveConfig=preferenceUtils.getActiveConfig(mContext);
		}
		return mActiveConfig;
	}

}
