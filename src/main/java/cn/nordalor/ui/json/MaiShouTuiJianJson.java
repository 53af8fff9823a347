/*
 * Flattens a JSON array of groups, each holding an "attires" array, into one flat list of MSTJData
 * items in input order. Entries that are not objects, and groups without "attires", are skipped. A
 * single parser instance is created lazily and then reused.
 */
package cn.nordalor.ui.json;

import cn.nordalor.ui.model.MSTJData;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaiShouTuiJianJson {

	private static MaiShouTuiJianJson mMaiShouTuiJianJson;

	private MaiShouTuiJianJson() {

	}

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static MaiShouTuiJianJson getInstance() {
		if (mMaiShouTuiJianJson == null) {
			mMaiShouTuiJianJson = new MaiShouTuiJianJson();
		}
		return mMaiShouTuiJianJson;
	}

	public ArrayList<MSTJData> getMSTJList(JSONArray info) {
		LogUtils.e("解析买手推荐----------------");
		ArrayList<MSTJData> mList = new ArrayList<MSTJData>();
		// Any exception, including one from a null info, is swallowed without logging. Items
		// parsed before the exception stay in the returned list, and the list itself is never
		// null.
		try {
			for (int i = 0; i < info.length(); i++) {
				JSONObject obj_i = info.optJSONObject(i);
				if (obj_i != null) {
					JSONArray arr_i = obj_i.optJSONArray("attires");
					if (arr_i != null) {
						for (int j = 0; j < arr_i.length(); j++) {
							JSONObject obj_j = arr_i.optJSONObject(j);
							if (obj_j != null) {
								MSTJData mstj = new MSTJData();
								String tbklink = obj_j.optString("tbklink");
								String picUrl = obj_j.optString("picUrl");
								String marketPrice = obj_j
										.optString("marketPrice");
								String shopPrice = obj_j.optString("shopPrice");
								String attireDesc = obj_j
										.optString("attireDesc");
								String pubtimeShow = obj_j
										.optString("pubtimeShow");
								String catName = obj_j.optString("adesc");
								String buyerNum = obj_j.optString("buyerNum");
								mstj.setlink(tbklink);
								// Both picture URLs come from picUrl. For example, "x/p1.jpg"
								// gives a big URL ending "/x/p1.jpg" and a small one ending
								// "/x/p1s.jpg". Every "1.jpg" occurrence is replaced, so a path
								// without it yields identical big and small URLs.
								mstj.setbigPic("http://203.0.113.10/" + picUrl);
								mstj.setsmallPic("http://203.0.113.10/"
										+ picUrl.replace("1.jpg", "1s.jpg"));
								mstj.setMarketPrice(marketPrice);
								mstj.setShopPrice(shopPrice);
								mstj.setAttireDesc(attireDesc);
								mstj.setPubtimeShow(pubtimeShow);
								mstj.setCatName(catName);
								mstj.setBuyerNum(buyerNum);
								mList.add(mstj);

							}

						}

					}

				}

			}
		} catch (Exception e) {

		}

		return mList;
	}

}
