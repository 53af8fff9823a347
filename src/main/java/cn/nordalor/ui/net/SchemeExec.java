/*
 * Fetches, caches and reads outfit-scheme data, then reports every outcome to a caller-supplied
 * Handler as a Message whose what field is either a caller-given flag or a fixed code. Download
 * methods save the response body through FileSDCacher.createFile2 into the same JSON_FOLDER or
 * MINGXINGZHAO paths that the matching read methods open later. Read methods parse the cached JSON
 * into parcelable lists with AttireSchemeJson or CommonJson and put them in a Bundle. When a
 * cached file is missing or external storage is not mounted, a read method falls back to a
 * download, either in this class or in WardrobeExec. Callers reach all of it through one lazily
 * created shared instance.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.AttireSchemeJson;
import cn.nordalor.ui.json.CommonJson;
import cn.nordalor.ui.json.MessageJson;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Keyword;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.XiangSiKuan;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.UserUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 着装方案执行类
 */
public class SchemeExec {
	//日志输出标志
	private static final String TAG = SchemeExec.class.getSimpleName();
	//单例的本类对象
	private static SchemeExec mInstance = null;
	//着装方案json解析类对象
	private AttireSchemeJson mAttireSchemeJson = new AttireSchemeJson();
	/**
	 * Parses keyword lists; only execGetWardrobeKeyList uses it.
	 */
	private CommonJson mCommonJson = new CommonJson();
	/**
	 * Taken from MainApplication when the singleton is built, so the application instance must
	 * already exist before the first getInstance call. Only execGetAttireSchemeListTime runs work
	 * on it.
	 */
	private ExecutorService mExecutorService = MainApplication.getInstance().getExecutorService();
	
	/**
	 * 获取单例的本类的对象
	 */
	public static SchemeExec getInstance(){
		// Created on the first call and returned on every later one, so all callers share the two
		// parsers and the executor.
		if (mInstance == null) {
			mInstance = new SchemeExec();
		}
		return mInstance;
	}
	
    /**
	 * 从网络获取当前用户当前衣柜下的着装方案list
	 * @param user_id 当前用户的用户ID
	 * @param wardrobe_id 当前衣柜的ID
	 */
	public void getAttireSchemeListFromServer(final Handler handler,final String user_id,final int wardrobe_id,final int flag1,final int flag2){
		// UserUtils builds the URL from this user and wardrobe; downloadCYDAttireList reuses the
		// same builder with user "0".
		String url = UserUtils.getInstance().getWardrobeUrl(user_id,wardrobe_id);
		LogUtils.e("下载用户" + user_id + "的" + wardrobe_id + "号形象的方案列表数据url:" + url);
		HttpParam httpParam = new HttpParam(url,0,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
				handler.sendEmptyMessage(flag2);
			}
			@Override
			public void onCompleted(Response httpResponse) {
				// A null response, a non-200 status, an exception and a cancellation all end with
				// flag2. Success is never signalled from this callback itself.
				if (httpResponse == null) {
					handler.sendEmptyMessage(flag2);
				}else {
					
					if (httpResponse.getHttpStatusCode() == 200) {
						// The body is saved as JSON_FOLDER/<user_id>/w_<wardrobe_id>.txt, the file
						// that getAttireSchemeListFromSD and getAttireSchemeList read. The handler
						// and flag1 are handed to createFile2 along with the body.
						String json = httpResponse.getJson();
						//文件名：w_衣柜id.txt
						FileSDCacher.createFile2(handler,json,PathCommonDefines.JSON_FOLDER + "/" + user_id,"w_" + wardrobe_id + ".txt",flag1);
					}else{
						handler.sendEmptyMessage(flag2);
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
	
	/**
	 * 获取着装方案列表数据更新的时间
	 * @param handler
	 * @param user_id
	 * @param wardrobeId
	 * @param flag
	 */
	public void execGetAttireSchemeListTime(final Handler handler,final String user_id,final int wardrobeId,int flag){
		// The name joins both ids without a folder. For example, user "42" and wardrobe 5 give
		// JSON_FOLDER/u_42w_5.txt, which is a different file from the per-user w_5.txt read
		// elsewhere.
		final File file = new File(PathCommonDefines.JSON_FOLDER + "/" + "u_" + user_id + "w_" + wardrobeId + ".txt");
		// A missing file or unmounted storage hands the whole request to
		// WardrobeExec.downloadWardrobeData with the caller's flag. The method then returns
		// without queuing any work.
		if (!file.exists() || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			WardrobeExec.getInstance().downloadWardrobeData(handler, user_id, wardrobeId, flag);
			return;
		}
		// Reading and parsing run on the shared executor, not on the calling thread; the result
		// reaches the caller only through the handler.
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				String json = FileSDCacher.ReadData(file);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Code 1 sends what 7 with "time" taken from wardrobe_time, which optInt turns
					// into 0 when absent. Any other code sends 48, and a read or parse failure
					// sends 11.
					if (jsonObject.getInt("code") == 1) {
						int time = jsonObject.optInt("wardrobe_time");
						Message msg = new Message();
						Bundle bun = new Bundle();
						bun.putInt("time", time);
						msg.setData(bun);
						msg.what = 7;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(48);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(11);
				}
				
			}
		});
	}
	
	/**
	 * 从SD卡将当前用户当前衣柜下的着装方案list发送给handler
	 * @param handler
	 * @param user_id
	 * @param wardrobeId
	 */
	public void getAttireSchemeListFromSD(final Handler handler,final String user_id, final int wardrobeId,final int type,final int flag){
		// Each call starts a fresh thread, so overlapping calls for the same wardrobe read the
		// file independently.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// For example, user "42" and wardrobe 5 give JSON_FOLDER/42/w_5.txt, the file
				// getAttireSchemeListFromServer writes.
				File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + "w_" + wardrobeId + ".txt");
				if (file.exists()) {
					String json = FileSDCacher.ReadData(file);
					
					// The delete file is optional. When it is absent, idsjson stays null and is
					// passed as null to the parser.
					File idsfile = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + "delete_" + wardrobeId + ".txt");
					String idsjson = null;
					if (idsfile.exists()) {
						LogUtils.e("删除的ID文件存在-------------");
						idsjson = FileSDCacher.ReadData(idsfile);
					}
					
					LogUtils.e("从本地获取用户" + user_id + "的" + wardrobeId + "号衣柜中的着装方案列表----------------");
					// Status defaults to 9 when the JSON has no "status" key. In that case
					// WardrobeExec.updateData is started and parsing still continues with 9.
					int status = 9;
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject != null) {
							
							if (jsonObject.has("status")) {
								status = jsonObject.getInt("status");
							}else {
								WardrobeExec.getInstance().updateData(handler, user_id);
							}
							
							// getJSONArray throws when "info" is missing or not an array, which
							// lands in the catch below and sends flag.
							JSONArray infoArray = jsonObject.getJSONArray("info");
							if (infoArray != null) {
								// The deleted-id JSON and the status go to the parser together
								// with the info array. The resulting list is sent under
								// "attire_scheme_list" with what set to type.
								ArrayList<AttireScheme> attireSchemeList = mAttireSchemeJson.getAttireSchemeList(infoArray,idsjson,status);
								Message msg = new Message();
								msg.what = type;
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("attire_scheme_list", attireSchemeList);
								msg.setData(bundle);
								handler.sendMessage(msg);
							}else{
								LogUtils.e("json数组为空-----------------------");
							}
						}
					} catch (Exception e) {
						// A parse failure reports the same flag as a missing file, so the caller
						// cannot tell the two apart.
						handler.sendEmptyMessage(flag);
						e.printStackTrace();
					}
				}else {
					handler.sendEmptyMessage(flag);
				}
				
			}
		}).start();
		
	}
	
	/**
	 * 从SD卡或者网络将当前用户当前衣柜下的着装方案list发送给handler
	 * @param user_id
	 * @param wardrobeId
	 */
	public void getAttireSchemeList(final Handler handler,final String user_id, final int wardrobeId,final int type,final int flag){
		// This runs the same parse as getAttireSchemeListFromSD with two differences. A missing
		// file or unmounted storage triggers a download with flag, and a parse failure sends 12
		// instead of flag.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + "w_" + wardrobeId + ".txt");
				if (!file.exists() || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// The download is started from this worker thread. The return keeps the code
					// below from reading a file that is not there.
					WardrobeExec.getInstance().downloadWardrobeData(handler, user_id, wardrobeId, flag);
					return;
				}
				String json = FileSDCacher.ReadData(file);
				
				File idsfile = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + "delete_" + wardrobeId + ".txt");
				String idsjson = null;
				if (idsfile.exists()) {
					LogUtils.e("删除的ID文件存在-------------");
					idsjson = FileSDCacher.ReadData(idsfile);
				}
				
				LogUtils.e("从本地获取用户" + user_id + "的" + wardrobeId + "号衣柜中的着装方案列表----------------");
				int status = 9;
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject != null) {
						
						if (jsonObject.has("status")) {
							status = jsonObject.getInt("status");
						}else {
							WardrobeExec.getInstance().updateData(handler, user_id);
						}
						
						JSONArray infoArray = jsonObject.getJSONArray("info");
						if (infoArray != null) {
							ArrayList<AttireScheme> attireSchemeList = mAttireSchemeJson.getAttireSchemeList(infoArray,idsjson,status);
							Message msg = new Message();
							msg.what = type;
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("attire_scheme_list", attireSchemeList);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					// Any exception from reading, parsing or building the list ends here with the
					// fixed code 12.
					handler.sendEmptyMessage(12);
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 获取更多数据
	 * @param handler
	 * @param wardrobe_id
	 * @param flag1
	 * @param flag2
	 */
	public void getMoreAttireSchemeList(final Handler handler,int wardrobe_id,final int flag1,final int flag2){
		// The wardrobe id is the only query parameter on this request.
		String params = "?wardrobe_id=" + wardrobe_id;
		String url = "http://203.0.113.10:8080/wtWardrobeCapacityAdd.json" + params;
		LogUtils.e("获取更多方案的URL:" + url);
		HttpParam httpParam = new HttpParam(url,0,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
				handler.sendEmptyMessage(242);
			}
			@Override
			public void onCompleted(Response httpResponse) {
				if (httpResponse == null) {
					handler.sendEmptyMessage(62);
				}else {
					Log.d(TAG, "HttpStatusCode:" + httpResponse.getHttpStatusCode());
					// Only status 200 is parsed; any other status and a null response send 62. An
					// exception sends 242 and a cancellation sends 241.
					switch (httpResponse.getHttpStatusCode()) {
					case HttpStatus.SC_OK:
						String json = httpResponse.getJson();
						LogUtils.e("获取更多方案的返回值：" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							// Code 1 sends flag1 and any other code sends flag2. A body that fails
							// to parse is only printed, and the handler gets no message.
							int resultCode = jsonObject.getInt("code");
							if (resultCode == 1) {
								handler.sendEmptyMessage(flag1);							
							}else {
								handler.sendEmptyMessage(flag2);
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
				handler.sendEmptyMessage(241);
			}
		});
		httpParam.start();
	}
	
	/**
	 * 获取当前衣柜的精品馆数据
	 * @param user_id
	 * @param wardrobeId
	 */
	public void getJingPinGuanData(Handler handler,String user_id,int wardrobeId,int type,int flag){
		// The boutique list is shared by all users: it is read where downloadJingPinGuanData writes it.
		File file = new File(PathCommonDefines.JSON_FOLDER + "/w_" + wardrobeId + ".txt");
		// Unlike the list readers, this method runs entirely on the calling thread, including file
		// reading and JSON parsing.
		if (!(file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
			WardrobeExec.getInstance().downloadJingPinGuanData(handler, user_id, wardrobeId, flag);
			return;
		}
		try {
			String json = FileSDCacher.ReadData(file);
			// Null or empty content is treated like a missing file and triggers a fresh download
			// with flag.
			if (json == null || "".equals(json)) {
				WardrobeExec.getInstance().downloadJingPinGuanData(handler, user_id, wardrobeId, flag);
			}else {
				//衣柜数据状态值
					int status = 9;
					JSONObject jsonObject = new JSONObject(json);
					// A missing "status" leaves status at 9 and starts WardrobeExec.updateData, as
					// in the list readers.
					if (jsonObject.has("status")) {
						status = jsonObject.getInt("status");
					}else {
						WardrobeExec.getInstance().updateData(handler, user_id);
					}
					// Code 0 sends 12 and code 1 sends the parsed list, while any other code sends
					// nothing. Case 1 falls through into default, which only breaks.
					int resultCode = jsonObject.getInt("code");
					switch (resultCode) {
					case 0:
						handler.sendEmptyMessage(12);
						break;
					case 1:
						JSONArray infoArray = jsonObject.getJSONArray("info");
						if (infoArray != null) {
							// optInt gives 0 when "attire_count" is absent. The count travels as
							// "attire_scheme_count" next to the list.
							int attireCount = jsonObject.optInt("attire_count");
							ArrayList<AttireScheme> attireSchemeList = mAttireSchemeJson.analyzeJingPinGuanJson(infoArray,status);
							Message msg = new Message();
							msg.what = type;
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("attire_scheme_list", attireSchemeList);
							bundle.putInt("attire_scheme_count", attireCount);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}else {
							WardrobeExec.getInstance().downloadJingPinGuanData(handler, user_id, wardrobeId,flag);
						}
					default:
						break;
					}
				
				
			}
		} catch (Exception e) {
			//内存不足异常，清理系统垃圾
			System.gc();
			// Any failure while reading or parsing ends with 12, the same code a server code of 0
			// produces, after System.gc.
			handler.sendEmptyMessage(12);
			e.printStackTrace();
		}
	}
	
	/**
	 * 从SD卡上获取当前衣柜的穿衣典穿衣的数据
	 * @param wardrobeId
	 */
	public void getCYDAttireListFromSD(Handler handler,int wardrobeId,int type,int flag){
		// The file name is the same JSON_FOLDER/w_<id>.txt that getJingPinGuanData opens, and this
		// method also runs on the calling thread.
		File file = new File(PathCommonDefines.JSON_FOLDER + "/" + "w_" + wardrobeId + ".txt");
		if (!(file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
			// The fallback download receives both type and flag.
			downloadCYDAttireList(handler, wardrobeId, type, flag);
			return;
		}
		try {
			String json = FileSDCacher.ReadData(file);
			if (json == null || "".equals(json)) {
				downloadCYDAttireList(handler, wardrobeId, type, flag);
			}else {
				//衣柜数据状态值
					int status = 9;
					// Status stays at 9 here because this path never reads "status" and never
					// calls updateData.
					JSONObject jsonObject = new JSONObject(json);
					int resultCode = jsonObject.getInt("code");
					switch (resultCode) {
					case 0:
						handler.sendEmptyMessage(12);
						break;
					case 1:
						JSONArray infoArray = jsonObject.getJSONArray("info");
						if (infoArray != null) {
							int attireCount = jsonObject.optInt("attire_count");
							ArrayList<AttireScheme> attireSchemeList = mAttireSchemeJson.analyzeJingPinGuanJson(infoArray,status);
							Message msg = new Message();
							msg.what = type;
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("attire_scheme_list", attireSchemeList);
							bundle.putInt("attire_scheme_count", attireCount);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}else {
							downloadCYDAttireList(handler, wardrobeId, type, flag);
						}
					default:
						break;
					}
			}
		} catch (Exception e) {
			// Read and parse failures are only printed, so the handler receives no message on this
			// path.
			e.printStackTrace();
		}
	}
	
	/**
	 * 下载穿衣典穿衣的分页列表数据
	 * @param handler
	 * @param wardrobe_id
	 * @param type
	 * @param flag
	 */
	public void downloadCYDAttireList(final Handler handler,final int wardrobe_id,final int type,final int flag){
		// Passing user "0" builds a wardrobe URL that is not tied to the current user.
		String url = UserUtils.getInstance().getWardrobeUrl("0", wardrobe_id);
		LogUtils.e("下载穿衣典方案列表的url:" + url);
		HttpParam httpParam = new HttpParam(url,0,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
				handler.sendEmptyMessage(409);
			}
			@Override
			public void onCompleted(Response httpResponse) {
				// A null response sends 62, a non-200 status sends 404, an exception sends 409 and
				// a cancellation sends 214.
				if (httpResponse == null) {
					handler.sendEmptyMessage(62);
				}else {
					
					if (httpResponse.getHttpStatusCode() == 200) {
						String json = httpResponse.getJson();
						// The file is saved at the root of the JSON folder, so
						// getCYDAttireListFromSD reads it back from there when the caller gets flag.
						FileSDCacher.createFile2(handler,json,PathCommonDefines.JSON_FOLDER,"w_"+wardrobe_id+".txt",flag);
					}else{
						handler.sendEmptyMessage(404);
					}
					
				}
			}
			
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(214);
			}
		});
		httpParam.start();
	}
	
	/**
	 * 从SD卡上获取当前用户的ID数据
	 * @param handler
	 * @param user_id
	 */
	public void getID(final Handler handler,final String user_id){
		// The ids come from JSON_FOLDER/<user_id>/id.txt.
		final File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + "id.txt");
		if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] id2 = null;
					try {
						String id = FileSDCacher.ReadData(file);
						// The content is split on commas; for example "3,7,9" yields three
						// strings, and empty content yields one empty string. The loop copies them
						// into an array of the same length.
						String[] id1 = id.split(",");
						if (id1 != null) {
							id2 = new String[id1.length];
							for (int i = 0; i < id1.length; i++) {
								id2[i] = id1[i];
							}
						}
						Message msg = new Message();
						Bundle bun = new Bundle();
						bun.putStringArray("id", id2);
						msg.setData(bun);
						// Success and the missing-file branch both use what 3, but the
						// missing-file message carries no bundle, so the receiver gets no "id"
						// array.
						msg.what = 3;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// A read or split failure is only printed, and no message is sent.
						e.printStackTrace();
					}
				}
			}).start();
		}else {
			LogUtils.e("文件不存在-----------------------");
			handler.sendEmptyMessage(3);
		}
	}
	
	//##################################################################################################################################################################################################################################################
	//获取关键字列表
	//##################################################################################################################################################################################################################################################
	
	/**
	 * 获取关键字列表
	 */
	public void execGetWardrobeKeyList(final Handler handler,String key,int wardrobe_id){
		// Both parameters start with "&" because they follow the method selector already in the
		// base URL.
		String paramWardrobeId = "&wardrobe_id=" + wardrobe_id;
		String paramKey = "&key=" + key;
		String url = "http://203.0.113.10/do.php?m=getwardrobekeylist"
				+ paramWardrobeId + paramKey;
		HttpParam httpParam = new HttpParam(url,0,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
				handler.sendEmptyMessage(242);
			}
			@Override
			public void onCompleted(Response httpResponse) {
				if (httpResponse == null) {
					handler.sendEmptyMessage(62);
				}else {
					Log.d(TAG, "HttpStatusCode:" + httpResponse.getHttpStatusCode());
					// A null response or a non-200 status sends 62, an exception sends 242 and a
					// cancellation sends 241.
					switch (httpResponse.getHttpStatusCode()) {
					case HttpStatus.SC_OK:
						String json = httpResponse.getJson();
						try {
							JSONObject jsonObject = new JSONObject(json);
							// Code 0 sends 242, and code 1 sends 243 with the parsed list under
							// "key_word_list". Other codes and parse failures send nothing.
							int resultCode = jsonObject.getInt("code");
							switch (resultCode) {
							case 0:
								handler.sendEmptyMessage(242);
								break;
							case 1:
								JSONArray infoJSONArray = jsonObject.getJSONArray("info");
								ArrayList<Keyword> keywordList = mCommonJson.getKeyWordList(infoJSONArray);
								Message msg = new Message();
								msg.what = 243;
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("key_word_list", keywordList);
								msg.setData(bundle);
								handler.sendMessage(msg);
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
				handler.sendEmptyMessage(241);
			}
		});
		httpParam.start();
	}
	
	//##################################################################################################################################################################################################################################################
	//获取方案的聊天信息
	//##################################################################################################################################################################################################################################################
	
	/**
	 * 获取信息
	 * @param handler
	 * @param attireId
	 * @param userId
	 * @param minId
	 * @param maxId
	 * @param demo
	 */
	public void execGetMessage(final Handler handler,String attireId,String userId,
			int minId,int maxId,boolean demo){
		// For example, attireId "a1", userId "u2", demo true, min 0 and max 20 append
		// &attire_id=a1&user_id=u2&demo=1&min=0&max=20.
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=getmessage");
		sb.append("&attire_id=" + attireId).append("&user_id=" + userId);
		if (demo) {
			sb.append("&demo=1");
		}else {
			sb.append("&demo=0");
		}
		sb.append("&min=" + minId).append("&max=" + maxId);
		
		String url = sb.toString();
		LogUtils.e("获取方案聊天信息的url:" + url);
		HttpParam httpParam = new HttpParam(url,0,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
				handler.sendEmptyMessage(248);
			}
			@Override
			public void onCompleted(Response httpResponse) {
				if (httpResponse == null) {
					handler.sendEmptyMessage(248);
				}else {
					Log.d(TAG, "HttpStatusCode:" + httpResponse.getHttpStatusCode());
					// A null response, a non-200 status, an exception and code 0 all send 248, and
					// a cancellation sends 247. Code 1 sends 249 with "message_list", while a
					// parse failure sends nothing.
					switch (httpResponse.getHttpStatusCode()) {
					case HttpStatus.SC_OK:
						String json = httpResponse.getJson();
						LogUtils.e("获取方案聊天信息的json:" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							
							int resultCode = jsonObject.getInt("code");
							switch (resultCode) {
							case 0:
								handler.sendEmptyMessage(248);
								break;
							case 1:
								JSONArray infoObj = jsonObject.getJSONArray("info");
								ArrayList<AdviserMessage> adviserMessageList = MessageJson.getInstance().getMessageList(infoObj);
								Message msg = new Message();
								msg.what = 249;
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("message_list", adviserMessageList);
								msg.setData(bundle);
								handler.sendMessage(msg);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						handler.sendEmptyMessage(248);
						break;
					}
					
				}
				
			}
			
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(247);
			}
		});
		httpParam.start();
	}
	
	//###########################################################################################################################################################################################################################################################3
	//发送聊天信息
	//###########################################################################################################################################################################################################################################################3
	
	/**
	 * 发送聊天信息
	 * @param handler
	 * @param wardrobe_id 衣柜ID
	 * @param attireId 方案ID
	 * @param user_id 用户ID
	 * @param message 信息内容
	 * @param demo 是否是演示界面的
	 */
	public void addMessage(final Handler handler,int wardrobe_id,String attireId,String user_id,
			String message,boolean demo){
		// The URL carries only the method selector; every other field travels in the name-value
		// list given to HttpParam.
		StringBuilder sb = new StringBuilder();
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=addmessage");
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		// Because of the + "" concatenation, a null user_id or message is sent as the text "null".
		basicNameValuePairList.add(new BasicNameValuePair("user_id", user_id + ""));
		basicNameValuePairList.add(new BasicNameValuePair("message", message + ""));
		basicNameValuePairList.add(new BasicNameValuePair("attire_id", attireId + ""));
		basicNameValuePairList.add(new BasicNameValuePair("wardrobe_id", wardrobe_id + ""));
		if (demo) {
			basicNameValuePairList.add(new BasicNameValuePair("demo", "1"));
		}else{
			basicNameValuePairList.add(new BasicNameValuePair("demo", "0"));
		}
		String url = sb.toString();
		Log.d(TAG, "发送聊天信息的url:" + url);
		// This HttpParam constructor takes the parameter list and 6 in place of the 0 used by the
		// query-string requests.
		HttpParam commentListParam = new HttpParam(url,basicNameValuePairList,6,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
				handler.sendEmptyMessage(251);
			}
			@Override
			public void onCompleted(Response httpResponse) {
				if (httpResponse == null) {
					handler.sendEmptyMessage(251);
				}else {
					Log.d(TAG, "HttpStatusCode:" + httpResponse.getHttpStatusCode());
					switch (httpResponse.getHttpStatusCode()) {
					case HttpStatus.SC_OK:
						String json = httpResponse.getJson();
						Log.d(TAG, json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							// Code 1 sends 252 and any other code sends 6. A parse failure, a null
							// response, a non-200 status and an exception send 251, and a
							// cancellation sends 250.
							int resultCode = jsonObject.getInt("code");
							if (resultCode == 1) {
								handler.sendEmptyMessage(252);
								
							}else {
								handler.sendEmptyMessage(6);
							}
						} catch (Exception e) {
							LogUtils.e("getStarMainStarList Exception",e);
							handler.sendEmptyMessage(251);
						}
						break;
					default:
						handler.sendEmptyMessage(251);
						break;
					}
				}
				
			}
			
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(250);
			}
		});
		// The request is named with TAG before it starts.
		commentListParam.setName(TAG);
		commentListParam.start();
	}
	
	//############################################################################################################################################################################################################################################################
	//发送浏览过的方案ID
	//############################################################################################################################################################################################################################################################
	
	public void sendData(final Handler handler,String attireId,String user_id,int wardrobe_id,int flag){
		// The request is built like addMessage's: a base URL with the method selector plus
		// name-value pairs, where the ids go under "attire_ids".
		StringBuilder sb = new StringBuilder();
		
		sb.append("http://203.0.113.10");
		sb.append("/do.php?m=doviews");
		List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
		basicNameValuePairList.add(new BasicNameValuePair("user_id", user_id + ""));
		basicNameValuePairList.add(new BasicNameValuePair("wardrobe_id", wardrobe_id + ""));
		basicNameValuePairList.add(new BasicNameValuePair("attire_ids", attireId + ""));
		String url = sb.toString();
		Log.d(TAG, "发送浏览过的方案id的url:" + url);
		HttpParam commentListParam = new HttpParam(url,basicNameValuePairList,6,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
				handler.sendEmptyMessage(251);
			}
			@Override
			public void onCompleted(Response httpResponse) {
				if (httpResponse == null) {
					handler.sendEmptyMessage(251);
				}else {
					Log.d(TAG, "HttpStatusCode:" + httpResponse.getHttpStatusCode());
					switch (httpResponse.getHttpStatusCode()) {
					// A 200 response is only logged, so success produces no handler message. A
					// null response, a non-200 status and an exception send 251, and a
					// cancellation sends 250.
					case HttpStatus.SC_OK:
						String json = httpResponse.getJson();
						Log.d(TAG, "返回值：" + json);
						break;
					default:
						handler.sendEmptyMessage(251);
						break;
					}
				}
				
			}
			
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(250);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}
	
	
	//##########################################################################################################################################################################################################################################################
	//获取相似款
	//##########################################################################################################################################################################################################################################################
	
	/**
	 * 获取VIP衣柜的相似款方案分页数据
	 * @param mHandler
	 * @param user_id
	 * @param wardrobeId
	 * @param key
	 * @param pageNum
	 * @param pageSize
	 * @param flag1
	 * @param flag2
	 */
	public void getWCXSKAttireSchemeList(final Handler mHandler,final String user_id,final int wardrobeId,final String key,final int pageNum,
			final int pageSize,final int flag1,final int flag2){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Each colon in key becomes "_<pageNum>_". For example, key "a:b" with page 2
				// gives JSON_FOLDER/<user>/<wardrobe>/a_2_b.txt. A key without a colon keeps the
				// page number out of the name.
				File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + wardrobeId + "/" + key.replace(":", "_" + pageNum + "_") + ".txt");
				LogUtils.e("相似款的文件地址：" + file.getAbsolutePath());
				// A cached page is parsed by analyzeXSKJson and sent under "xsk" with flag1, and a
				// parse failure sends 12. A missing file starts a download instead.
				if (file.exists()) {
					String json = FileSDCacher.ReadData(file);
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject != null) {
							JSONArray infoArray = jsonObject.getJSONArray("info");
							if (infoArray != null) {
								ArrayList<XiangSiKuan> mXiangSiKuanList = mAttireSchemeJson.analyzeXSKJson(infoArray);
								Message msg = new Message();
								msg.what = flag1;
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("xsk", mXiangSiKuanList);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						mHandler.sendEmptyMessage(12);
						e.printStackTrace();
					}
				}else {
					// The download is started from this worker thread and receives both flags.
					downloadWCXSKJson(mHandler, user_id, wardrobeId, key, pageNum, pageSize, flag1, flag2);
				}
			}
		});
		thread.start();
	}

	/**
	 * 获取明星照的相似款分页数据
	 * @param mHandler
	 * @param wardrobeId
	 * @param key
	 * @param pageNum
	 * @param pageSize
	 * @param flag1
	 * @param flag2
	 */
	public void getMXXSKAttireSchemeList(final Handler mHandler,final String wardrobeId,final String key,final int pageNum,
			final int pageSize,final int flag1,final int flag2){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The folder is created before the lookup, so the save path that downloadMXXSKJson
				// uses already exists.
				File file1 = new File(PathCommonDefines.MINGXINGZHAO + "/" + wardrobeId + "/相似款");
				if (!file1.exists()) {
					file1.mkdirs();
				}
				// The file name is built with the same colon replacement as in
				// getWCXSKAttireSchemeList, under MINGXINGZHAO/<wardrobeId>/相似款.
				File file2 = new File(PathCommonDefines.MINGXINGZHAO + "/" + wardrobeId + "/相似款/" + key.replace(":", "_" + pageNum + "_") + ".txt");
				if (file2.exists()) {
					LogUtils.e("存在明星相似款文件：" + file2.getAbsolutePath());
					String json = FileSDCacher.ReadData(file2);
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject != null) {
							JSONArray infoArray = jsonObject.getJSONArray("info");
							if (infoArray != null) {
								ArrayList<XiangSiKuan> mXiangSiKuanList = mAttireSchemeJson.analyzeXSKJson(infoArray);
								Message msg = new Message();
								msg.what = flag1;
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("xsk", mXiangSiKuanList);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						// Unlike the VIP variant, a parse failure here is only printed and sends
						// no message.
						e.printStackTrace();
					}
				}else {
					LogUtils.e("不存在明星相似款文件：" + file2.getAbsolutePath());
					downloadMXXSKJson(mHandler, wardrobeId, key, pageNum, pageSize, flag1, flag2);
				}
			}
		});
		thread.start();
	}
	
	/*
	 * 下载VIP衣柜相似款json数据
	 */
	protected void downloadWCXSKJson(final Handler mHandler,final String user_id,final int wardrobeId,final String key,
			final int pageNum,final int pageSize,final int flag1,final int flag2){
		// The key, page number and page size form the whole query string.
		String keysQuery = "?keys=" + key;
		String pageNumQuery = "&page_num=" + pageNum;
		String pageSizeQuery = "&page_size=" + pageSize;
        String url = "http://203.0.113.10:8080/querySimilar.json" + keysQuery + pageNumQuery + pageSizeQuery;
		LogUtils.e("获取相似款json的url:" + url);
		HttpParam httpParam = new HttpParam(url,0,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
			}
			@Override
			public void onCompleted(Response httpResponse) {
				// Only status 200 is handled; an exception or a cancellation produces no handler
				// message at all.
				if (httpResponse.getHttpStatusCode() == 200) {
					String json = httpResponse.getJson();
					LogUtils.e("下载的json:" + json);
					try {
						// The body must parse and contain an "info" array. Otherwise the exception
						// is printed and nothing is saved.
						JSONArray info = new JSONObject(json).getJSONArray("info");
						if (json != null && info != null) {
							// The save path matches exactly the one getWCXSKAttireSchemeList
							// reads, and flag2 rather than flag1 goes to createFile2.
							FileSDCacher.createFile2(mHandler,json,PathCommonDefines.JSON_FOLDER+"/"+user_id+"/"+wardrobeId,key.replace(":", "_" + pageNum + "_") + ".txt",flag2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onCancelled() {
				
			}
		});
		httpParam.start();
	}
	
	/**
	 * 下载明星照相似款方案json
	 * @param mHandler
	 * @param wardrobeId
	 * @param key
	 * @param pageNum
	 * @param pageSize
	 * @param flag1
	 * @param flag2
	 */
	protected void downloadMXXSKJson(final Handler mHandler,final String wardrobeId,
			final String key,final int pageNum,final int pageSize,final int flag1,final int flag2){
		String keysQuery = "?keys=" + key;
		String pageNumQuery = "&page_num=" + pageNum;
		String pageSizeQuery = "&page_size=" + pageSize;
        // The request is identical to downloadWCXSKJson's; only the save folder differs.
        String url = "http://203.0.113.10:8080/querySimilar.json" + keysQuery + pageNumQuery + pageSizeQuery;
		LogUtils.e("获取相似款json的url:" + url);
		HttpParam httpParam = new HttpParam(url,0,new HttpTaskCallback() {
			@Override
			public void onException(Exception ex) {
			}
			@Override
			public void onCompleted(Response httpResponse) {
				if (httpResponse.getHttpStatusCode() == 200) {
					String json = httpResponse.getJson();
					try {
						JSONArray info = new JSONObject(json).getJSONArray("info");
						LogUtils.e("info:" + info);
						if (json != null && info != null && !"[]".equals(info)) {
							// The page is saved under the MINGXINGZHAO folder that
							// getMXXSKAttireSchemeList creates and reads, with flag2 given to
							// createFile2.
							FileSDCacher.createFile2(mHandler,json,PathCommonDefines.MINGXINGZHAO+"/"+wardrobeId +"/相似款",key.replace(":", "_" + pageNum + "_") + ".txt",flag2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onCancelled() {
				
			}
		});
		httpParam.start();
	}
}
