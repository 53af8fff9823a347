/*
 * Parses designer data in two forms. The list form adds a liked flag for each entry, derived from
 * a comma-separated id string. The detail form also collects showcase picture URLs. Image paths
 * get a fixed host prefix, and absent keys fall back to empty strings or zero.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.Adviser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SheJiShiJson {
	private static final String TAG = SheJiShiJson.class.getSimpleName();

	public SheJiShiJson() {

	}

	/**
	 * Parses the adviser list; zanStr holds the comma-separated ids of the
	 * advisers that are marked as liked.
	 */
	public ArrayList<Adviser> getSheJiShiData(JSONArray jsonObj, String zanStr) {
		ArrayList<Adviser> shejishiList = null;
		String[] zans = null;
		try {
			// zans stays null when zanStr is null or empty, or when the array is empty; in that
			// case every adviser gets isZan 0.
			if ((jsonObj != null) && (jsonObj.length() > 0) && (zanStr != null)
					&& !"".equals(zanStr)) {
				zans = zanStr.split(",");
			}
			// The list is created before the loop, so an empty array yields an empty list. A null
			// jsonObj throws in the loop condition; the exception is logged and the empty list is
			// returned.
			shejishiList = new ArrayList<Adviser>();
			for (int i = 0; i < jsonObj.length(); i++) {
				JSONObject shejishiObj = jsonObj.optJSONObject(i);

				Adviser shejishi = null;
				boolean flag = false;
				// The scan does not stop at the first match, so a duplicate id in zanStr still
				// only sets the flag.
				if ((zans != null) && (zans.length > 0)) {
					for (int m = 0; m < zans.length; m++) {
						// The like check compares the "adviserId" key, the same id stored below;
						// with zanStr "3,7" an adviser whose adviserId is
						// "7" is marked liked. A null array element throws here and ends parsing.
						if (shejishiObj.optString("adviserId").equals(zans[m])) {
							flag = true;
						}
					}
				}
				shejishi = new Adviser();
				shejishi.setAdviserId(shejishiObj.optInt("adviserId"));
				shejishi.setName(shejishiObj.optString("name"));
				shejishi.setPhotoPath("http://203.0.113.10/"
						+ shejishiObj.optString("photoPath"));
				shejishi.setAutographPath("http://203.0.113.10/"
						+ shejishiObj.optString("autographPath"));
				// The list form reads the adviser sex from "attireSex", while the detail form sets
				// it from "adviserSex".
				shejishi.setAdviserSex(shejishiObj.optInt("attireSex"));
				shejishi.setZanNumber(shejishiObj.optInt("zan"));
				shejishi.setGuanZhuNumber(shejishiObj.optInt("guanzhu"));
				shejishi.setIdea(shejishiObj.optString("idea"));

				if (flag) {
					shejishi.setIsZan(1);
				} else {
					shejishi.setIsZan(0);
				}
				shejishiList.add(shejishi);
			}
		} catch (Exception e) {
			Log.d(TAG, "设计师列表解析异常-------", e);
		}
		return shejishiList;
	}

	/**
	 * Returns null for a null input. In that case the second try block throws on jsonObj and only
	 * logs the exception.
	 */
	public Adviser getSheJiShiXiangQingData(JSONObject jsonObj) {
		Adviser adviser = null;
		if (jsonObj != null) {
			try {

				adviser = new Adviser();
				adviser.setName(jsonObj.optString("name"));
				adviser.setMajor(jsonObj.optString("major"));
				adviser.setAutographPath("http://203.0.113.10/"
						+ jsonObj.optString("autographPath"));
				adviser.setSuppliersId(jsonObj.optInt("suppliersId"));
				adviser.setAdviserId(jsonObj.optInt("adviserId"));
				adviser.setZanNumber(jsonObj.optInt("zan"));
				adviser.setPhotoPath("http://203.0.113.10/"
						+ jsonObj.optString("photoPath"));
				adviser.setAttireSex(jsonObj.optInt("attireSex"));
				adviser.setGuanZhuNumber(jsonObj.optInt("guanzhu"));
				adviser.setBirthday(jsonObj.optString("birthday"));
				adviser.setSchool(jsonObj.optString("school"));
				adviser.setExperiencce(jsonObj.optString("experience"));
				adviser.setStyle(jsonObj.optString("style"));
				adviser.setIdea(jsonObj.optString("idea"));
				adviser.setExp(jsonObj.optString("exp"));
				adviser.setAwarding(jsonObj.optString("awarding"));
				adviser.setAdviserSex(jsonObj.optInt("adviserSex"));
				adviser.setMobile(jsonObj.optString("mobile"));
				adviser.setMessageMobile(jsonObj.optString("messageMobile"));
			} catch (Exception e) {
				Log.d(TAG, "Exception", e);
			}
		}
		// This block runs independently of the first. A missing "advshows" key makes getJSONArray
		// throw; the exception is logged and the adviser keeps no picture list. Each object's
		// "showpic" becomes host + "/" + path, and non-object entries are skipped. setList is
		// re-applied with the same growing list.
		try {
			JSONArray advshows = jsonObj.getJSONArray("advshows");
			if (advshows != null && advshows.length() > 0) {
				ArrayList<String> shejishiList = new ArrayList<String>();
				for (int i = 0; i < advshows.length(); i++) {
					JSONObject shejishiObj = advshows.optJSONObject(i);
					if (shejishiObj != null) {
						shejishiList.add("http://203.0.113.10/"
								+ shejishiObj.optString("showpic"));
						adviser.setList(shejishiList);
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "设计师列表解析异常-------", e);
		}
		return adviser;
	}




}
