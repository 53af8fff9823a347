/*
 * Turns server JSON into model objects for the UI layer, with one stateless method per model type.
 * List methods walk the array by index and copy fields with opt getters, so a missing key yields
 * an empty string, 0 or 0L rather than failing. Null or empty input returns null, not an empty
 * list. Any exception is logged at debug level and whatever was built so far is returned, so
 * callers may get a partial result and must check for null.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.App;
import cn.nordalor.ui.model.FriendAdviser;
import cn.nordalor.ui.model.Keyword;
import cn.nordalor.ui.model.LoveOutreach;
import cn.nordalor.ui.model.PayPattern;
import cn.nordalor.ui.model.Score;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonJson {

	/**
	 * Log tag used by every catch block below.
	 */
	private static final String TAG = CommonJson.class.getSimpleName();
	
	/**
	 * Builds one AdviserMessage per array element; ids are read as ints and every other field as a
	 * string, so a missing message_id becomes 0.
	 */
	public ArrayList<AdviserMessage> getNewMessageList(JSONArray jsonObj){
		ArrayList<AdviserMessage> adviserMessageList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				adviserMessageList = new ArrayList<AdviserMessage>();
				for (int i = 0; i < jsonObj.length(); i++) {
					// optJSONObject returns null for an element that is not an object; the next
					// call then throws, ending the loop with only the messages parsed so far.
					JSONObject appObj = jsonObj.optJSONObject(i);
					AdviserMessage adviserMessage = new AdviserMessage();
					adviserMessage.setMessageId(appObj.optInt("message_id"));
					adviserMessage.setMessageContent(appObj.optString("message"));
					adviserMessage.setAdviserId(appObj.optInt("adviser_id"));
					adviserMessage.setMessageTime(appObj.optString("sent_time"));
					adviserMessage.setWardrobeId(appObj.optInt("wardrobe_id"));
					adviserMessage.setAttireId(appObj.optString("attire_id"));
					adviserMessage.setAdviserName(appObj.optString("adviser_name"));
					// The key is read with a capital L; JSON keys are case sensitive, so it must
					// match the server's spelling exactly.
					adviserMessage.setAutographLogo(appObj.optString("autograph_Logo"));
					adviserMessage.setAutographPath(appObj.optString("autograph_path"));
					adviserMessage.setDesc(appObj.optString("desc"));
					adviserMessage.setKeyWord(appObj.optString("keyword"));
					adviserMessage.setMobile(appObj.optString("mobile"));
					adviserMessage.setMessageMoblie(appObj.optString("message_mobile"));
					// The thumbnail path is joined to the fixed host with File.separator, which is
					// a slash on Android, so "img/a.jpg" becomes host + "/img/a.jpg"; a missing
					// thume still yields the host plus a trailing slash.
					adviserMessage.setThume("http://203.0.113.3" + File.separator + appObj.optString("thume"));
					adviserMessageList.add(adviserMessage);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return adviserMessageList;
	}
	
	
	/**
	 * Collects the attire_style value of each element, then inserts a fixed 全部 ("all") entry at
	 * index 0 so a filter list starts with an all option; two styles give three entries.
	 */
	public ArrayList<Keyword> getWardrobeKeywordList(JSONArray jsonObj){
		ArrayList<Keyword> keywordList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				keywordList = new ArrayList<Keyword>();
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject appObj = jsonObj.optJSONObject(i);
					Keyword keyword = new Keyword();
					keyword.setStylekeyWord(appObj.optString("attire_style"));
					keywordList.add(keyword);
				}
				// Added only after a non-empty array, so empty input still returns null rather
				// than a list holding just this entry.
				Keyword keyword = new Keyword();
				keyword.setStylekeyWord("全部");
				keywordList.add(0, keyword);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return keywordList;
	}
	
	/**
	 * Same shape as getWardrobeKeywordList but reads attire_occasion; the values still go into the
	 * style field of Keyword.
	 */
	public ArrayList<Keyword> getWardrobeKeywordList2(JSONArray jsonObj){
		ArrayList<Keyword> keywordList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				keywordList = new ArrayList<Keyword>();
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject appObj = jsonObj.optJSONObject(i);
					Keyword keyword = new Keyword();
					keyword.setStylekeyWord(appObj.optString("attire_occasion"));
					keywordList.add(keyword);
				}
				Keyword keyword = new Keyword();
				keyword.setStylekeyWord("全部");
				keywordList.add(0, keyword);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return keywordList;
	}
	
	/**
	 * Same pattern for price ranges, reading only price_name; the min and max bounds are not
	 * copied here.
	 */
	public ArrayList<Keyword> getWardrobeKeywordList3(JSONArray jsonObj){
		ArrayList<Keyword> keywordList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				keywordList = new ArrayList<Keyword>();
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject appObj = jsonObj.optJSONObject(i);
					Keyword keyword = new Keyword();
					keyword.setStylekeyWord(appObj.optString("price_name"));
					keywordList.add(keyword);
				}
				Keyword keyword = new Keyword();
				keyword.setStylekeyWord("全部");
				keywordList.add(0, keyword);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return keywordList;
	}
	
	
	/**
	 * Builds FriendAdviser entries from user records; the logo URL is set only when the record has
	 * a non-empty user_logo.
	 */
	public ArrayList<FriendAdviser> getFriendAdviserList(JSONArray jsonObj){
		ArrayList<FriendAdviser> friendAdviserList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				friendAdviserList = new ArrayList<FriendAdviser>();
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject appObj = jsonObj.optJSONObject(i);
					FriendAdviser friendAdviser = new FriendAdviser();
					friendAdviser.setUserId(appObj.optInt("user_id"));
					friendAdviser.setUserName(appObj.optString("user_name"));
					friendAdviser.setMobilePhone(appObj.optString("mobile_phone"));
					// optString gives an empty string for a missing key, so without this check a
					// user with no logo would get a bare host URL instead of leaving the logo
					// unset.
					if(appObj.optString("user_logo") != null && !appObj.optString("user_logo").equals("")){
						friendAdviser.setUserLogo("http://203.0.113.3" + File.separator + appObj.optString("user_logo"));
					}
					friendAdviserList.add(friendAdviser);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return friendAdviserList;
	}
	
	/**
	 * Unlike the wardrobe keyword lists, this keeps keyword_id and attire_count and adds no
	 * leading all entry.
	 */
	public ArrayList<Keyword> getKeyWordList(JSONArray jsonObj){
		ArrayList<Keyword> keywordList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				keywordList = new ArrayList<Keyword>();
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject appObj = jsonObj.optJSONObject(i);
					Keyword keyword = new Keyword();
					keyword.setKeyword_id(appObj.optInt("keyword_id"));
					keyword.setStylekeyWord(appObj.optString("keyword"));
					keyword.setAttireCount(appObj.optInt("attire_count"));			
					keywordList.add(keyword);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return keywordList;
	}
	
	/**
	 * Maps a single object rather than an array; only null input gives null, while an empty object
	 * gives a Score of zeros and empty strings.
	 */
	public Score getScore(JSONObject jsonObj){
		Score score = null;
		try {
			if (jsonObj != null) {
				score = new Score();
				score.setUserRank(jsonObj.optInt("user_rank"));
				score.setRankName(jsonObj.optString("rank_name"));
				// Unlike the friend logo, the rank image is always prefixed, so a missing rank_img
				// still yields the host with a trailing slash.
				score.setRankImg("http://203.0.113.3"+File.separator+jsonObj.optString("rank_img"));
				score.setInvitedNumber(jsonObj.optInt("invited_number"));
				score.setInviteNumber(jsonObj.optInt("invite_number"));
				// user_money is kept as a string, so whatever formatting the server sends is
				// passed through unchanged.
				score.setUserMoney(jsonObj.optString("user_money"));
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return score;
	}
	
	/**
	 * Same single-object mapping as getScore; times are copied as the raw strings the server
	 * sends, with no parsing.
	 */
	public LoveOutreach getLoveOutreach(JSONObject jsonObj){
		LoveOutreach loveOutreach = null;
		try {
			if (jsonObj != null) {
				loveOutreach = new LoveOutreach();
				loveOutreach.setActivityId(jsonObj.optInt("activity_id"));
				loveOutreach.setDesc(jsonObj.optString("desc"));
				loveOutreach.setStartTime(jsonObj.optString("start_time"));
				loveOutreach.setEndTime(jsonObj.optString("end_time"));
				loveOutreach.setInvitedNumber(jsonObj.optInt("invited_number"));
				loveOutreach.setJoinNumber(jsonObj.optInt("join_number"));
				loveOutreach.setState(jsonObj.optInt("state"));
				loveOutreach.setUserId(jsonObj.optInt("user_id"));
				loveOutreach.setAddress(jsonObj.optString("address"));
				loveOutreach.setWord(jsonObj.optString("word"));
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return loveOutreach;
	}
	
	/**
	 * Reads only pay_id and pay_name from each element.
	 */
	public ArrayList<PayPattern> getPayPatternList(JSONArray jsonObj){
		ArrayList<PayPattern> payPatternList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				payPatternList = new ArrayList<PayPattern>();
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject appObj = jsonObj.optJSONObject(i);
					PayPattern payPattern = new PayPattern();
					payPattern.setPayId(appObj.optInt("pay_id"));
					payPattern.setPayName(appObj.optString("pay_name"));
					payPatternList.add(payPattern);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return payPatternList;
	}
	
	/**
	 * id and sort are read with optLong, so values beyond the int range survive; app_pic and
	 * app_link are stored as sent, without the host prefix the other methods add.
	 */
	public ArrayList<App> getRecommendAppList(JSONArray jsonObj){
		ArrayList<App> appList = null;
		try {
			if (jsonObj != null && jsonObj.length() > 0) {
				appList = new ArrayList<App>();
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject appObj = jsonObj.optJSONObject(i);
					App app = new App();
					app.setApp_name(appObj.optString("app_name"));
					app.setApp_pic(appObj.optString("app_pic"));
					app.setApp_link(appObj.optString("app_link"));
					app.setId(appObj.optLong("id"));
					app.setSort(appObj.optLong("sort"));
					appList.add(app);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
		return appList;
	}
	
	
}
