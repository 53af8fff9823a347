/*
 * Parses wardrobe filter keywords (style, occasion and price range) into a KeywordList, either
 * from one object holding the three arrays or by picking the entry for a given wardrobe id out of
 * an array of such objects. Both methods go through a lazily created single instance and swallow
 * exceptions without logging, so failures show only as unset or null lists.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.KeywordList;
import cn.nordalor.ui.model.OccasionKeyWord;
import cn.nordalor.ui.model.PriceKeyword;
import cn.nordalor.ui.model.StytleKeyWord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyWordJson {

	public static final String TAG = KeyWordJson.class.getSimpleName();

	private static KeyWordJson mKeyWordJson;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static KeyWordJson getInstance() {
		if (mKeyWordJson == null) {
			mKeyWordJson = new KeyWordJson();
		}
		return mKeyWordJson;
	}

	private KeyWordJson() {
	}

	/**
	 * Never returns null: a fresh KeywordList is made first, and any failure leaves it with no
	 * lists set.
	 */
	public KeywordList getAllKeyWords(JSONObject keysObj) {
		KeywordList keywordList = new KeywordList();
		try {
			// getJSONArray throws if the key is missing, and the three setters run only after all
			// arrays parse, so one missing key leaves all three lists unset.
			JSONArray wsArray = keysObj.getJSONArray("wardrobe_style");
			ArrayList<StytleKeyWord> wsList = null;
			// An empty array leaves the list null rather than empty; the same holds for the two
			// arrays below.
			if (wsArray != null && wsArray.length() > 0) {
				wsList = new ArrayList<StytleKeyWord>();
				for (int i = 0; i < wsArray.length(); i++) {
					JSONObject wskey = wsArray.optJSONObject(i);
					StytleKeyWord wsKeyWord = new StytleKeyWord();
					wsKeyWord.setStylekeyWord(wskey.optString("attire_style"));
					wsKeyWord.setAttireCount(wskey.optInt("attire_count"));
					wsList.add(wsKeyWord);
				}
			}

			JSONArray woArray = keysObj.getJSONArray("wardrobe_occasion");
			ArrayList<OccasionKeyWord> woList = null;
			if (woArray != null && woArray.length() > 0) {
				woList = new ArrayList<OccasionKeyWord>();
				for (int i = 0; i < woArray.length(); i++) {
					JSONObject woKey = woArray.optJSONObject(i);
					OccasionKeyWord woKeyWord = new OccasionKeyWord();
					woKeyWord.setOccasionKeyWord(woKey.optString("attire_occasion"));
					woKeyWord.setAttireCount(woKey.optInt("attire_count"));
					woList.add(woKeyWord);
				}
			}

			JSONArray wpArray = keysObj.getJSONArray("wardrobe_price");
			ArrayList<PriceKeyword> wpList = null;
			if (wpArray != null && wpArray.length() > 0) {
				wpList = new ArrayList<PriceKeyword>();
				for (int i = 0; i < wpArray.length(); i++) {
					JSONObject wpKey = wpArray.optJSONObject(i);
					PriceKeyword wpKeyWord = new PriceKeyword();
					wpKeyWord.setpriceKeyWord(wpKey.optString("price_name"));
					// price_min and price_max are read as ints, so a fractional bound from the
					// server is truncated toward zero.
					wpKeyWord.setprice_min(wpKey.optInt("price_min"));
					wpKeyWord.setprice_max(wpKey.optInt("price_max"));
					wpList.add(wpKeyWord);
				}
			}
			keywordList.setStytleKeyWord(wsList);
			keywordList.setOccasionKeyWord(woList);
			keywordList.setPriceKeyword(wpList);
		} catch (Exception e) {
		}

		return keywordList;
	}

	/**
	 * Returns null when json is null, empty or has no entry whose wardrobe_id equals the argument;
	 * a missing wardrobe_id on an entry reads as 0 and so matches an argument of 0.
	 */
	public KeywordList getAllKeyWord(JSONArray json, int wardrobe_id) {
		KeywordList keywordList = null;
		if (json != null) {
			try {
				if (json.length() > 0) {

					for (int i = 0; i < json.length(); i++) {
						JSONObject key = json.optJSONObject(i);
						// The loop does not stop at a match: each matching entry builds a new
						// KeywordList, so with two entries for wardrobe 5 the later one is
						// returned.
						if (wardrobe_id == key.optInt("wardrobe_id")) {
							JSONArray fg = key.getJSONArray("wardrobe_style");
							JSONArray ch = key.getJSONArray("wardrobe_occasion");
							JSONArray jq = key.getJSONArray("wardrobe_price");
							ArrayList<StytleKeyWord> fgList = null;
							ArrayList<OccasionKeyWord> chList = null;
							ArrayList<PriceKeyword> jqList = null;
							if (fg != null && fg.length() > 0) {
								fgList = new ArrayList<StytleKeyWord>();
								for (int f = 0; f < fg.length(); f++) {
									// Only the names are copied here; the attire counts that
									// getAllKeyWords reads are not set on this path.
									StytleKeyWord keyword = new StytleKeyWord();
									JSONObject fkey = fg.getJSONObject(f);
									keyword.setStylekeyWord(fkey.optString("attire_style"));
									fgList.add(keyword);
								}
							}
							if (ch != null && ch.length() > 0) {
								chList = new ArrayList<OccasionKeyWord>();
								for (int c = 0; c < ch.length(); c++) {
									OccasionKeyWord keyword = new OccasionKeyWord();
									JSONObject ckey = ch.getJSONObject(c);
									keyword.setOccasionKeyWord(ckey.optString("attire_occasion"));
									chList.add(keyword);
								}
							}
							if (jq != null && jq.length() > 0) {
								jqList = new ArrayList<PriceKeyword>();
								for (int j = 0; j < jq.length(); j++) {
									PriceKeyword keyword = new PriceKeyword();
									JSONObject jkey = jq.getJSONObject(j);
									keyword.setpriceKeyWord(jkey.optString("price_name"));
									keyword.setprice_max(jkey.optInt("price_max"));
									keyword.setprice_min(jkey.optInt("price_min"));
									jqList.add(keyword);
								}
							}
							keywordList = new KeywordList();
							keywordList.setStytleKeyWord(fgList);
							keywordList.setOccasionKeyWord(chList);
							keywordList.setPriceKeyword(jqList);
						} else {
							Log.e(TAG, "衣柜ID不对应------------------------");
							Log.e(TAG, "方案：" + wardrobe_id + "json：" + key.optInt("wardrobe_id"));
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// If an exception ends the scan after a match, the list built for that match is still
		// returned.
		return keywordList;
	}
}
