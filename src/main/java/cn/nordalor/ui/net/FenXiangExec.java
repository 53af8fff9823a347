/*
 * Sends three share-related HTTP requests to a fixed server and reports each result to the
 * caller's Handler as a Message. Each method builds a URL and, for the uploads, a name-value list,
 * wraps them in an HttpParam with a callback, and calls start. The callback parses the JSON reply
 * and posts success_flag with a Bundle, failed_flag, or the fixed value 409. Results arrive only
 * through the Handler, so the caller's handleMessage must tell these what values apart.
 * getInstance keeps one lazily created shared instance, though the public constructor also allows
 * separate ones.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.HelperUtils;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享接口
* @ClassName: FenXiangExec.java
*
 */
public class FenXiangExec {

	/**
	 * Filled by getInstance on its first call; the class keeps no other state, so every instance
	 * behaves the same.
	 */
	private static FenXiangExec mInstance = null;

	public static FenXiangExec getInstance() { 
		if (mInstance == null) {
			mInstance = new FenXiangExec();
		}
		return mInstance;
	}

	public FenXiangExec() {
		
	}
	
	/**
	  * @Title: yuTaHeYing
	  * @Description: 与TA合影
	  * @param @param handler
	  * @param @param userId
	  * @param @param userAttire
	  * @param @param mxAttire
	  * @param @param path
	  * @param @param success_flag
	  * @param @param failed_flag
	  * @return void
	 */
	public void yuTaHeYing(
			final Handler handler,
			String userId,
			String userAttire,
			String mxAttire,
			String path,
			final int success_flag,
			final int failed_flag
			) {
		// Sends the user id, the two attire ids and the encoded file to the group-photo endpoint
		// with mode 6, the same mode sharePicUpload uses for its upload.
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.3:8080");
		sb.append("/starGroup.json");
		String url = sb.toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId + ""));//用户id
		params.add(new BasicNameValuePair("user_attire_id", userAttire + ""));//方案id
		LogUtils.e("用户方案ID:" + userAttire);
		params.add(new BasicNameValuePair("star_attire_id", mxAttire + ""));//方案id
		LogUtils.e("明星方案ID:" + mxAttire);
		// The file at path travels as the string HelperUtils.enCodeFilePath returns for it, inside
		// the same name-value list as the ids.
		params.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(path)));
		url = sb.toString();
		LogUtils.e("与TA合影的url:" + url);

		HttpParam httpParam = new HttpParam(url, params, 6,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception exception) {
						// Exceptions and cancellation post the fixed value 409, not failed_flag,
						// so the handler must treat 409 apart from a failure the server reports.
						handler.sendEmptyMessage(409);
					}

					@Override
					public void onCompleted(Response response) {
						LogUtils.e("response.getHttpStatusCode()：" + response.getHttpStatusCode());
						// Only HTTP 200 is parsed. Other status codes post failed_flag to the
						// handler.
						switch (response.getHttpStatusCode()) {
						default:
							handler.sendEmptyMessage(failed_flag);
							break;
						case 200:
							String json_update_result = response.getJson();
							LogUtils.e("与TA合影的json：" + json_update_result);
							try {
								JSONObject result = new JSONObject(json_update_result);
								int code_update_result = result
										.getInt("code");
									// Only code 1 counts as success; any other code, even inside a
									// 200 reply, posts failed_flag. A missing "code" or "info" key
									// makes getInt or getJSONObject throw JSONException, which
									// ends as 409.
									if(code_update_result == 1){
										JSONObject info = result.getJSONObject("info");
										String picUrl = info.optString("picUrl");
										LogUtils.e("picUrl：" + picUrl);
										Message msg = new Message();
										Bundle data = new Bundle();
										// The reply's picUrl is treated as a path and prefixed
										// with the server host without the request port, so
										// "/a.jpg" becomes host plus "/a.jpg". If the key is
										// absent, optString gives an empty string and the handler
										// receives only the host.
										data.putString("picUrl", "http://203.0.113.3" + picUrl);
										msg.setData(data);
										msg.what = success_flag;
										handler.sendMessage(msg);
									} else {
										handler.sendEmptyMessage(failed_flag);
									}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(409);
							}
							break;
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(409);
					}
				});
		httpParam.start();
	}
	
	/**
	  * @Title: sharePicUpload
	  * @Description: 上传我穿方案图片
	  * @param @param handler
	  * @param @param user_id
	  * @param @param path
	  * @param @param success_flag
	  * @param @param failed_flag
	  * @return void
	 */
	public void sharePicUpload(
			final Handler handler,
			String user_id,
			String path,
			final int success_flag,
			final int failed_flag
			) {
		// Same flow as yuTaHeYing with only user_id and the encoded file; on success the Bundle
		// key is "url", built by prefixing the host in the same way.
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.3:8080");
		sb.append("/sharePicUpload.json");
		String url = sb.toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id + ""));//用户id
		params.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(path)));
		url = sb.toString();
		LogUtils.e("上传我穿方案图片的url:" + url);

		HttpParam httpParam = new HttpParam(url, params, 6,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception exception) {
						handler.sendEmptyMessage(409);
					}

					@Override
					public void onCompleted(Response response) {
						LogUtils.e("response.getHttpStatusCode()：" + response.getHttpStatusCode());
						switch (response.getHttpStatusCode()) {
						default:
							handler.sendEmptyMessage(failed_flag);
							break;
						case 200:
							String json_update_result = response.getJson();
							LogUtils.e("上传我穿方案图片的json：" + json_update_result);
							try {
								JSONObject result = new JSONObject(json_update_result);
								int code_update_result = result
										.getInt("code");
									if(code_update_result == 1){
										JSONObject info = result.getJSONObject("info");
										String url = info.optString("url");
										LogUtils.e("url：" + url);
										Message msg = new Message();
										Bundle data = new Bundle();
										data.putString("url", "http://203.0.113.3" + url);
										msg.setData(data);
										msg.what = success_flag;
										handler.sendMessage(msg);
									} else {
										handler.sendEmptyMessage(failed_flag);
									}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(409);
							}
							break;
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(409);
					}
				});
		httpParam.start();
	}
	
	
	/**
	  * @Title: shareGetContent
	  * @Description: 获取分享页面内容
	  * @param @param handler
	  * @param @param success_flag
	  * @param @param failed_flag
	  * @return void
	 */
	public void shareGetContent(final Handler handler,final int success_flag,final int failed_flag) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.3:8080");
		sb.append("/shareGetContent.json");
		String url = sb.toString();
		LogUtils.e("获取分享页面的url:" + url);

		// Plain request with no parameter list and mode 0. Unlike the upload methods, cancellation
		// and exceptions here post failed_flag, not 409.
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {
					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(failed_flag);
					}

					@Override
					public void onException(Exception exception) {
						handler.sendEmptyMessage(failed_flag);
					}

					@Override
					public void onCompleted(Response response) {
						// A null response is reported as failed_flag before any status code is
						// read.
						if(response == null) {
							handler.sendEmptyMessage(failed_flag);
						} else {
							switch (response.getHttpStatusCode()) {
								case 200:
									String json_update_city = response.getJson();
									LogUtils.e("获取分享页面的json:" + json_update_city);
									try {
										JSONObject info = new JSONObject(json_update_city);
										int code = info.getInt("code");
										// On code 1, five strings from "info" go into the Bundle
										// under the same keys; the reply's "text" passes through
										// the local about. Because optString returns an empty
										// string for a missing key, the handler always finds all
										// five keys.
										if(code == 1){
											JSONObject info1 = info.getJSONObject("info");
											String about = info1.optString("text");
											String share_url = info1.optString("share_url");
											String bainian_url = info1.optString("bainian_url");
											String star_url = info1.optString("star_url");
											String apk_url = info1.optString("apk_url");
											Bundle data = new Bundle();
											data.putString("text", about);
											data.putString("share_url", share_url);
											data.putString("bainian_url", bainian_url);
											data.putString("star_url", star_url);
											data.putString("apk_url", apk_url);
											Message msg = new Message();
											msg.setData(data);
											msg.what = success_flag;
											handler.sendMessage(msg);
										} else {
											handler.sendEmptyMessage(failed_flag);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								default:
									handler.sendEmptyMessage(failed_flag);
									break;
							}
						}
					}
				});
		httpParam.start();
	}
}
