/*
 * Turns the "info" object of an about reply into an About, prefixing a server path to the logo and
 * copying tel, web and email.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.About;

import java.io.File;

import org.json.JSONObject;

public class AboutJson {
	private static final String TAG = AboutJson.class.getSimpleName();

	public About getAboutInfo(JSONObject object){
		About mInfo=null;
		if (object != null) {
			try {
				mInfo = new About();
				mInfo.setLogo("http://203.0.113.10"+ File.separator+object.optString("logo"));

				mInfo.setTel(object.optString("tel"));
				mInfo.setWeb(object.optString("web"));
				mInfo.setEmail(object.optString("email"));
			} catch (Exception e) {
				Log.d(TAG, "Exception", e);
			}

		}
		// A null object gives null, and missing keys become empty strings through optString.
		return mInfo;
		
	}
}
