/*
 * Requests the buyer-recommendation list for one user over HTTP and reports the outcome to a
 * Handler passed in by the caller. The caller chooses both message codes. successWhat carries a
 * Bundle with the parsed list under "mstj" and the first item's "reqDesc". failWhat is sent empty
 * after an exception, a cancellation, a non-200 status, a "code" other than 1, or a parse error.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.MaiShouTuiJianJson;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.model.Response;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 买手推荐逻辑类
 */
public class MaiShouTuiJianExec {

	private static MaiShouTuiJianExec mInstance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call; the class keeps no other state.
	 */
	public static MaiShouTuiJianExec getInstance() {
		if (mInstance == null) {
			mInstance = new MaiShouTuiJianExec();
		}
		return mInstance;
	}

	public void getMSTJData(final Handler handler, int user_id,
			final int successWhat, final int failWhat) {
		// user_id is the only query parameter, so it opens the query with "?". For user 42 the URL
		// ends in shoppingList.json?user_id=42.
		String params = "?user_id=" + user_id;
		String url = "http://203.0.113.10:8080/shoppingList.json" + params;
		LogUtils.e("获取买手推荐衣服的url:" + url);
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {
					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(failWhat);
					}

					@Override
					public void onCompleted(Response response) {
						LogUtils.e("response.getHttpStatusCode()："
								+ response.getHttpStatusCode());
						switch (response.getHttpStatusCode()) {
						case 200:
							String maishoutoufang = response.getJson();
							LogUtils.e("获取买手推荐衣服的json:" + maishoutoufang);
							try {
								JSONObject rootObject = new JSONObject(
										maishoutoufang);
								// getInt throws when "code" is absent or not numeric; that lands
								// in the catch below, which prints the trace and sends failWhat
								// to handler.
								int code = rootObject.getInt("code");
								// Any code other than 1 is reported as failure, even when the body
								// parsed.
								if (code == 1) {
									JSONArray jsonArray = rootObject
											.getJSONArray("info");
									LogUtils.e("info:" + jsonArray);
									if (jsonArray != null) {
										// 解析买手推荐
										ArrayList<MSTJData> mList = MaiShouTuiJianJson
												.getInstance().getMSTJList(
														jsonArray);
										// 提取reqDesc字段
										String appreq_desc = null;
										// optJSONObject returns null for an empty array or a first
										// element that is not an object, which leaves reqDesc null
										// in the Bundle. optString yields an empty string when the
										// object has no "reqDesc" key.
										if (null != jsonArray.optJSONObject(0)) {
											appreq_desc = jsonArray
													.optJSONObject(0).optString(
															"reqDesc");
										}
										Message msg = new Message();
										Bundle bun = new Bundle();
										bun.putParcelableArrayList("mstj", mList);
										bun.putString("reqDesc", appreq_desc);
										msg.setData(bun);
										msg.what = successWhat;
										handler.sendMessage(msg);
									} else {
										handler.sendEmptyMessage(successWhat);
									}
								} else {
									handler.sendEmptyMessage(failWhat);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(failWhat);
							}
							break;

						default:
							handler.sendEmptyMessage(failWhat);
							break;
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(failWhat);
					}

				});
		httpParam.start();
	}
}
