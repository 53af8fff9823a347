/*
 * Turns a user JSON object into a User, reading ids, names and points with opt getters so missing
 * keys give 0 or "". A null object returns null.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.User;

import java.io.File;

import org.json.JSONObject;

public class UserJson {
	private static final String TAG = UserJson.class.getSimpleName();

	public User getUser(JSONObject jsonObj) {
		User user = null;
		if (jsonObj != null) {
			try {
				user = new User();
				
				// 用户行象id
				user.setXingxiang_id(jsonObj.optInt("wardrobe_id"));

				// 用户行象name
				user.setXingxiang_name(jsonObj.optString("wardrobe_name"));
				// 用户ID
				user.setUserServerId(jsonObj.optInt("user_id"));

				// 用户昵称
				user.setUserNickName(jsonObj.optString("user_name"));

				// 用户头像
				user.setUserAvatarUrl("http://203.0.113.1" + (File.separator)
						+ jsonObj.optString("logo_path"));
				// 用户积分
				user.setmJiFen(jsonObj.optInt("rank_points"));
			}catch(Exception e){
					Log.d(TAG, "JSONException", e);
				}
			}
		return user;
	}

}
