/*
 * Fetches adviser details, works, profile and lists over HTTP, and sends likes and follows to the
 * server. Every result is reported as numbered messages to a Handler passed in by the caller.
 * Detail and list reads first look for a cached JSON file under PathCommonDefines.JSON_FOLDER. If
 * the file is there, they parse it on the calling thread and send the parsed objects. If not, they
 * download the body and hand it to FileSDCacher with a caller-chosen flag. Several download paths
 * splice an "updatetime" field holding the current milliseconds into the body before storing it.
 * Likes are also recorded locally in zan_gws.txt, and the list reader passes that file to the
 * parser.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.CommonJson;
import cn.nordalor.ui.json.SheJiShiJson;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设计师逻辑类
 */
public class SheJiShiExec {

	/**
	 * Parser for adviser JSON; only the cache-reading paths use it, to turn stored files into
	 * Adviser objects.
	 */
	private SheJiShiJson mSheJiShiJson;
	private CommonJson mCommonJson;
	private ExecutorService mExecutorService;

	private static SheJiShiExec mInstance = null;

	public static final String ABOUT_LOGO_PATH = SheJiShiExec.class
			.getSimpleName();

	/**
	 * Creates the shared instance on the first call and returns it on every later call. The
	 * constructor is public, so other instances can also be built directly.
	 */
	public static SheJiShiExec getInstance() {
		if (mInstance == null) {
			mInstance = new SheJiShiExec();
		}
		return mInstance;
	}

	/**
	 * Reads the executor from MainApplication.getInstance(), so that call must return the
	 * application object before this runs.
	 */
	public SheJiShiExec() {
		mSheJiShiJson = new SheJiShiJson();
		mCommonJson = new CommonJson();
		mExecutorService = MainApplication.getInstance().getExecutorService();
	}

	/**
	 * 获取 设计师详情 的json结果
	 * 
	 * @param handler
	 * @param adviser_id
	 */
	public void getSheJiShiXiangQing(final Handler handler, int adviser_id,
			final int flag) {
		// The cache name is built from the id: adviser 7 maps to JSON_FOLDER/7_sjsxq.txt. Only the
		// file's existence decides between the network and the cache; its age is not checked here.
		String SheJiShiXQPath = adviser_id + "_sjsxq.txt";
		File SheJiShiXQFile = new File(PathCommonDefines.JSON_FOLDER
				+ File.separator + SheJiShiXQPath);
		if (!SheJiShiXQFile.exists()) {
			String params = "?adviser_id=" + adviser_id;
			String url = "http://203.0.113.10:8080/adviserGet.json" + params;
			LogUtils.e("设计师详情的url:" + url);
			// Transport exceptions send 403, a null response or a non-200 status sends 62, and
			// cancellation sends 202.
			HttpParam httpParam = new HttpParam(url, 0,
					new HttpTaskCallback() {
						@Override
						public void onException(Exception e) {
							handler.sendEmptyMessage(403);
						}

						@Override
						public void onCompleted(Response response) {
							if (response == null) {
								handler.sendEmptyMessage(62);
							} else {
								LogUtils.e("HttpStatusCode:"
										+ response.getHttpStatusCode());
								switch (response.getHttpStatusCode()) {
								case 200:
									String sjsxqjson = response.getJson();
									long updatetime = System
											.currentTimeMillis();// 当前时间
									String insertStr = "\"updatetime\":"
											+ updatetime + ",";
									// Splices the fetch time in after the body's first ten
									// characters. For a body beginning {"code":1, those ten
									// characters are exactly that prefix, so the stored text reads
									// {"code":1,"updatetime":<millis>,"info":... A body shorter
									// than ten characters makes substring throw. The spliced text
									// goes to CreateSJSFile along with the handler and flag, and
									// this path sends no message of its own.
									String sjsxqfileData = sjsxqjson.substring(
											0, 10)
											+ insertStr
											+ sjsxqjson.substring(
													10,
													sjsxqjson
															.length());
									// 创建文件和保存数据
									FileSDCacher.CreateSJSFile(handler,
											sjsxqfileData, SheJiShiXQPath, flag);
									break;
								default:
									handler.sendEmptyMessage(62);
									break;
								}
							}
						}

						@Override
						public void onCancelled() {
							handler.sendEmptyMessage(202);
						}
					});
			httpParam.start();
		} else {
			// 从sd卡中读取
			String sjsxqfileData = FileSDCacher.ReadData(SheJiShiXQFile);
			try {
				LogUtils.e("设计师详情的json:" + sjsxqfileData);
				JSONObject rootObject = new JSONObject(sjsxqfileData);
				int code = rootObject.getInt("code");
				// getLong throws when the cached file has no "updatetime" field, which moves
				// control to the catch below.
				long fileupdatetime = rootObject.getLong("updatetime");
				switch (code) {
				case 1:
					JSONObject sjsxqObject = rootObject.getJSONObject("info");
					Adviser mAdviser = mSheJiShiJson
							.getSheJiShiXiangQingData(sjsxqObject);
					Message msg = new Message();
					// Success carries the parsed Adviser under "shejishi" and the stored fetch
					// time under "updatetime".
					msg.what = 401;
					Bundle bundle = new Bundle();
					bundle.putParcelable("shejishi", mAdviser);
					bundle.putLong("updatetime", fileupdatetime);
					msg.setData(bundle);
					handler.sendMessage(msg);
					break;
				// Code 0 sends 201. Any other code sends no message at all.
				case 0:
					handler.sendEmptyMessage(201);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure sends 401 empty: the same what as success, but with no Bundle.
				// Receivers must check for the data before using it.
				handler.sendEmptyMessage(401);
			}
		}
	}

	/**
	 * 获取 设计师作品 的数据
	 * 
	 * @param handler
	 * @param adviser_id
	 */
	public void downSheJiShiXiangQing(final Handler handler, int adviser_id,
			final int flag) {
		// Unlike getSheJiShiXiangQing, this method never reads the cache. It always downloads and
		// stores the result under <id>_sjszp.txt.
		String SheJiShiZPPath = adviser_id + "_sjszp.txt";
		File SheJiShiZPFile = new File(PathCommonDefines.JSON_FOLDER
				+ File.separator + SheJiShiZPPath);
		// The parameter starts with "?", so adviser_id is sent as a separate query parameter.
		String params = "?adviser_id=" + adviser_id;
		String url = "http://203.0.113.10/adviserGet.json" + params;
		LogUtils.e("设计师作品的url:" + url);
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {
					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(403);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(62);
						} else {
							LogUtils.e("HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case 200:
								String sjsxqjson = response.getJson();
								long updatetime = System.currentTimeMillis();// 当前时间
								String insertStr = "\"updatetime\":"
										+ updatetime + ",";
								// Uses the same ten-character splice as the detail download, so
								// the stored file carries "updatetime" just after the first field.
								String sjsxqfileData = sjsxqjson.substring(0,
										10)
										+ insertStr
										+ sjsxqjson
												.substring(
														10,
														sjsxqjson
																.length());
								LogUtils.e("设计师详情json数据：" + sjsxqfileData);
								// 创建文件和保存数据
								FileSDCacher.CreateSJSFile(handler,
										sjsxqfileData, SheJiShiZPPath, flag);
								break;
							default:
								handler.sendEmptyMessage(62);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(202);
					}
				});
		httpParam.start();
	}

	/**
	 * 获取 设计师简介 的数据
	 * 
	 * @param handler
	 * @param adviser_id
	 */
	public void downSheJiShiJianJie(final Handler handler, int adviser_id,
			final int flag) {
		String SheJiShiJJPath = adviser_id + "_sjsjj.txt";
		File SheJiShiJJFile = new File(PathCommonDefines.JSON_FOLDER
				+ File.separator + SheJiShiJJPath);
		// The base URL already opens the query with m=getadviser, so the id is joined with "&".
		// Adviser 7 gives do.php?m=getadviser&adviser_id=7.
		String params = "&adviser_id=" + adviser_id;
		String url = "http://203.0.113.10/do.php?m=getadviser" + params;
		LogUtils.e("设计师简介的url:" + url);
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {
					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(403);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(62);
						} else {
							LogUtils.e("HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case 200:
								String sjsjjjson = response.getJson();
								long updatetime = System.currentTimeMillis();// 当前时间
								String insertStr = "\"updatetime\":"
										+ updatetime + ",";
								// Same splice of the current time after the first ten characters.
								// The file is stored as <id>_sjsjj.txt.
								String sjsjjfileData = sjsjjjson.substring(0, 10)
										+ insertStr
										+ sjsjjjson
												.substring(
														10,
														sjsjjjson
																.length());
								LogUtils.e("设计师详情json数据：" + sjsjjfileData);
								// 创建文件和保存数据
								FileSDCacher.CreateSJSFile(handler,
										sjsjjfileData, SheJiShiJJPath, flag);
								break;
							default:
								handler.sendEmptyMessage(62);
								break;
							}
						}
					}

					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(202);
					}
				});
		httpParam.start();
	}

	/**
	 * funciton:赞设计师 user_id : 当前用户mid
	 * 
	 * @param handler
	 * @param adviser_id
	 */
	public void zanSheJiShi(final Handler handler, int adviser_id,
			String user_id, String shebeihao, final int flag) {
		// For adviser 5, user "u1" and device "d9", the query is
		// ?adviser_id=5&user_id=u1&shebeihao=d9.
		String shejishiId = "?adviser_id=" + adviser_id;
		String userId = "&user_id=" + user_id;
		String shebeiHao = "&shebeihao=" + shebeihao;
		String url = "http://203.0.113.10:8080/wtAdviserzanAdd.json"
				+ shejishiId + userId + shebeiHao;
		LogUtils.e("赞设计师的Url:" + url);
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {
					@Override
					public void onException(Exception e) {
						// Exceptions send 218 and cancellation sends 217; these differ from the
						// codes the detail methods use.
						handler.sendEmptyMessage(218);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(62);
						} else {
							LogUtils.e("HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case 200:
								String sjszanjson = response.getJson();
								LogUtils.e("获取到的赞的json：" + sjszanjson);
								try {
									JSONObject rootObject = new JSONObject(
											sjszanjson);
									int code = rootObject.getInt("code");
									// A successful like adds the adviser id to zan_gws.txt. An
									// existing file gets ",<id>" appended; otherwise a new file
									// holding just the id is created. After likes of 5, 9 and 12
									// the file reads "5,9,12", and execGetSheJiShiList passes that
									// text to the list parser.
									if (code == 1) { // 赞成功
										// 缓存到本地
										File zan = new File(
												PathCommonDefines.JSON_FOLDER
														+ "/zan_gws.txt");
										if (zan.exists()) {
											FileSDCacher
													.appendContent(
															PathCommonDefines.JSON_FOLDER
																	+ "/zan_gws.txt",
															"," + adviser_id);
										} else {
											FileSDCacher.createFile2(handler,
													String.valueOf(adviser_id),
													PathCommonDefines.JSON_FOLDER,
													"zan_gws.txt", flag);
										}

										// flag is sent after either branch. createFile2 also
										// receives the handler and flag.
										handler.sendEmptyMessage(flag);
									} else {
										// Any code other than 1 sends 3.
										handler.sendEmptyMessage(3);
									}

								} catch (Exception e) {
									// A parse failure is only printed, so the handler receives no
									// message for it.
									e.printStackTrace();
								}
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

	/**
	 * funciton:关注设计师 user_id : 当前用户mid
	 * 
	 * @param handler
	 * @param adviser_id
	 */
	public void guanZhuSheJiShi(final Handler handler, int adviser_id,
			int user_id) {
		// The base URL already carries m=postadviserguanzhuadd, so both parameters are joined with
		// "&".
		String shejishiId = "&adviser_id=" + adviser_id;
		String userId = "&user_id=" + user_id;
		String url = "http://203.0.113.10/do.php?m=postadviserguanzhuadd"
				+ shejishiId + userId;
		LogUtils.e("关注设计师的Url:" + url);
		HttpParam httpParam = new HttpParam(url, 0,
				new HttpTaskCallback() {
					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(218);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(62);
						} else {
							LogUtils.e("HttpStatusCode:"
									+ response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case 200:
								String sjsgzjson = response.getJson();
								LogUtils.e("获取到的关注的json：" + sjsgzjson);
								try {
									JSONObject rootObject = new JSONObject(
											sjsgzjson);
									int code = rootObject.getInt("code");
									// Code 1 sends 3, code 0 sends 218, and -5 sends 4. Any other
									// code, or a parse failure, sends nothing.
									switch (code) {
									case 1: // 关注成功
										handler.sendEmptyMessage(3);
										break;
									case 0:
										handler.sendEmptyMessage(218);
										break;
									case -5: // 已关注
										handler.sendEmptyMessage(4);
										break;
									default:
										break;
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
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

	/**
	 * function:下载设计师总列表
	 * 
	 * @param handler
	 * @param isMale
	 * @param sjsFlag
	 */
	public void downLoadSJSList(final Handler handler, int isMale,
			final int sjsFlag) {
		// Requests the full adviser list. isMale is not used in building this URL.
		StringBuilder url = new StringBuilder();
		url.append("http://203.0.113.10:8080");
		url.append("/adviserList.json");
		String sjsUrl = url.toString();
		LogUtils.e("获取设计师列表的Url:" + sjsUrl);
		HttpParam httpParam = new HttpParam(sjsUrl, 0,
				new HttpTaskCallback() {
					@Override
					public void onException(Exception e) {
						handler.sendEmptyMessage(218);
					}

					@Override
					public void onCompleted(Response response) {
						if (response == null) {
							handler.sendEmptyMessage(62);
						} else {
							switch (response.getHttpStatusCode()) {
							case 200:
								String alladvierjson = response.getJson();
								long updatetime = System.currentTimeMillis();// 当前时间
								String insertStr = "\"updatetime\":"
										+ updatetime + ",";
								// Splices the fetch time after the first ten characters and stores
								// the result as adviser_all_list.txt, the file execGetSheJiShiList
								// reads when isMale is 0.
								String filejson = alladvierjson.substring(0, 10)
										+ insertStr
										+ alladvierjson.substring(
												10,
												alladvierjson
														.length());
								if (filejson.length() == alladvierjson.length()
										+ insertStr.length()) {
									FileSDCacher.CreateSJSFile(handler,
											filejson,
											"adviser_all_list.txt",
											sjsFlag);
								} else {
									handler.sendEmptyMessage(sjsFlag);
								}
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

	/**
	 * 获取设计师的列表信息
	 * 
	 * @param handler
	 * @param isMale
	 *            性别
	 */
	public void execGetSheJiShiList(final Handler handler, int isMale,
			final int sjsFlag) {
		// isMale 0 selects adviser_all_list.txt. Any other value selects a file named after it, so
		// 2 maps to 2_sjs.txt. Both branches read the cache when the file exists and download
		// otherwise.
		LogUtils.e("性别：" + isMale);
		if (isMale == 0) { // 性别不选
			File SheJiShiFile = new File(PathCommonDefines.JSON_FOLDER + "/"
					+ "adviser_all_list.txt");
			if (SheJiShiFile.exists()) {
				LogUtils.e("从本地获取全部设计师列表文件-------------------------");
				String sjsData = FileSDCacher.ReadData(SheJiShiFile);
				// 获取本地缓存的赞数据
				File zan = new File(PathCommonDefines.JSON_FOLDER + "/"
						+ "zan_gws.txt");
				// zanData stays null when no like has been recorded, and null is passed on to
				// getSheJiShiData.
				String zanData = null;
				if (zan.exists()) {
					zanData = FileSDCacher.ReadData(zan);
					LogUtils.e("赞的字符串：" + zanData);
				}
				try {
					JSONObject rootObject = new JSONObject(sjsData);
					int code = rootObject.getInt("code");
					switch (code) {
					case 1:
						JSONArray shejishijson = rootObject
								.getJSONArray("info");
						ArrayList<Adviser> adviserList = mSheJiShiJson
								.getSheJiShiData(shejishijson, zanData);
						Message msg = new Message();
						// A parsed list is sent as 402 with the advisers under "adviser_list".
						msg.what = 402;
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("adviser_list",
								adviserList);
						msg.setData(bundle);
						handler.sendMessage(msg);
						break;
					// Code 0 and parse failures send 218. Other codes send no message.
					case 0:
						handler.sendEmptyMessage(218);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(218);
				}
			} else {
				// On a cache miss, this branch neither parses nor sends the list. It passes the
				// raw body to CreateSJSFile with sjsFlag, without inserting an "updatetime" field.
				StringBuilder url = new StringBuilder();
				url.append("http://203.0.113.10:8080");
				url.append("/adviserList.json");
				String sjsUrl = url.toString();
				LogUtils.e("获取设计师列表的Url:" + sjsUrl);
				HttpParam httpParam = new HttpParam(sjsUrl, 0,
						new HttpTaskCallback() {
							@Override
							public void onException(Exception e) {
								handler.sendEmptyMessage(218);
							}

							@Override
							public void onCompleted(Response response) {
								if (response == null) {
									handler.sendEmptyMessage(62);
								} else {
									LogUtils.e("HttpStatusCode:"
											+ response.getHttpStatusCode());
									switch (response.getHttpStatusCode()) {
									case 200:
										String shejishijson = response.getJson();
										LogUtils.e("设计师json：" + shejishijson);
										// 创建文件和保存数据
										FileSDCacher
												.CreateSJSFile(
														handler,
														shejishijson,
														"adviser_all_list.txt",
														sjsFlag);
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
		} else { // 男、女
			// The filtered cache name comes from the isMale value, and the download below writes
			// the same name.
			String sjFilePath = isMale + "_sjs.txt";
			File SheJiShiFile = new File(PathCommonDefines.JSON_FOLDER
					+ File.separator + sjFilePath);
			if (SheJiShiFile.exists()) {
				String sjsData = FileSDCacher.ReadData(SheJiShiFile);
				LogUtils.e("本地读取全部设计师信息" + isMale + "：" + sjsData);

				// 获取本地缓存的赞数据
				File zan = new File(PathCommonDefines.JSON_FOLDER + "/"
						+ "zan_gws.txt");
				String zanData = null;
				if (zan.exists()) {
					zanData = FileSDCacher.ReadData(zan);
				}

				// Same parse-and-report sequence as the isMale 0 branch: 402 with "adviser_list"
				// for code 1, and 218 for code 0 or a parse error.
				try {
					JSONObject rootObject = new JSONObject(sjsData);
					int code = rootObject.getInt("code");
					switch (code) {
					case 1:
						JSONArray shejishijson = rootObject
								.getJSONArray("info");
						ArrayList<Adviser> adviserList = mSheJiShiJson
								.getSheJiShiData(shejishijson, zanData);
						Message msg = new Message();
						msg.what = 402;
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("adviser_list",
								adviserList);
						msg.setData(bundle);
						handler.sendMessage(msg);
						break;
					case 0:
						handler.sendEmptyMessage(218);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(218);
				}
			} else {
				StringBuilder url = new StringBuilder();
				url.append("http://203.0.113.10");
				url.append("/adviserList.json");
				if (isMale != 0) {
					// Appended after "?", so the filter is sent as a query parameter.
					url.append("?attire_sex=" + isMale);
				}
				String sjsUrl = url.toString();
				LogUtils.e("获取设计师列表的Url:" + sjsUrl);
				// Errors map as elsewhere in this method: 218 for exceptions, 62 for a null
				// response or a non-200 status, and 217 for cancellation.
				HttpParam httpParam = new HttpParam(sjsUrl, 0,
						new HttpTaskCallback() {
							@Override
							public void onException(Exception e) {
								handler.sendEmptyMessage(218);
							}

							@Override
							public void onCompleted(Response response) {
								if (response == null) {
									handler.sendEmptyMessage(62);
								} else {
									LogUtils.e("HttpStatusCode:"
											+ response.getHttpStatusCode());
									switch (response.getHttpStatusCode()) {
									case 200:
										// The raw body is stored under <isMale>_sjs.txt, the name
										// checked at the start of this branch, with no
										// "updatetime" field added.
										String shejishijson = response.getJson();
										// 创建文件和保存数据
										FileSDCacher
												.CreateSJSFile(
														handler,
														shejishijson,
														isMale
																+ "_sjs.txt",
														sjsFlag);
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

	}
}
