/*
 * Sends requests to one server host and reports outcomes to a caller-supplied Android Handler as
 * message codes, with parsed results stored as Parcelables in the message Bundle. Each request
 * method builds a URL, either with query-string arguments or with a NameValuePair list handed to
 * HttpParam, and then starts the task. Its HttpTaskCallback maps an exception, a null response or
 * a non-200 status to a failure code, maps cancellation to a separate code, and maps the JSON
 * body's "code" field to success or failure. The region and keyword-list methods read a cached
 * JSON file when it exists; otherwise they download and pass the body, handler and caller flag to
 * FileSDCacher.
 */
package cn.nordalor.ui.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.CommonJson;
import cn.nordalor.ui.json.KeyWordJson;
import cn.nordalor.ui.json.WardrobeJson;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.Contacts;
import cn.nordalor.ui.model.FriendAdviser;
import cn.nordalor.ui.model.Keyword;
import cn.nordalor.ui.model.KeywordList;
import cn.nordalor.ui.model.LoveOutreach;
import cn.nordalor.ui.model.PayPattern;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.ShengFen;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.utils.UserUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三接口的请求访问
 */
public class KeyWordExec {
	/**
	 * Used as the log tag and as the name each HttpParam task receives through setName.
	 */
	private static final String TAG = KeyWordExec.class.getSimpleName();

	/**
	 * Shared by both getInstance overloads, so whichever is called first creates the object that
	 * every later caller receives.
	 */
	private static KeyWordExec mInstance = null;
	/**
	 * Parser that turns "info" arrays and objects into model Parcelables in most success branches:
	 * messages, keyword lists, friend advisers, outreach data and pay patterns.
	 */
	private CommonJson mCommonJson = new CommonJson();
	public WardrobeJson mWardrobeJson = new WardrobeJson();
	private SharedPreferenceUtils preferenceUtils = SharedPreferenceUtils.getInstance();

	/**
	 * Static, so one context is held for the class as a whole and stays referenced until a later
	 * getInstance(Context) call replaces it.
	 */
	private static Context mContext;

	public KeyWordExec() {
	}

	public static KeyWordExec getInstance() {
		// The instance is created on the first call, and later calls return that same object.
		if (mInstance == null) {
			mInstance = new KeyWordExec();
		}
		return mInstance;
	}

	public static KeyWordExec getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new KeyWordExec();
		}
		// Runs on every call, not only the first, so the stored context is replaced even when the
		// instance already exists.
		mContext = context;
		return mInstance;
	}

	/**
	 * Form-encodes a query value as UTF-8. For example, "a b&c" becomes "a+b%26c", so spaces and
	 * ampersands cannot split the value into extra parameters. String.valueOf turns a null
	 * argument into the text "null", and that text is what gets encoded and sent. If the charset
	 * were rejected, the raw text would be returned unencoded.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * 获取市区数据
	 */

	public void getShengShiQuData(final Handler handler, int type, int parent, final int flag) {

		// 获取文件的路径和名字
		final File file = new File(PathCommonDefines.JSON_FOLDER + File.separator + "type_" + type + "parent_"
				+ parent + ".txt");
		// The cache name joins the two ids without a separator: type 2 and parent 5 give
		// "type_2parent_5.txt" under JSON_FOLDER. When that file exists, it is read and parsed on
		// the calling thread and no request is made. flag is used only on the download path.
		if (file.exists()) {

			String json = FileSDCacher.ReadData(file);

			JSONObject jsonObject;
			try {

				jsonObject = new JSONObject(json);

				// getInt throws JSONException when "code" is missing or not numeric, and the catch
				// below handles that case.
				int resultConde = jsonObject.getInt("code");

				// Only code 1 produces data. Any other code in the cached file sends no message at
				// all, so the handler hears nothing in that case.
				switch (resultConde) {
				case 1:
					JSONObject arr = jsonObject.getJSONObject("info");

					if (arr != null) {
						// Each region entry becomes one ShengFen. optInt and optString fall back
						// to 0 and an empty string for missing fields instead of throwing.
						JSONArray arr2 = arr.getJSONArray("regions");

						if (arr2 != null) {
							ArrayList<ShengFen> list = new ArrayList<ShengFen>();
							for (int i = 0; i < arr2.length(); i++) {
								ShengFen sf = new ShengFen();

								JSONObject obj = (JSONObject) arr2.get(i);
								sf.setRegion_id(obj.optInt("region_id"));
								sf.setRegion_name(obj.optString("region_name"));

								list.add(sf);

							}

							Message msg = new Message();
							// Message code 2 carries the list under "shengfen". An empty regions
							// array still sends an empty list rather than a failure.
							msg.what = 2;
							Bundle bun = new Bundle();
							bun.putParcelableArrayList("shengfen", list);
							msg.setData(bun);
							handler.sendMessage(msg);
						}
					}

					break;

				default:
					break;
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				// Deleting the file that failed to parse makes the next call take the download
				// branch and rewrite it, instead of failing again on the same content.
				file.delete();
				handler.sendEmptyMessage(311);
			}

		} else {
			// 网络请求
			StringBuilder sb = new StringBuilder();
			// The request uses m=getarea with type and parent appended as plain integers, which
			// need no URL encoding.
			sb.append("http://203.0.113.10");
			sb.append("/do.php?m=getarea");
			sb.append("&type=" + type);
			sb.append("&parent=" + parent);

			String url = sb.toString();
			Log.d(TAG, "url:" + url);
			// The outcome arrives through the callback below, never as a return value of this
			// method.
			HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

				@Override
				public void onException(Exception exception) {
					handler.sendEmptyMessage(311);
				}

				@Override
				public void onCompleted(Response response) {

					// A null response and any non-200 status both report 311, the same code the
					// cache branch sends for a file that cannot be parsed.
					if (null == response) {
						handler.sendEmptyMessage(311);
					} else {
						Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
						switch (response.getHttpStatusCode()) {
						case 200:
							// Success
							String json = response.getJson();
							// On status 200, the raw body, both ids and flag go to
							// FileSDCacher.CreateDiQuFile together with the handler. This callback
							// sends no success message itself, so delivering the region list is
							// left to that call.
							FileSDCacher.CreateDiQuFile(handler, json, type, parent, flag);
							Log.i(TAG, "地区信息：" + json);
							break;
						default:
							handler.sendEmptyMessage(311);
							break;
						}
					}
				}

				@Override
				public void onCancelled() {
					// Cancellation reports 310, which is kept apart from the 311 failure code.
					handler.sendEmptyMessage(310);
				}
			});
			commentListParam.setName(TAG);
			commentListParam.start();
		}

	}

	/**
	 * 通知服务器已经打开软件
	 * 
	 * @param handler
	 * @param app_id
	 */
	public void execWriteSetupLog(final Handler handler, int app_id) {
		// app_id is the only argument, and as an int it needs no encoding.
		String s_app_id = "&app_id=" + app_id;
		String url = "http://203.0.113.10" + "/do.php?m=appupdate" + s_app_id;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(311);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(311);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:

								// Success requires "info" to be a JSON array. getJSONArray throws
								// otherwise, and the catch turns that into 311.
								JSONArray jsonArray = jsonObject.getJSONArray("info");

								Log.i(TAG, "更新信息jsonArray：" + jsonArray.toString());

								Message msg = new Message();
								Bundle bundle = new Bundle();
								// 312 is sent with an empty Bundle. The info array is only logged,
								// so the handler learns that the call succeeded but receives no
								// data.
								msg.what = 312;

								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								handler.sendEmptyMessage(311);
								break;
							}

						} catch (Exception e) {
							// This catch takes any exception raised while parsing, not only
							// JSONException, and reports it as 311.
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(311);
						}

						break;
					default:
						handler.sendEmptyMessage(311);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				// Cancellation is reported as 310, the same as the region request.
				handler.sendEmptyMessage(310);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取新的消息列表
	 * 
	 * @param handler
	 * @param userId
	 */
	public void getNewMessageList(final Handler handler, int userId) {

		// The user id goes into the query string as a plain integer.
		String s_user_id = "&user_id=" + userId;
		String url = "http://203.0.113.10" + "/do.php?m=getnewmessagelist" + s_user_id;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(311);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(311);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:

								JSONArray jsonArray = jsonObject.getJSONArray("info");

								// CommonJson.getNewMessageList converts the info array into
								// AdviserMessage parcelables, which are stored under
								// "message_list".
								ArrayList<AdviserMessage> adviserMessageList = mCommonJson.getNewMessageList(jsonArray);

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("message_list", adviserMessageList);
								// 312 is also the success code of execWriteSetupLog. A handler
								// serving both can tell them apart only by whether "message_list"
								// is present in the bundle.
								msg.what = 312;

								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								// Any server code other than 1 is treated as failure 311, the same
								// as a transport error.
								handler.sendEmptyMessage(311);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(311);
						}

						break;
					default:
						handler.sendEmptyMessage(311);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(310);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * These are bundle keys for message counts. getMessageCount stores MESSAGE_NUMBER as an int,
	 * while getMessageNum stores both MOBILE and MESSAGE_NUMBER as strings, so the reader must use
	 * the getter that matches the sender.
	 */
	public static final String MOBILE = "mobile";
	public static final String MESSAGE_NUMBER = "message_number";

	/**
	 * 获取最新的未读消息数量
	 * 
	 * @param handler
	 * @param userId
	 */
	public void getMessageCount(final Handler handler, int userId) {
		String s_user_id = "&user_id=" + userId;
		String url = "http://203.0.113.10" + "/do.php?m=getmessagecount" + s_user_id;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				// Unlike the other requests, success and failure here share the code 315. Failure
				// messages carry no bundle data, so Bundle.getInt on MESSAGE_NUMBER returns its
				// default 0 for them.
				handler.sendEmptyMessage(315);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(315);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:
								// "info" must be an integer here. A non-numeric value throws and
								// is reported as 315 without data.
								int number = jsonObject.getInt("info");

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt(MESSAGE_NUMBER, number);
								msg.what = 315;

								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								handler.sendEmptyMessage(315);
								break;
							}
						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(315);
						}
						break;
					default:
						handler.sendEmptyMessage(315);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				// Cancellation uses 313, the only code here that differs from 315.
				handler.sendEmptyMessage(313);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取死衣橱的本地缓存文件后，如果没有文件，则在网络下载明星衣橱的列表
	 * 
	 * @param handler
	 * @param user_id
	 * @param wardrobe_id
	 */
	public void getMXCKeyWordList(final Handler handler, final String user_id, final String wardrobe_id, final int flag) {
		// The cache path is MINGXINGZHAO/<wardrobe_id>/head/<wardrobe_id>.txt, so id 42 gives
		// .../42/head/42.txt. The download branch below writes to this same directory and name, so
		// the next call finds the file after a successful download.
		final File file = new File(PathCommonDefines.MINGXINGZHAO + "/" + wardrobe_id + "/head/"
				+ wardrobe_id + ".txt");
		// new File never yields null, so only exists() decides the branch. The cached file is read
		// and parsed on a new Thread, and the handler delivers each message on its own looper.
		if (file != null && file.exists()) {
			// 如果缓存文件存在。
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String result = FileSDCacher.ReadData(file);
					if (result != null) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int resultCode = jsonObject.getInt("code");

							switch (resultCode) {

							// A cached code of 0 reports 218.
							case 0:
								handler.sendEmptyMessage(218);
								break;

							case 1:

								// keys_map must be a JSON object. getJSONObject throws when it is
								// missing, and the catch then sends 505 without a bundle.
								JSONObject keysObj = jsonObject.getJSONObject("keys_map");

								KeywordList keywordList = null;

								if (keysObj != null) {
									// KeyWordJson converts the whole map into one KeywordList
									// parcelable, which is sent under "key_word_list".
									keywordList = KeyWordJson.getInstance().getAllKeyWords(keysObj);
								}

								Message msg = new Message();
								msg.what = 505;
								Bundle bundle = new Bundle();
								bundle.putParcelable("key_word_list", keywordList);
								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							// Codes other than 0 and 1 send nothing.
							default:
								break;
							}
						} catch (JSONException e) {
							// Parse failures and an unreadable file both send 505 with no data.
							// That is the same code as success, so the handler must check whether
							// "key_word_list" is present.
							e.printStackTrace();

							// 界面提示解析数据失败
							handler.sendEmptyMessage(505);
						}
					} else {
						// 界面提示解析数据失败
						handler.sendEmptyMessage(505);
					}

				}
			});

			thread.start();

		} else {
			// 如果没有缓存文件，则开始下载。
			String url = "http://203.0.113.10" + "/data/dbcachebig/0/0/0/0/" + "u_" + wardrobe_id + "/" + "w_"
					+ wardrobe_id + ".json";

			// wardrobe_id appears twice in the download path: id 42 gives
			// /data/dbcachebig/0/0/0/0/u_42/w_42.json on the server host.
			LogUtils.e("下载明星" + wardrobe_id + "的方案列表url：" + url);
			HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

				@Override
				public void onException(Exception exception) {
					// An exception reports 409, a null response reports 62, and cancellation
					// reports 222.
					handler.sendEmptyMessage(409);
				}

				@Override
				public void onCompleted(Response response) {

					if (null == response) {
						handler.sendEmptyMessage(62);
					} else {
						int statusCode = response.getHttpStatusCode();
						if (statusCode == 200) {

							// Success
							String json = response.getJson();

							try {
								// A null or empty body is skipped without any message. Otherwise
								// FileSDCacher.createFile2 writes the body under the same
								// directory and file name checked above, and receives the handler
								// and flag.
								if (json != null && !"".equals(json)) {
									FileSDCacher.createFile2(handler, json, PathCommonDefines.MINGXINGZHAO + "/"
											+ wardrobe_id + "/head", wardrobe_id + ".txt", flag);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// A non-200 status sends the caller's flag itself as the message code.
							handler.sendEmptyMessage(flag);
						}
					}
				}

				@Override
				public void onCancelled() {
					handler.sendEmptyMessage(222);
				}
			});
			httpParam.start();
		}

	}

	/**
	 * 首先根据本地的每个人的每个衣橱id的缓存文件，如果没有文件（用户第一次登录或者第一次加载的时候才会删除文件），去服务器获取
	 */
	public void getKeyWordList(final Handler handler, final String user_id, final int wardrobe_id, final int flag) {

		// 先去本地缓存文件，如果没有文件，再去后台请求
		final File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + "w_" + wardrobe_id + ".txt");// 获取文件的路径和名字
		LogUtils.e("关键字文件的路径：" + file.getAbsolutePath());
		// The cache path is JSON_FOLDER/<user_id>/w_<wardrobe_id>.txt, so user "7" and wardrobe 3
		// give .../7/w_3.txt. The download branch writes the same name, so later calls read the
		// file instead of requesting it again.
		if (file != null && file.exists()) {

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					// The thread rebuilds the same path with File.separator, which is "/" on
					// Android, so it opens the file already checked above.
					File file = new File(PathCommonDefines.JSON_FOLDER + File.separator + user_id + "/" + "w_"
							+ wardrobe_id + ".txt");// 获取文件的路径和名字

					String result = FileSDCacher.ReadData(file);
					if (result != null) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int resultCode = jsonObject.getInt("code");

							switch (resultCode) {

							// A cached code of 0 reports 218, the same code a download exception
							// reports below.
							case 0:
								handler.sendEmptyMessage(218);
								break;

							case 1:

								// keys_map must be a JSON object. If it is missing, getJSONObject
								// throws and the catch sends 505 without data.
								JSONObject keysObj = jsonObject.getJSONObject("keys_map");

								KeywordList keywordList = null;

								if (keysObj != null) {
									// KeyWordJson turns the map into one KeywordList, sent under
									// "key_word_list" with message code 505.
									keywordList = KeyWordJson.getInstance().getAllKeyWords(keysObj);
								}

								Message msg = new Message();
								msg.what = 505;
								Bundle bundle = new Bundle();
								bundle.putParcelable("key_word_list", keywordList);
								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();

							// A parse failure or a null read sends 505 without a bundle. That
							// shares the success code, so the handler must check for
							// "key_word_list".
							handler.sendEmptyMessage(505);
						}
					} else {

						handler.sendEmptyMessage(505);
					}

				}
			});

			thread.start();

		} else {
			String url;

			// Wardrobe 3 asks getWardrobeUrl for user "0" instead of the caller's id. The local
			// cache path above still uses the caller's user_id.
			if (wardrobe_id == 3) {
				// 用户进入推荐衣橱（穿搭）的时候，发送的json地址
				url = UserUtils.getInstance().getWardrobeUrl("0", wardrobe_id);
			} else {
				url = UserUtils.getInstance().getWardrobeUrl(user_id, wardrobe_id);
			}

			Log.i(TAG, "获取关键字的url:" + url);

			HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

				@Override
				public void onException(Exception exception) {
					// An exception reports 218, a null response or a non-200 status reports 62,
					// and cancellation reports 217.
					handler.sendEmptyMessage(218);
				}

				@Override
				public void onCompleted(Response response) {

					if (null == response) {
						handler.sendEmptyMessage(62);
					} else {
						Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
						switch (response.getHttpStatusCode()) {
						case 200:
							// Success
							String json = response.getJson();

							// The body is handed to FileSDCacher.createFile2 with the handler and
							// flag without checking whether it is empty. This callback sends no
							// success message of its own.
							FileSDCacher.createFile2(handler, json, PathCommonDefines.JSON_FOLDER + File.separator
									+ user_id, "w_" + wardrobe_id + ".txt", flag);
							break;
						default:
							handler.sendEmptyMessage(62);
							break;
						}
					}
				}

				@Override
				public void onCancelled() {
					handler.sendEmptyMessage(217);
				}
			});
			httpParam.start();

		}

	}

	/**
	 * 获取衣橱关键字的列表（不需要下载的）
	 * 
	 * @param handler
	 * @param wardrobe_id
	 */
	public void getKeyWordList(final Handler handler, int wardrobe_id) {
		// Style keywords use success 301, failure 300 on every error path, and cancel 299.
		// getOccsionKeyWordList and getPriceKeyWordList use the same failure and cancel codes.
		String s_wardrobe_id = "&wardrobe_id=" + wardrobe_id;
		String url = "http://203.0.113.10" + "/do.php?m=getwardrobestylelist" + s_wardrobe_id;
		Log.i(TAG, "获取风格关键字分类列表的url：" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(300);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(300);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();
						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:

								JSONArray jsonArray = jsonObject.getJSONArray("info");
								Log.i(TAG, "获取风格关键字的json数据：" + jsonArray);

								// getWardrobeKeywordList parses the info array. The loop after it
								// only logs each keyword.
								ArrayList<Keyword> keywordAdviserList = mCommonJson.getWardrobeKeywordList(jsonArray);

								for (Keyword key : keywordAdviserList) {
									Log.i(TAG, "获取风格的所有关键字：" + key.getStylekeyWord());
								}

								Message msg = new Message();
								Bundle bundle = new Bundle();
								// The key "key_word_list" matches the one the cached keyword lists
								// use, but here it holds an ArrayList of Keyword rather than a
								// KeywordList, so readers must fetch it with the matching getter.
								bundle.putParcelableArrayList("key_word_list", keywordAdviserList);
								msg.what = 301;
								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								handler.sendEmptyMessage(300);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(300);
						}

						break;
					default:
						handler.sendEmptyMessage(300);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(299);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取衣橱场合关键字的列表
	 * 
	 * @param handler
	 * @param wardrobe_id
	 */
	public void getOccsionKeyWordList(final Handler handler, int wardrobe_id) {
		String s_wardrobe_id = "&wardrobe_id=" + wardrobe_id;
		// This follows the same flow as the style list but with m=getwardrobeoccasionlist. Success
		// is 503 with "keyword_occasion".
		String url = "http://203.0.113.10" + "/do.php?m=getwardrobeoccasionlist" + s_wardrobe_id;
		Log.i(TAG, "获取场合关键字分类列表的url：" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(300);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(300);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();
						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:
								JSONArray jsonArray = jsonObject.getJSONArray("info");
								Log.i(TAG, "获取的场合关键字的json数据：" + jsonArray);

								// getWardrobeKeywordList2 parses the occasion entries. The loop
								// below only logs them.
								ArrayList<Keyword> keywordAdviserList = mCommonJson.getWardrobeKeywordList2(jsonArray);

								for (Keyword key : keywordAdviserList) {
									Log.i(TAG, "获取场合的关键字：" + key.getStylekeyWord());
								}

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("keyword_occasion", keywordAdviserList);
								msg.what = 503;
								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								handler.sendEmptyMessage(300);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(300);
						}

						break;
					default:
						handler.sendEmptyMessage(300);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(299);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取衣橱的价格关键字的列表
	 * 
	 * @param handler
	 * @param wardrobe_id
	 */
	public void getPriceKeyWordList(final Handler handler, int wardrobe_id) {

		// No query arguments are sent: the URL carries only m=getattirepricelist.
		String url = "http://203.0.113.10" + "/do.php?m=getattirepricelist";
		Log.i(TAG, "获取价格关键字分类列表的url：" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(300);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(300);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, "价格关键字json:" + json);

						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:
								JSONArray jsonArray = jsonObject.getJSONArray("info");
								Log.i(TAG, "获取的场合关键字的json数据：" + jsonArray);

								// getWardrobeKeywordList3 parses the price entries. Success is 504
								// with "keyword_price", failures are 300 and cancellation is 299.
								ArrayList<Keyword> keywordAdviserList = mCommonJson.getWardrobeKeywordList3(jsonArray);

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("keyword_price", keywordAdviserList);
								msg.what = 504;
								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								handler.sendEmptyMessage(300);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(300);
						}

						break;
					default:
						handler.sendEmptyMessage(300);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(299);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取我的推荐顾问
	 * 
	 * @param handler
	 * @param user_id
	 */
	public void getFriend(final Handler handler, String user_id) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=getfriend");
		// user_id travels in a NameValuePair list passed to HttpParam together with 6, not in the
		// URL. Appending "" turns a null id into the text "null".
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", user_id + ""));
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(293);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(293);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();
						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:

								JSONArray jsonArray = jsonObject.getJSONArray("info");

								// CommonJson.getFriendAdviserList fills "friend_adviser_list".
								// Success is 294, every failure is 293 and cancellation is 298.
								ArrayList<FriendAdviser> friendAdviserList = mCommonJson.getFriendAdviserList(jsonArray);

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("friend_adviser_list", friendAdviserList);
								msg.what = 294;

								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								handler.sendEmptyMessage(293);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(293);
						}

						break;
					default:
						handler.sendEmptyMessage(293);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(298);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 删除我的推荐顾问
	 * 
	 * @param handler
	 * @param user_id
	 * @param friend_id
	 */
	public void delFriend(final Handler handler, String user_id, int friend_id) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=delfriend");
		// Both ids go in the pair list. friend_id is an int converted to its decimal text.
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", user_id + ""));
		basicNameValuePairList.add(new BasicNameValuePair("friend_id", friend_id + ""));
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(304);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(304);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();
						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							// Only code 1 counts as success (305). Every other code, any non-200
							// status, a null response or an exception gives 304, and cancellation
							// gives 306.
							case 1:
								handler.sendEmptyMessage(305);
								break;

							default:
								handler.sendEmptyMessage(304);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(304);
						}

						break;
					default:
						handler.sendEmptyMessage(304);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(306);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 推荐给我的爱心代购活动列表 同时获取用户的手机号码
	 * 
	 * @param handler
	 * @param userId
	 * @param phone
	 */
	public void postItemaAtivity(final Handler handler, int userId, String phone) {

		String s_user_id = "&user_id=" + userId;
		// phone is free text in the query string, so it goes through encodeParam. user_id is an
		// int and needs none.
		String s_phone = "&phone=" + encodeParam(phone);
		String url = "http://203.0.113.10" + "/do.php?m=postitemactivity" + s_user_id + s_phone;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(286);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(286);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							// optInt returns 0 for a missing or non-numeric code, so such a body
							// falls into case 0 and reports 286 just as code 0 does.
							int resultCode = jsonObject.optInt("code");

							// 0 为空
							// 1 为成功
							// 2 为已领完

							switch (resultCode) {
							case 1:

								JSONObject infoJSONObject = jsonObject.getJSONObject("info");
								LoveOutreach loveOutreach = mCommonJson.getLoveOutreach(infoJSONObject);

								// If getLoveOutreach returns null, no message is sent at all.
								// Otherwise 288 carries "love_outreach".
								if (loveOutreach != null) {
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putParcelable("love_outreach", loveOutreach);
									msg.what = 288;

									msg.setData(bundle);
									handler.sendMessage(msg);
								}

								break;

							case 0:
								handler.sendEmptyMessage(286);
								break;

							case 2:

								handler.sendEmptyMessage(287);

								break;

							// Codes other than 0, 1 and 2 send nothing.
							default:
								break;
							}
						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(286);
						}

						break;
					default:
						handler.sendEmptyMessage(286);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				// Cancellation reports 285. Failures of every kind report 286.
				handler.sendEmptyMessage(285);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 完成代购活动（邀请好友代购）
	 * 
	 * @param handler
	 * @param mobile
	 */
	public void invitItem(final Handler handler, int userId, int activityId, String phone, String mobile, String content) {

		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=invititem");
		// All five values go in the pair list. Unlike the query-string requests, phone, mobile and
		// content are passed as given and are not run through encodeParam.
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
		basicNameValuePairList.add(new BasicNameValuePair("activity_id", activityId + ""));
		basicNameValuePairList.add(new BasicNameValuePair("phone", phone));
		basicNameValuePairList.add(new BasicNameValuePair("mobile", mobile));
		basicNameValuePairList.add(new BasicNameValuePair("content", content));
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(283);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(283);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							// Code 1 gives 284. Code 0, any other code and every error give 283,
							// and cancellation gives 282.
							case 0:
								handler.sendEmptyMessage(283);
								break;
							case 1:

								handler.sendEmptyMessage(284);

								break;

							default:
								handler.sendEmptyMessage(283);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(283);
						}

						break;
					default:
						handler.sendEmptyMessage(283);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(282);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 增加爱心活动的相关信息
	 * 
	 * @param handler
	 * @param userId
	 */
	public void addItemActivity(final Handler handler, int userId, int activityId, String phone, String name, String word,
			String address) {

		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=additemactivity");
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
		basicNameValuePairList.add(new BasicNameValuePair("activity_id", activityId + ""));
		// Appending "" turns a null phone into the text "null", while name, word and address are
		// passed as given.
		basicNameValuePairList.add(new BasicNameValuePair("phone", phone + ""));
		basicNameValuePairList.add(new BasicNameValuePair("name", name));
		basicNameValuePairList.add(new BasicNameValuePair("word", word));
		basicNameValuePairList.add(new BasicNameValuePair("address", address));
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(280);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(280);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							// Code 1 gives 281. Code 0, any other code and every error give 280,
							// and cancellation gives 279.
							switch (resultConde) {

							case 0:
								handler.sendEmptyMessage(280);
								break;
							case 1:

								handler.sendEmptyMessage(281);

								break;

							default:
								handler.sendEmptyMessage(280);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(280);
						}

						break;
					default:
						handler.sendEmptyMessage(280);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(279);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 爱心邀请活动接口(第一次点击至少要发送一条短信，然后去给手机中的通讯录中的人打电话)
	 * 
	 * @param handler
	 * @param userId
	 * @param phone
	 */
	public void postLove(final Handler handler, int userId, String phone) {
		String s_user_id = "&user_id=" + userId;
		// phone is encoded because it sits in the query string. userId is an int.
		String s_phone = "&phone=" + encodeParam(phone);
		String url = "http://203.0.113.10" + "/do.php?m=postlove" + s_user_id + s_phone;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(272);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(272);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							// This uses getInt, so a missing code throws and reports 272, unlike
							// the optInt call in postItemaAtivity.
							int resultConde = jsonObject.getInt("code");

							// 0 表示已经参加了，不能再次参加了
							// 1 表示第一次参加活动

							switch (resultConde) {

							case 0:

								handler.sendEmptyMessage(273);

								break;

							case 1:

								// 第一次提交，需要记录数量，上传通讯录列表的数据，在界面处理
								JSONObject infoJSONObject = jsonObject.getJSONObject("info");
								// As in postItemaAtivity, a null LoveOutreach sends nothing.
								// Otherwise 278 carries "love_outreach".
								LoveOutreach loveOutreach = mCommonJson.getLoveOutreach(infoJSONObject);

								if (loveOutreach != null) {
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putParcelable("love_outreach", loveOutreach);
									msg.what = 278;

									msg.setData(bundle);
									handler.sendMessage(msg);
								}

								break;

							default:
								handler.sendEmptyMessage(280);
								break;
							}

						} catch (Exception e) {
							// Parsing errors, a null response and non-200 statuses report 272, and
							// cancellation reports 271.
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(272);
						}

						break;
					default:
						handler.sendEmptyMessage(272);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(271);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 将用户选中的某个人发送一条短信，特别学长事先存储的联系人信息
	 * 
	 * @param handler
	 * @param mobile
	 */
	public void inviteLove(final Handler handler, int userId, String phone, String mobile, String content) {

		// All three text values are encoded, so a message body with spaces or an ampersand stays
		// one parameter. "hi & bye" becomes "hi+%26+bye".
		String s_user_id = "&user_id=" + userId;
		String s_phone = "&phone=" + encodeParam(phone);
		String s_content = "&content=" + encodeParam(content);
		String s_mobile = "&mobile=" + encodeParam(mobile);
		String url = "http://203.0.113.10" + "/do.php?m=invitelove" + s_user_id + s_phone + s_content + s_mobile;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(269);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(269);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							// Code 1 gives 270. Code 0, any other code and every error give 269,
							// and cancellation gives 268.
							switch (resultConde) {

							case 0:

								handler.sendEmptyMessage(269);

								break;

							case 1:

								handler.sendEmptyMessage(270);

								break;

							default:
								handler.sendEmptyMessage(269);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(269);
						}

						break;
					default:
						handler.sendEmptyMessage(269);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(268);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 用户短信邀请接口（单独实现过滤，将通讯录中的已经注册过的过滤出去，将没有注册的但是已经被邀请过（跟自己或者其他人）的人在过滤）
	 * 
	 * @param handler
	 * @param userId
	 * @param phone
	 * @param mobile
	 */
	public void inviteRegister(final Handler handler, int userId, String phone, ArrayList<Contacts> mobile) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=inviteregister");
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
		basicNameValuePairList.add(new BasicNameValuePair("phone", phone));

		// mobile must be non-null, because size() is called on it directly.
		StringBuilder sbMobile = new StringBuilder();

		// The numbers are joined with commas. "111" and "222" build "111,222," and the trailing
		// comma is cut to give "111,222". An empty list sends an empty string, and a null phone
		// number becomes the text "null".
		for (int i = 0; i < mobile.size(); i++) {
			sbMobile.append(mobile.get(i).getPhoneNumber() + ",");
		}

		// 去掉最后一个逗号
		basicNameValuePairList.add(new BasicNameValuePair("mobile",
				sbMobile.length() > 0 ? sbMobile.substring(0, sbMobile.length() - 1) : ""));
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(266);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(266);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							// Code 1 gives 267. Code 0, any other code and every error give 266,
							// and cancellation gives 265.
							switch (resultConde) {

							case 0:

								handler.sendEmptyMessage(266);

								break;

							case 1:

								handler.sendEmptyMessage(267);

								break;

							default:
								handler.sendEmptyMessage(266);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(266);
						}

						break;
					default:
						handler.sendEmptyMessage(266);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(265);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取我的推荐顾问（即时开通，也需要发送一条短信给后台，提示客户端跟客户端好友成为好友）
	 * 
	 * @param handler
	 * @param userId
	 * @param phone
	 * @param mobile
	 */
	public void addFriend(final Handler handler, int userId, String phone, String mobile) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=addfriend");
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
		basicNameValuePairList.add(new BasicNameValuePair("phone", phone));
		// All three values go in the pair list as given, without encodeParam.
		basicNameValuePairList.add(new BasicNameValuePair("mobile", mobile));
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(262);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(262);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							// There are three outcomes: code 1 gives 263, code 2 gives 264, and
							// code 0, any other code or any error gives 262. Cancellation gives
							// 261.
							switch (resultConde) {

							case 0:

								handler.sendEmptyMessage(262);

								break;

							case 1:

								handler.sendEmptyMessage(263);

								break;

							case 2:

								handler.sendEmptyMessage(264);

								break;

							default:
								handler.sendEmptyMessage(262);
								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(262);
						}

						break;
					default:
						handler.sendEmptyMessage(262);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(261);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取付费接口列表
	 * 
	 * @param handler
	 */
	public void getPayList(final Handler handler) {

		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=getpaylist");
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(258);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(258);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);
						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							// No "code" field is checked. "info" is read directly, and a missing
							// or non-array info throws and reports 258.
							JSONArray infoJSONArray = jsonObject.getJSONArray("info");

							ArrayList<PayPattern> payPatternList = mCommonJson.getPayPatternList(infoJSONArray);

							// A null or empty list reports 259 rather than sending a success
							// message with no entries. A non-empty list is sent as 260 under
							// "pay_pattern_list".
							if (payPatternList != null && payPatternList.size() > 0) {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("pay_pattern_list", payPatternList);
								msg.what = 260;

								msg.setData(bundle);
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(259);
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(258);
						}

						break;
					default:
						handler.sendEmptyMessage(258);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				// Cancellation reports 257.
				handler.sendEmptyMessage(257);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 获取客户端未读消息数量（企业号）
	 * 
	 * @param handler
	 */
	public void getMessageNum(final Handler handler) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=getmessagenum");
		String url = sb.toString();
		Log.d(TAG, "url:" + url);
		// This request takes no arguments and passes 2 to HttpParam, where the other query-string
		// requests pass 0.
		HttpParam commentListParam = new HttpParam(url, 2, new HttpTaskCallback() {

			@Override
			public void onException(Exception exception) {
				handler.sendEmptyMessage(254);
			}

			@Override
			public void onCompleted(Response response) {

				if (null == response) {
					handler.sendEmptyMessage(254);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						// Success
						String json = response.getJson();

						Log.d(TAG, json);

						try {

							JSONObject jsonObject;

							jsonObject = new JSONObject(json);

							int resultConde = jsonObject.getInt("code");

							switch (resultConde) {

							case 1:

								JSONObject object = jsonObject.getJSONObject("info");

								// optString returns an empty string for a missing mobile or
								// message_number, so a successful 255 can carry empty values. Both
								// are stored as strings under MOBILE and MESSAGE_NUMBER.
								String mobile = object.optString("mobile");
								String messageNumber = object.optString("message_number");

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString(MOBILE, mobile);
								bundle.putString(MESSAGE_NUMBER, messageNumber);
								msg.what = 255;

								msg.setData(bundle);
								handler.sendMessage(msg);

								break;

							default:
								// Any code other than 1, and every transport or parsing error,
								// reports 254. Cancellation reports 253.
								handler.sendEmptyMessage(254);

								break;
							}

						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(254);
						}

						break;
					default:
						handler.sendEmptyMessage(254);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(253);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}
}
