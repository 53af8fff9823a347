/*
 * Loads a user's adviser messages and reports to a caller's Handler through Message what codes,
 * with AdviserMessage lists in a Bundle. getMessage reads the cached xxtz.txt on a new thread.
 * execGetMessage queries the server for a min/max range, passes the body to FileSDCacher under
 * gtjl.txt, and on code 1 posts what 2 with "gtxiaoxi". execGetMessage2 serves gtjl.txt when it
 * exists and otherwise fetches and hands the body to FileSDCacher without posting what 2 itself.
 * Failures send 248 and cancellation 247.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.MessageJson;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoXiExec {
	private static final String TAG = XiaoXiExec.class.getSimpleName();
	private static XiaoXiExec mInstance = null;
	
	/**
	 * The constructor is private, so this lazily created instance is the only one handed out.
	 */
	public static XiaoXiExec getInstance(){
		if(mInstance == null){
			mInstance = new XiaoXiExec();
		}
		return mInstance;
	}
	
	private XiaoXiExec(){
		
	}
	
	/**
	 * Reads the user's cached messages from xxtz.txt and does no network call. If the file exists but its
	 * JSON fails to parse, neither successWhat nor failWhat is sent.
	 */
	public void getMessage(final Handler handler , final String user_id,final int successWhat,final int failWhat){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same per-user folder under JSON_FOLDER that execGetMessage2 reads gtjl.txt from.
				File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/xxtz.txt");
				if(file.exists()){
					LogUtils.e("消息中心文件存在-------");
					String msg = FileSDCacher.ReadData(file);
					try {
						// xxtz.txt must hold a top-level JSON array, unlike gtjl.txt, which is an
						// object with an "info" array.
						JSONArray jsonArray = new JSONArray(msg);
						ArrayList<AdviserMessage> msgList = MessageJson.getInstance().getMessageList(jsonArray);
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("system_message",msgList);
						message.setData(bundle);
						message.what = successWhat;
						handler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// A missing cache file sends failWhat with no network fallback.
					handler.sendEmptyMessage(failWhat);
				}
			}
		}).start();
	}
    
   /**
    * 
    * @Title: execGetMessage
    * @Description: 获取方案聊天信息
    * @param handler
    * @param user_id
    * @param stime
    * @param etime
    */
	public void execGetMessage(final Handler handler , final String user_id, final int stime, final int etime){
		// Values are appended as they are; user 7, stime 100 and etime 200 give
		// "...getallmessage&user_id=7&min=100&max=200".
		String user = "&user_id="+user_id;
		String statime = "&min="+stime;
		String endtime = "&max="+etime;
        String url = "http://203.0.113.10/do.php?m=getallmessage"+user+statime+endtime;
        Log.i(TAG, "获取所有方案聊天信息的url:"+url);
		HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
			
			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(248);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(248);
					return ;
				}
				Log.d(TAG , "HttpStatusCode:" + response.getHttpStatusCode());
				switch (response.getHttpStatusCode()) {
				case HttpStatus.SC_OK:
					String json = response.getJson();
				    // The raw body is handed to FileSDCacher before any parsing, so this happens
				    // even when code is 0 or the JSON is invalid.
				    FileSDCacher.createFile(handler, json, "gtjl.txt", user_id, 1000);
					Log.i(TAG, "获取方案聊天信息的json:"+json);
					JSONObject object;
					try {
						object = new JSONObject(json);
						int code = object.getInt("code");
						// Code 0 sends 248 and code 1 sends what 2; any other code sends nothing.
						switch (code) {
							case 0:
								handler.sendEmptyMessage(248);
								break;
								
							case 1:
							    JSONArray infoObj = object.getJSONArray("info");
							    ArrayList<AdviserMessage> adviserMessageList = MessageJson.getInstance().getMessageList(infoObj);
							    Message msg = new Message();
							    msg.what = 2;
							    Bundle bundle = new Bundle();
							    bundle.putParcelableArrayList("gtxiaoxi", adviserMessageList);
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
				// Only 200 counts as success; any other status, other 2xx included, sends 248.
				default:
					handler.sendEmptyMessage(248);
					break;
				}
				
			}
			
			@Override
			public void onCancelled() {
				// Cancellation uses 247, so callers can tell it from the 248 failure.
				handler.sendEmptyMessage(247);
			}
		});
		httpParam.start();
	}
	
	/**
	 * 
	 * @Title: execGetMessage2
	 * @Description: 获取方案聊天信息2
	 * @param handler
	 * @param user_id
	 * @param stime
	 * @param etime
	 */
		public void execGetMessage2(final Handler handler , final String user_id, final int stime, final int etime){
			File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/" + "gtjl.txt");
			if(file.exists()){//如果文件存在
				String msg = FileSDCacher.ReadData(file);
				JSONArray jsonArray;
				try {
					// optJSONArray yields null when "info" is absent or not an array, and that
					// null goes straight to getMessageList.
					jsonArray = new JSONObject(msg).optJSONArray("info");
					ArrayList<AdviserMessage> msgList = MessageJson.getInstance().getMessageList(jsonArray);
					// This check only logs; the message at what 2 is sent whether the list is null
					// or not.
					if(msgList == null){
						Log.e(TAG, "消息集合为空------------------");
					}else{
						Log.e(TAG, "消息个数：" + msgList.size());
					}
					Message message = new Message();
					message.what = 2;
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("gtxiaoxi",msgList);
					message.setData(bundle);
					handler.sendMessage(message);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}else{
					// With no cached gtjl.txt, the same query as execGetMessage is built and sent.
					String user = "&user_id="+user_id;
					String statime = "&min="+stime;
					String endtime = "&max="+etime;
			        String url = "http://203.0.113.10/do.php?m=getallmessage"+user+statime+endtime;
			        Log.i(TAG, "获取所有方案聊天信息的url:"+url);
					HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
						
						@Override
						public void onException(Exception e) {
							handler.sendEmptyMessage(248);
						}
						
						@Override
						public void onCompleted(Response response) {
							if (response == null) {
								handler.sendEmptyMessage(248);
								return ;
							}
							Log.d(TAG , "HttpStatusCode:" + response.getHttpStatusCode());
							switch (response.getHttpStatusCode()) {
							case HttpStatus.SC_OK:
								String json = response.getJson();
							    // Unlike execGetMessage, a 200 here only passes the body to
							    // FileSDCacher with 0 as the last argument and posts no what 2
							    // from this method.
							    FileSDCacher.createFile(handler, json, "gtjl.txt", user_id, 0);
							    break;               
							   
								
							default://访问失败
								handler.sendEmptyMessage(248);
								break;
							}
						}
						
						@Override
						public void onCancelled() {
							handler.sendEmptyMessage(247);
						}
					});
					httpParam.start();
			}

	 }
	
}
