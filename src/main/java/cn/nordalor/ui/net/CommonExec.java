/*
 * Wraps a set of server actions behind one shared instance. Each request method builds the request
 * for one action, starts it through HttpParam, and reports the outcome to the caller's Handler as
 * a message whose what value names the result. The callbacks follow one pattern: a thrown
 * exception, a null response or a non-200 status becomes a failure code, and cancellation gets its
 * own code. A 200 body is parsed as JSON whose integer "code" field picks the success or failure
 * branch. Parsed lists and objects travel in the message's Bundle under fixed keys, built by
 * CommonJson or KeyWordJson. The region lookup and the all-keywords lookup first look for a JSON
 * file under PathCommonDefines.JSON_FOLDER, and when it exists they answer from it without making
 * any request.
 */
package cn.nordalor.ui.net;

import android.content.Context;
import android.net.Uri;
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

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonExec {
	/**
	 * Besides tagging log lines, TAG is passed to setName on the HttpParam tasks that get a name.
	 */
	private static final String TAG = CommonExec.class.getSimpleName();

	private static Context mContext;

	/**
	 * Serves as the JSON field name read from the getmessagenum info object and as the Bundle key
	 * the value is stored under, so the receiver looks it up by the same string.
	 */
	public final static String MOBILE = "mobile";
	/**
	 * getMessageCount stores this key with putInt, while getMessageNum stores it with putString,
	 * so the receiver has to read it with the getter that matches the method that replied.
	 */
	public final static String MESSAGE_NUMBER = "message_number";

	/**
	 * Parser reused across calls; it turns the info arrays or objects of several responses into
	 * message, keyword, friend, pay and outreach model objects.
	 */
	private CommonJson mCommonJson = new CommonJson();

	/** 个人-衣柜 解析json */
	public WardrobeJson mWardrobeJson = new WardrobeJson();

	/**
	 * Holds the single instance handed out by both getInstance overloads; it is only assigned
	 * while still null, so once created it is never replaced.
	 */
	private static CommonExec mInstance = null;
	private SharedPreferenceUtils preferenceUtils = SharedPreferenceUtils.getInstance();

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static CommonExec getInstance() {
		if (mInstance == null)
			mInstance = new CommonExec();
		return mInstance;
	}

	/**
	 * Uses the same lazy creation as getInstance(), but also overwrites the static context on
	 * every call, so the context kept is the one from the most recent caller.
	 */
	public static CommonExec getInstance(Context context) {
		if (mInstance == null)
			mInstance = new CommonExec();
		mContext = context;
		return mInstance;
	}

	/**
	 * 获取省、市、区信息
	 */
	public void getShengShiQuData(final Handler handler, final int type,
			final int parent, final int what) {

		// 如果本地没有json缓存文件 获取网络数据
		File dir = new File(PathCommonDefines.JSON_FOLDER + File.separator
				+ "type_" + type + "parent_" + parent + ".txt");
		// When a cache file exists for this type/parent pair, it is read and parsed on the calling
		// thread and no network request is made.
		if (dir.exists()) {
			String data = FileSDCacher.ReadData(dir);
			try {
				JSONObject jsonObjectTmp = new JSONObject(data);
				// getInt throws JSONException if "code" is missing or not numeric; that goes to
				// the catch below, which deletes the file.
				int resultConde = jsonObjectTmp.getInt("code");
				// Only code 1 leads to a message; a cached body with any other code sends nothing
				// to the handler.
				switch (resultConde) {
				case 1:
					JSONObject object = jsonObjectTmp.getJSONObject("info");
					if (object != null) {
						final JSONArray regions = object.getJSONArray("regions");
						if (regions != null) {
							final ArrayList<ShengFen> shengshiquList = new ArrayList<ShengFen>();
							ShengFen shengfen;
							JSONObject jsonObject2;
							// Each region keeps only its id and name. optInt and optString return
							// defaults instead of throwing when a field is absent, so one
							// incomplete region does not fail the whole list.
							for (int j = 0; j < regions.length(); j++) {
								shengfen = new ShengFen();
								jsonObject2 = (JSONObject) regions.get(j);
								shengfen.setRegion_id(jsonObject2.optInt("region_id"));
								shengfen.setRegion_name(jsonObject2.optString("region_name"));
								shengshiquList.add(shengfen);
							}
							Message msg = new Message();
							// This cached path always replies with what 2 and the key "shengfen".
							// The what argument is only passed along on the network path, so the
							// receiver sees 2 from here whatever value was passed in.
							msg.what = 2;
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("shengfen", shengshiquList);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}

					break;
				default:
					break;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Deleting the unreadable cache file makes the next call for the same type and
				// parent go to the network instead of failing on the same file again; 311 reports
				// this call as failed.
				dir.delete();
				handler.sendEmptyMessage(311);
			}
		} else {
			// Without a cache file, the getarea action is requested with type and parent as query
			// parameters. Both are ints, so they are appended without encoding.
			final StringBuilder builder = new StringBuilder();
			builder.append("http://203.0.113.10").append(
					"/do.php?m=getarea");
			builder.append("&type=" + type);
			builder.append("&parent=" + parent);

			String url = builder.toString();
			Log.d(TAG, "url:" + url);

			// The callback maps its outcomes to handler codes: an exception, a null response or a
			// non-200 status send 311, and cancellation sends 310.
			HttpParam commentListParam = new HttpParam(url, 0,
					new HttpTaskCallback() {

						@Override
						public void onException(Exception e) {
							handler.sendEmptyMessage(311);
						}

						@Override
						public void onCompleted(Response response) {
							if (response == null) {
								handler.sendEmptyMessage(311);
							} else {
								Log.d(TAG, "HttpStatusCode:"
										+ response.getHttpStatusCode());
								switch (response.getHttpStatusCode()) {
								case HttpStatus.SC_OK:
									String responseJSonString = response
											.getJson();
									// On 200 the body is not parsed here. It is handed, together
									// with handler, type, parent and what, to
									// FileSDCacher.CreateDiQuFile, and this callback itself sends
									// no message on success, so any reply comes from that call.
									FileSDCacher.CreateDiQuFile(handler,
											responseJSonString, type, parent,
											what);

									Log.i(TAG, "地区信息：" + responseJSonString);

									break;
								default:
									// 网络不佳或服务器异常
									handler.sendEmptyMessage(311);
									break;
								}
							}
						}

						// Cancellation uses 310, separate from the 311 failure code, so the caller
						// can tell a cancelled request from a failed one.
						@Override
						public void onCancelled() {
							// 网络不佳或服务器异常
							handler.sendEmptyMessage(310);

						}
					});
			// The task is labelled with TAG before start() launches it.
			commentListParam.setName(TAG);
			commentListParam.start();
		}

	}

	/**
	 * Sends the appupdate action with app_id in the query string. Code 1 is reported as what 312
	 * with an empty Bundle, because the info array is only logged and not passed on. Every failure
	 * is 311, including an info field that is not an array, and cancellation is 310.
	 */
	public void execWriteSetupLog(final Handler handler, int app_id) {

		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append("/do.php?m=appupdate");
		StringBuilder loginParamBuilder = new StringBuilder();
		loginParamBuilder.append("&app_id=" + app_id);

		myUrl = builder.append(loginParamBuilder).toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(311);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(311);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp
											.getInt("code");
									switch (resultConde) {
									case 1:
										JSONArray jsonArray = jsonObjectTmp
												.getJSONArray("info");
										Log.i(TAG, "更新信息jsonArray："
												+ jsonArray.toString());

										// The Bundle stays empty, so a receiver of 312 from this
										// method gets no data, unlike the 312 sent by
										// getNewMessageList.
										Message msg = new Message();
										Bundle bundle = new Bundle();
										msg.what = 312;

										msg.setData(bundle);
										handler.sendMessage(msg);

										break;
									default:
										handler.sendEmptyMessage(311);
										break;
									}
								} catch (Exception e) {
									// Catching Exception rather than only JSONException also sends
									// a missing code or info field to 311.
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(311);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * 获取通知信息列表
	 */
	public void getNewMessageList(final Handler handler, int user_id) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getnewmessagelist");
		StringBuilder loginParamBuilder = new StringBuilder();
		// user_id is an int, so appending it unencoded keeps the query string well-formed.
		loginParamBuilder.append("&user_id=" + user_id);
		myUrl = builder.append(loginParamBuilder).toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(311);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(311);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {

							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										JSONArray jsonArray = jsonObjectTmp
												.getJSONArray("info");

										ArrayList<AdviserMessage> adviserMessageList = mCommonJson
												.getNewMessageList(jsonArray);

										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"message_list",
												adviserMessageList);
										msg.what = 312;
										msg.setData(bundle);
										handler.sendMessage(msg);

										// 成功
										break;
									default:
										handler.sendEmptyMessage(311);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(311);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * 获取消息通知数量
	 */
	public void getMessageCount(final Handler handler, int user_id) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getmessagecount");
		StringBuilder loginParamBuilder = new StringBuilder();
		loginParamBuilder.append("&user_id=" + user_id);
		myUrl = builder.append(loginParamBuilder).toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(315);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(315);

						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										// getInt throws when info is missing or not numeric, which
										// turns the reply into the data-less 315 through the
										// catch.
										int info = jsonObjectTmp.getInt("info");
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putInt(MESSAGE_NUMBER, info);
										msg.what = 315;
										msg.setData(bundle);
										handler.sendMessage(msg);

										break;

									default:
										handler.sendEmptyMessage(315);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(315);
								}

								break;
							default:
								// 网络不佳或服务器异常
								handler.sendEmptyMessage(315);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(313);

					}
				});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * 从文件缓存或者网络获取所有关键字列表
	 */
	public void getAllKeyWordList(final Handler handler, final String user_id,
			final int wardrobe_id, final int wht) {
		// 如果本地没有json缓存文件 获取网络数据
		File dir = new File(PathCommonDefines.JSON_FOLDER + File.separator
				+ "u_" + user_id + "_wardrobe_list.txt");
		// The cache file is named by user only, u_<user_id>_wardrobe_list.txt. wardrobe_id is
		// passed to KeyWordJson.getAllKeyWord when the file is parsed, so one cached file serves
		// any wardrobe id for that user.
		if (dir.exists()) {
			String data = FileSDCacher.ReadData(dir);
			// When ReadData returns null, the reply is what 505 with no Bundle. That is the same
			// what as a success, so the receiver must check for the "key_word_list" entry before
			// using it.
			if (data != null) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					int resultCode = jsonObject.getInt("code");
					switch (resultCode) {
					// Code 0 in the cached body is reported as 218, the same code the network path
					// sends on an exception.
					case 0:
						handler.sendEmptyMessage(218);
						break;

					case 1:
						JSONArray infoArray = jsonObject.getJSONArray("info");

						// KeyWordJson is reached through its own getInstance rather than the
						// mCommonJson field, and the result is a single KeywordList parcelable
						// rather than an ArrayList.
						KeywordList allKeyWord = KeyWordJson.getInstance()
								.getAllKeyWord(infoArray, wardrobe_id);

						Message msg = new Message();

						msg.what = 505;
						Bundle bundle = new Bundle();
						bundle.putParcelable("key_word_list",
								allKeyWord);
						msg.setData(bundle);
						handler.sendMessage(msg);

						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(505);
			}
		} else {

			// The network path fetches a per-user static JSON file whose location getUserID
			// derives from the id, rather than calling a named action.
			String url = getUserID(user_id);

			Log.i(TAG, "获取关键字的url:" + url);
			// The codes here differ from the cache path: an exception gives 218, a null response
			// or non-200 status gives 62, and cancellation gives 217.
			HttpParam param = new HttpParam(url, 0,
					new HttpTaskCallback() {

						@Override
						public void onException(Exception e) {
							// 网络不佳或服务器异常
							handler.sendEmptyMessage(218);
						}

						@Override
						public void onCompleted(Response response) {
							if (response == null) {
								handler.sendEmptyMessage(62);
							} else {
								Log.d(TAG,
										"HttpStatusCode:"
												+ response.getHttpStatusCode());
								switch (response.getHttpStatusCode()) {
								case HttpStatus.SC_OK:
									String responseJSonString = response
											.getJson();
									// On 200 the body goes to FileSDCacher.CreateFile along with
									// handler, user_id and wht, and this callback sends nothing
									// itself on success.
									FileSDCacher.CreateFile(handler,
											responseJSonString, user_id, wht);
									break;
								default:
									handler.sendEmptyMessage(62);
								}
							}
						}

						@Override
						public void onCancelled() {
							handler.sendEmptyMessage(217);
						}
					});
			// Unlike the other requests in this class, this one is started without setName.
			param.start();
		}

	}

	/**
	 * 根据用户ID拼出衣柜列表缓存文件的地址
	 */
	public String getUserID(String user_id) {
		// Shards users into folders by dividing the id by 20000: the integer part of the quotient
		// becomes the folder and the first decimal digit becomes the subfolder. For example,
		// "45000" gives 2.25, so folder 2 and subfolder 2, and "10001" gives 0.50005, so folder 0
		// and subfolder 5.
		String folder = "0";
		String fileName = "0";
		if (user_id != null) {
			// 20000 has only the prime factors 2 and 5, so every quotient ends in a finite decimal
			// and the exact divide never throws for lack of a terminating result. Integer.parseInt
			// throws NumberFormatException for a non-numeric id, and that propagates out of
			// getAllKeyWordList.
			BigDecimal bigDecimal = new BigDecimal(Integer.parseInt(user_id))
					.divide(new BigDecimal(20000));
			// An exact quotient keeps scale 0. For example, "40000" yields "2" with no point, so
			// the split has one part and the subfolder stays "0".
			String floder_fileName = bigDecimal.toString();
			String[] split = floder_fileName.split("\\.");
			// Only the first digit after the point is kept. Ids 40000 to 41999 therefore share
			// subfolder 0 and ids 42000 to 43999 share subfolder 1, both in folder 2.
			folder = split[0];
			// 整除时没有小数部分
			if (split.length > 1)
				fileName = split[1].substring(0, 1);
		}
		String s_folder = "/" + folder;
		String s_fileName = "/" + fileName;
		// A null id keeps folder and subfolder at 0, and the concatenation writes the id as
		// u_null.
		String userId = "/u_" + user_id;
		String action = "/wardrobe_list.json";
		String url = "http://203.0.113.10/data/dbcache" + s_folder + s_fileName
				+ userId + action;
		return url;
	}

	/**
	 * 获取所有衣柜风格关键字
	 */
	public void getKeyWordList(final Handler handler, int wardrobe_id) {
		// The three keyword lookups (style, occasion and price) share failure code 300 and
		// cancellation code 299. They differ in action, parser, and success what and Bundle key:
		// 301 with "key_word_list", 503 with "keyword_occasion", and 504 with "keyword_price".
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getwardrobestylelist");
		StringBuilder loginParamBuilder = new StringBuilder();
		loginParamBuilder.append("&wardrobe_id=" + wardrobe_id);
		myUrl = builder.append(loginParamBuilder).toString();
		Log.i(TAG, "获取风格关键字分类列表的url：" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(300);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(300);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										JSONArray jsonArray = jsonObjectTmp
												.getJSONArray("info");
										Log.i(TAG, "获取风格关键字的json数据：" + jsonArray);

										// Style keywords use getWardrobeKeywordList. The loop
										// after it only logs each keyword and leaves the list as
										// it is.
										ArrayList<Keyword> keywordAdviserList = mCommonJson
												.getWardrobeKeywordList(jsonArray);

										for (Keyword key : keywordAdviserList) {
											Log.i(TAG, "获取风格的所有关键字："
													+ key.getStylekeyWord());

										}

										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"key_word_list",
												keywordAdviserList);
										msg.what = 301;
										msg.setData(bundle);
										handler.sendMessage(msg);

										// 成功
										break;
									default:
										handler.sendEmptyMessage(300);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(300);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * 获取所有衣柜场合关键字
	 */
	public void getOccsionKeyWordList(final Handler handler, int wardrobe_id) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getwardrobeoccasionlist");
		StringBuilder loginParamBuilder = new StringBuilder();
		loginParamBuilder.append("&wardrobe_id=" + wardrobe_id);
		myUrl = builder.append(loginParamBuilder).toString();
		Log.i(TAG, "获取场合关键字分类列表的url：" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(300);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(300);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										JSONArray jsonArray = jsonObjectTmp
												.getJSONArray("info");
										Log.i(TAG, "获取的场合关键字的json数据："
												+ jsonArray);

										// Each keyword lookup pairs with its own parser variant:
										// the plain one for style, 2 for occasion and 3 for price.
										ArrayList<Keyword> keywordAdviserList = mCommonJson
												.getWardrobeKeywordList2(jsonArray);

										for (Keyword key : keywordAdviserList) {
											Log.i(TAG, "获取场合的关键字："
													+ key.getStylekeyWord());

										}

										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"keyword_occasion",
												keywordAdviserList);
										msg.what = 503;
										msg.setData(bundle);
										handler.sendMessage(msg);

										break;
									default:
										handler.sendEmptyMessage(300);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(300);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * 获取所有衣柜价格关键字
	 */
	public void getPriceKeyWordList(final Handler handler, int wardrobe_id) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getattirepricelist");
		// The price-list request carries no query parameters beyond the action.
		myUrl = builder.toString();
		Log.i(TAG, "获取价格关键字分类列表的url：" + myUrl);

		HttpParam paramxf = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(300);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(300);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, "价格关键字json:" + responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										JSONArray jsonArray = jsonObjectTmp
												.getJSONArray("info");
										Log.i(TAG, "获取的场合关键字的json数据："
												+ jsonArray);

										ArrayList<Keyword> keywordAdviserList = mCommonJson
												.getWardrobeKeywordList3(jsonArray);

										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"keyword_price",
												keywordAdviserList);
										msg.what = 504;
										msg.setData(bundle);
										handler.sendMessage(msg);

										break;
									default:
										handler.sendEmptyMessage(300);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(300);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
		paramxf.setName(TAG);
		paramxf.start();
	}

	/**
	 * Sends user_id through HttpParam's list constructor instead of the query string, so the
	 * logged URL shows no parameters. Code 1 yields what 294 with FriendAdviser items under
	 * "friend_adviser_list". Other codes, parse errors and transport failures give 293, and
	 * cancellation gives 298.
	 */
	public void getFriend(final Handler handler, String user_id) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getfriend");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		// Concatenating with "" turns a null user_id into the text null.
		paramList
				.add(new BasicNameValuePair("user_id", user_id + ""));

		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, paramList,
				6, new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(293);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(293);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										JSONArray jsonArray = jsonObjectTmp
												.getJSONArray("info");

										ArrayList<FriendAdviser> friendAdviserList = mCommonJson
												.getFriendAdviserList(jsonArray);

										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"friend_adviser_list",
												friendAdviserList);
										msg.what = 294;
										msg.setData(bundle);
										handler.sendMessage(msg);

										break;
									default:
										handler.sendEmptyMessage(293);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(293);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Removes a friend, sending user_id and friend_id as list parameters. The reply carries no
	 * data, so only the code matters: 1 gives 305, anything else or any failure gives 304, and
	 * cancellation gives 306.
	 */
	public void delFriend(final Handler handler, String user_id, int friend_id) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=delfriend");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList
				.add(new BasicNameValuePair("user_id", user_id + ""));
		paramList.add(new BasicNameValuePair("friend_id", friend_id + ""));

		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, paramList,
				6, new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(304);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(304);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										handler.sendEmptyMessage(305);

										break;
									default:
										handler.sendEmptyMessage(304);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(304);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Requests the item activity for a user and phone. Code 0 or any failure gives 286, code 1
	 * gives 288 with a LoveOutreach, code 2 gives 287, and cancellation gives 285.
	 */
	public void postItemaAtivity(final Handler handler, int user_id,
			String phone) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=postitemactivity");
		StringBuilder loginParamBuilder = new StringBuilder();
		loginParamBuilder.append("&user_id=" + user_id);
		// The phone is placed in the query string, so Uri.encode escapes characters that would
		// otherwise split or corrupt the parameter list.
		loginParamBuilder.append("&phone=" + Uri.encode(phone));
		myUrl = builder.append(loginParamBuilder).toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(286);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(286);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									// optInt, unlike the getInt used elsewhere, turns a missing or
									// non-numeric code into 0. That lands in the 286 branch rather
									// than in the catch.
									int resultCode = jsonObjectTmp
											.optInt("code");
									switch (resultCode) {
									case 0:

										handler.sendEmptyMessage(286);
										break;
									case 1:
										JSONObject infoJSONObject = jsonObjectTmp
												.getJSONObject("info");
										LoveOutreach loveOutreach = mCommonJson
												.getLoveOutreach(infoJSONObject);
										// If getLoveOutreach returns null, or the code is not 0, 1
										// or 2, no message is sent and the receiver gets no reply
										// for this call.
										if (loveOutreach != null) {
											Message msg = new Message();
											Bundle bundle = new Bundle();
											bundle.putParcelable(
													"love_outreach",
													loveOutreach);
											// Item-activity outreach arrives as what 288, while
											// postLove delivers the same parcelable type under the
											// same key as 278.
											msg.what = 288;
											msg.setData(bundle);
											handler.sendMessage(msg);
										}
										break;
									case 2:
										// 暂无活动
										handler.sendEmptyMessage(287);
										break;

									default:
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(286);
								}

								break;
							default:
								// 网络不佳或服务器异常
								handler.sendEmptyMessage(286);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(285);
					}
				});
		commentListParam.setName(TAG);
		commentListParam.start();
	}

	/**
	 * Sends an activity invitation. The user, activity, own phone, target mobile and message text
	 * go as list parameters, so no Uri encoding is applied here. Code 1 gives 284, code 0 or any
	 * other outcome gives 283, and cancellation gives 282.
	 */
	public void invitItem(final Handler handler, int user_id, int activity_id,
			String phone, String mobile, String content) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=invititem");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList
				.add(new BasicNameValuePair("user_id", user_id + ""));
		paramList.add(new BasicNameValuePair("activity_id", activity_id + ""));
		paramList.add(new BasicNameValuePair("phone", phone));
		paramList.add(new BasicNameValuePair("mobile", mobile));
		paramList.add(new BasicNameValuePair("content", content));

		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, paramList,
				6, new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(283);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(283);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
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
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(283);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Registers the user for an activity with a name, word and address. Code 1 gives 281, every
	 * failure gives 280, and cancellation gives 279.
	 */
	public void addItemActivity(final Handler handler, int user_id,
			int activity_id, String phone, String name, String word,
			String address) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=additemactivity");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList
				.add(new BasicNameValuePair("user_id", user_id + ""));
		paramList.add(new BasicNameValuePair("activity_id", activity_id + ""));
		// phone + "" writes a null phone as the text null, while a null name, word or address is
		// handed to BasicNameValuePair unchanged.
		paramList.add(new BasicNameValuePair("phone", phone + ""));
		paramList.add(new BasicNameValuePair("name", name));
		paramList.add(new BasicNameValuePair("word", word));
		paramList.add(new BasicNameValuePair("address", address));

		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, paramList,
				6, new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(280);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(280);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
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
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(280);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Uses the same query-string shape as postItemaAtivity, but for the love action. Code 0 gives
	 * 273, code 1 with parsed outreach gives 278 under "love_outreach", exceptions and transport
	 * failures give 272, and cancellation gives 271.
	 */
	public void postLove(final Handler handler, int user_id,
			String phone) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=postlove");
		StringBuilder loginParamBuilder = new StringBuilder();
		loginParamBuilder.append("&user_id=" + user_id);
		loginParamBuilder.append("&phone=" + Uri.encode(phone));
		myUrl = builder.append(loginParamBuilder).toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(272);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(272);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									// getInt here, unlike optInt in postItemaAtivity, sends a
									// missing code to the catch and so to 272.
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 0:
										handler.sendEmptyMessage(273);

										break;
									case 1:
										JSONObject infoJSONObject = jsonObjectTmp
												.getJSONObject("info");
										LoveOutreach loveOutreach = mCommonJson
												.getLoveOutreach(infoJSONObject);
										if (loveOutreach != null) {
											Message msg = new Message();
											Bundle bundle = new Bundle();
											bundle.putParcelable(
													"love_outreach",
													loveOutreach);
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
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(272);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Builds every parameter into the query string. Code 1 gives 270, other codes and failures
	 * give 269, and cancellation gives 268.
	 */
	public void inviteLove(final Handler handler, int user_id, String phone,
			String mobile, String content) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=invitelove");
		StringBuilder loginParamBuilder = new StringBuilder();
		loginParamBuilder.append("&user_id=" + user_id);
		loginParamBuilder.append("&phone=" + Uri.encode(phone));
		// Free text in content can contain spaces, ampersands or non-ASCII characters, and
		// Uri.encode escapes them so they stay inside this one parameter.
		loginParamBuilder.append("&content=" + Uri.encode(content));
		loginParamBuilder.append("&mobile=" + Uri.encode(mobile));
		myUrl = builder.append(loginParamBuilder).toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(269);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(269);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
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
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(269);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Invites several contacts in one request by joining their phone numbers into a single
	 * comma-separated mobile parameter. phoneList must not be null, because size() is called on it
	 * directly.
	 */
	public void inviteRegister(final Handler handler, int user_id,
			String phone, ArrayList<Contacts> phoneList) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=inviteregister");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList
				.add(new BasicNameValuePair("user_id", user_id + ""));
		paramList.add(new BasicNameValuePair("phone", phone));

		/** 多个联系人，以逗号分隔 */
		StringBuilder sbContacts = new StringBuilder();
		// Each number gets a trailing comma, and the substring below drops the last one. For
		// numbers A and B the builder holds "A,B," and the parameter becomes "A,B". With an empty
		// list, Math.max keeps the end index at 0 so substring does not receive -1.
		for (int i = 0; i < phoneList.size(); i++)
			sbContacts.append(phoneList.get(i).getPhoneNumber()).append(",");
		paramList.add(new BasicNameValuePair("mobile", sbContacts.substring(0,
				Math.max(0, sbContacts.length() - 1))));

		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, paramList,
				6, new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(266);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(266);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									// Code 1 gives 267; code 0, any other code and any failure
									// give 266; cancellation gives 265.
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
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(266);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Adds a friend by mobile number for the user, with all three values sent as list parameters.
	 * Code 1 gives 263 and code 2 gives 264. Code 0, any other code and any failure give 262, and
	 * cancellation gives 261.
	 */
	public void addFriend(final Handler handler, int user_id, String phone,
			String mobile) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=addfriend");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList.add(new BasicNameValuePair("user_id", user_id + ""));
		paramList.add(new BasicNameValuePair("phone", phone));
		paramList.add(new BasicNameValuePair("mobile", mobile));

		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, paramList,
				6, new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(262);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(262);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 0:
										handler.sendEmptyMessage(262);

										break;
									case 1:
										handler.sendEmptyMessage(263);

										break;
									case 2:
										// 已经是好友
										handler.sendEmptyMessage(264);
										break;
									default:
										handler.sendEmptyMessage(262);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(262);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
	 * Unlike the other handlers, this one never reads the code field. Success depends only on info
	 * parsing into a non-empty PayPattern list.
	 */
	public void getPayList(final Handler handler) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getpaylist");
		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		HttpParam commentListParam = new HttpParam(myUrl, 0,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(258);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(258);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									// getJSONArray throws when info is absent or not an array, and
									// the catch reports that as 258, the same code as a transport
									// failure.
									JSONArray jsonArray = jsonObjectTmp
											.getJSONArray("info");

									ArrayList<PayPattern> payPatternList = mCommonJson
											.getPayPatternList(jsonArray);
									// A null or empty list is reported as 259, kept separate from
									// 258, so the receiver can tell "no pay options" apart from a
									// failed request.
									if (payPatternList != null
											&& payPatternList.size() > 0) {
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList(
												"pay_pattern_list",
												payPatternList);
										msg.what = 260;
										msg.setData(bundle);
										handler.sendMessage(msg);
									} else {
										handler.sendEmptyMessage(259);
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(258);
								}

								break;
							default:
								// 网络不佳或服务器异常
								handler.sendEmptyMessage(258);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(257);
					}
				});
		commentListParam.setName(TAG);
		commentListParam.start();

	}

	/**
	 * 获取手机号和消息数量
	 */
	public void getMessageNum(final Handler handler) {
		String myUrl;
		final StringBuilder builder = new StringBuilder();
		builder.append("http://203.0.113.10").append(
				"/do.php?m=getmessagenum");
		myUrl = builder.toString();
		Log.d(TAG, "url:" + myUrl);

		// This is the only request here built with option 2. The other query-string requests pass
		// 0, and the list-parameter ones pass 6.
		HttpParam commentListParam = new HttpParam(myUrl, 2,
				new HttpTaskCallback() {

					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(254);

					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(254);
						} else {
							Log.d(TAG, "HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String responseJSonString = response.getJson();
								Log.d(TAG, responseJSonString);

								try {
									JSONObject jsonObjectTmp = new JSONObject(
											responseJSonString);
									int resultConde = jsonObjectTmp.getInt("code");
									switch (resultConde) {
									case 1:
										JSONObject object = jsonObjectTmp
												.getJSONObject("info");

										// Both values are read with optString and stored as
										// strings, so a missing key does not fail the reply.
										String mobile = object.optString(MOBILE);
										String message_number = object
												.optString(MESSAGE_NUMBER);

										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putString(MOBILE, mobile);
										bundle.putString(MESSAGE_NUMBER,
												message_number);
										// 255 is success. A code other than 1, a parse error or a
										// transport failure gives 254, and cancellation gives 253.
										msg.what = 255;
										msg.setData(bundle);
										handler.sendMessage(msg);

										break;
									default:
										handler.sendEmptyMessage(254);
										break;
									}
								} catch (Exception e) {
									Log.e(TAG,
											"getStarMainStarList Exception", e);
									handler.sendEmptyMessage(254);
								}

								break;
							default:
								// 网络不佳或服务器异常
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
