/*
 * Converts one activity-configuration JSON object into an ActiveConfiguration by copying each key
 * into the matching setter. The three image paths are turned into absolute URLs under a fixed
 * host. Missing keys fall back to the org.json defaults of an empty string or zero rather than
 * failing.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.ActiveConfiguration;

import java.io.File;

import org.json.JSONObject;

public class ActiveJson {
	private static final String TAG = ActiveJson.class.getSimpleName();

	public ActiveJson() {

	}

	/**
	 * Returns null only when jsonObj is null. If an exception is thrown partway, it is logged and
	 * the partly filled object is still returned, because the object was assigned before any
	 * setter ran.
	 */
	public ActiveConfiguration getmActiveInfo(JSONObject jsonObj) {
		ActiveConfiguration activeConfiguration = null;
		if (jsonObj != null) {
			try {
				activeConfiguration = new ActiveConfiguration();
				activeConfiguration.setInviteDesc(jsonObj
						.optString("invite_desc"));
				activeConfiguration.setvDesc(jsonObj.optString("v_desc"));
				activeConfiguration.setvLevel(jsonObj.optString("v_level"));
				// File.separator is "/" on Android, so a path "img/a.png" becomes the host
				// followed by "/img/a.png". An absent key leaves the URL ending in the separator.
				activeConfiguration.setItemPicture("http://203.0.113.10"
						+ File.separator + jsonObj.optString("item_picture"));
				activeConfiguration.setItemBit(jsonObj.optInt("item_bit"));
				activeConfiguration.setItemDesc(jsonObj.optString("item_desc"));
				activeConfiguration
						.setItemTimes(jsonObj.optInt("item_times"));
				activeConfiguration.setItemTemplate(jsonObj
						.optString("item_template"));
				activeConfiguration.setItemNumber(jsonObj
						.optInt("item_number"));
				activeConfiguration.setLoveBit(jsonObj.optInt("love_bit"));
				activeConfiguration
						.setLoveDesc(jsonObj.optString("love_desc"));
				activeConfiguration
						.setLoveTimes(jsonObj.optInt("love_times"));
				activeConfiguration.setLoveTemplate(jsonObj
						.optString("love_template"));
				// love_number is read as text, unlike item_number, which matches the String type
				// of that field.
				activeConfiguration.setLoveNumber(jsonObj
						.optString("love_number"));
				activeConfiguration.setLoveEndTemplate(jsonObj
						.optString("love_end_template"));
				activeConfiguration.setManImage("http://203.0.113.10"
						+ File.separator + jsonObj.optString("man_image"));
				activeConfiguration.setWomanImage("http://203.0.113.10"
						+ File.separator + jsonObj.optString("woman_image"));
				activeConfiguration.setMobileNumber(jsonObj
						.optString("mobile"));
				activeConfiguration.setMessageNumber(jsonObj
						.optString("message_number"));
			} catch (Exception e) {
				Log.d(TAG, "Exception", e);
			}
		}
		return activeConfiguration;
	}

}
