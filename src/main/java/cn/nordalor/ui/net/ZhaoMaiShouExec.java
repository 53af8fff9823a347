/*
 * Sends requests to three endpoints on a fixed host through HttpParam and reports each outcome to
 * the caller's Handler as a message whose what is the caller's success code (flag1) or failure
 * code (flag2). Every response is handled the same way: only HTTP 200 is parsed, the JSON must
 * hold "code" equal to 1, and results are read from its "info" object. Results that carry data
 * travel in the Message's Bundle. The shared instance keeps no state of its own, but faBuXuQiu can
 * store a user id into MainApplication.
 */
package cn.nordalor.ui.net;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.HelperUtils;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找买手的请求的网络访问
 */
public class ZhaoMaiShouExec {

	private static ZhaoMaiShouExec mInstance = null;


	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static ZhaoMaiShouExec getInstance() {
		if (mInstance == null) {
			mInstance = new ZhaoMaiShouExec();
		}
		return mInstance;
	}

	/**找买手 -- 发布需求 */
	public void faBuXuQiu(final Handler handler, String phone, String req_desc,String device_code,String user_id, final int flag1,
						  final int flag2) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.1:8080");
		sb.append("/wtShoppingSubmit.json");
		sb.append("?phone="+phone);
		// Only req_desc goes through Uri.encode, so a space in it becomes %20; phone and
		// device_code are appended exactly as given.
		sb.append("&req_desc="+Uri.encode(req_desc));
		sb.append("&device_code="+device_code);
		// When user_id is null the parameter is left out of the query entirely.
		if (user_id != null) {
			sb.append("&user_id="+user_id);
		}
		String url = sb.toString();
		LogUtils.e("发布需求的url:" + url);
		// The whole request is carried in the URL query string, and nothing is sent until start()
		// is called below.
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(final Exception e) {
						handler.sendEmptyMessage(flag2);
					}

					@Override
					public void onCompleted(final Response response) {
						LogUtils.e("response.getHttpStatusCode()："
								+ response.getHttpStatusCode());
						// Any status other than 200 reports flag2 without reading the body.
						if (response.getHttpStatusCode() == HttpStatus.SC_OK) {
							String json = response.getJson();
							LogUtils.e("发布需求的json："
									+ json);
							try {
								JSONObject jsonObject = new JSONObject(json);
								// getInt throws JSONException when "code" is missing or not a
								// number, and the catch turns that into flag2.
								int code = jsonObject.getInt("code");
								if (code == 1) {
									JSONObject infoJsonObject = jsonObject.getJSONObject("info");
									// optInt yields 0 when "user_id" is absent, which fails the
									// check below, so the stored id stays as it was.
									int user_id = infoJsonObject.optInt("user_id");

									// A server-issued id is stored only when the app has none yet;
									// an existing id is never replaced here.
									if (MainApplication.getInstance().getUser_id() == null) {
										if (user_id > 0) {
											MainApplication.getInstance()
													.setUser_id(String.valueOf(user_id));
										}
									}

									handler.sendEmptyMessage(flag1);
								} else {
									handler.sendEmptyMessage(flag2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(flag2);
							}
						} else {
							handler.sendEmptyMessage(flag2);
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(flag2);
					}
				});
		httpParam.start();
	}

	/**上传我穿方案图片*/
	public void sharePicUpload(final Handler handler,int user_id,String path,final int flag1,final int flag2){
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.1:8080");
		sb.append("/sharePicUpload.json");
		// Unlike the other requests, the user id and the encoded file path go as name/value pairs
		// rather than in the query string.
		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("user_id",new StringBuilder(String.valueOf(user_id)).toString()));
		parames.add(new BasicNameValuePair("uploadFile",HelperUtils.enCodeFilePath(path)));
		String url = sb.toString();
		LogUtils.e("上传我穿方案图片的url:" + url);
		HttpParam httpParam = new HttpParam(url, parames,
				6,
				new HttpTaskCallback() {

					@Override
					public void onException(final Exception e) {
						// Exceptions, cancellations and JSON errors in this method send what 409
						// instead of flag2, so the caller must handle 409 as well as flag2.
						handler.sendEmptyMessage(409);
					}

					@Override
					public void onCompleted(final Response response) {
						LogUtils.e("response.getHttpStatusCode()："
								+ response.getHttpStatusCode());
						if (response.getHttpStatusCode() == HttpStatus.SC_OK) {
							String json = response.getJson();
							LogUtils.e("上传我穿方案图片的json："
									+ json);
							try {
								JSONObject jsonObject = new JSONObject(json);
								int code = jsonObject.getInt("code");
								if (code == 1) {
									JSONObject infoJsonObject = jsonObject.getJSONObject("info");
									String url = infoJsonObject.optString("url");
									LogUtils.e("url："+url);
									Message imgMessage = new Message();
									Bundle bundle = new Bundle();
									// The returned path is joined to the host without the :8080
									// port used for the request, so a path "/a.jpg" becomes the
									// host root plus "/a.jpg".
									bundle.putString("url", "http://203.0.113.1"+url);
									imgMessage.setData(bundle);
									imgMessage.what = flag1;
									handler.sendMessage(imgMessage);
								} else {
									handler.sendEmptyMessage(flag2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(409);
							}
						} else {
							handler.sendEmptyMessage(flag2);
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(409);
					}
				});
		httpParam.start();
	}
	
	/**获取分享页面*/
	public void shareGetContent(final Handler handler,final int flag1,final int flag2){
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.1:8080");
		sb.append("/shareGetContent.json");
		String url = sb.toString();
		LogUtils.e("获取分享页面的url:" + url);
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {

			@Override
			public void onException(final Exception e) {
				handler.sendEmptyMessage(flag2);
			}

			@Override
			public void onCompleted(final Response response) {
				// A null response reports flag2 before any status is read.
				if (response == null) {
					handler.sendEmptyMessage(flag2);
				} else {
					switch (response.getHttpStatusCode()) {

					case HttpStatus.SC_OK:
						String json = response.getJson();
						LogUtils.e("获取分享页面的json:" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getInt("code") == 1) {
								JSONObject infoJsonObject = jsonObject.getJSONObject("info");
								// optString gives an empty string for a missing key, so the Bundle
								// always holds all five keys.
								String textstring = infoJsonObject.optString("text");
								String share_url = infoJsonObject.optString("share_url");
								String bainian_url = infoJsonObject.optString("bainian_url");
								String star_url = infoJsonObject.optString("star_url");
								String apk_url = infoJsonObject.optString("apk_url");

								Bundle bundle = new Bundle();
								bundle.putString("text", textstring);
								bundle.putString("share_url", share_url);
								bundle.putString("bainian_url", bainian_url);
								bundle.putString("star_url", star_url);
								bundle.putString("apk_url", apk_url);

								Message message = new Message();
								message.setData(bundle);
								message.what = flag1;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(flag2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Every status other than 200 reports flag2.
					default:
						handler.sendEmptyMessage(flag2);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(flag2);
			}
		});
		httpParam.start();
	}


}
