/*
 * Loads the scheme list for one star from an SD-card cache and downloads it when the file is
 * absent. getMXCJsonDataFromSD reads the cache file on a new thread and sends successWhat with the
 * parsed AttireScheme list under "mxc". When the file is missing, it calls downloadMXCJsonData,
 * which fetches the JSON and hands it to FileSDCacher.createFile2 together with the caller's
 * whatAfterCreatedSDCacheFile. Both methods build the same directory and file name from sex and
 * id, so a finished download is what the next read finds. Download failures send fixed what values
 * instead of a code from the caller.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.AttireSchemeJson;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搭配宝典中明星穿相关http请求的处理类
 */
public class MingXingChuanExec {
	
	private static final String TAG = MingXingChuanExec.class.getSimpleName();
	
	private static MingXingChuanExec mInstance = null;
	
	/**
	 * One parser shared by every call through the singleton, and used from background threads.
	 */
	private AttireSchemeJson mAttireSchemeJson = new AttireSchemeJson();
	
	public static MingXingChuanExec getInstance(){
		if(mInstance == null){
			mInstance = new MingXingChuanExec();
		}
		return mInstance;
	}

	/**
	 * 获得SD卡上缓存的明星穿json数据,没有缓存时去下载
	 * @param handler
	 * @param sex
	 * @param id
	 * @param successWhat 读取SD卡上缓存数据后的消息
	 * @param whatAfterCreatedSDCacheFile 下载数据和写SD成功后的消息
	 */
	public void getMXCJsonDataFromSD(final Handler handler, final String sex, final int id, final int successWhat, final int whatAfterCreatedSDCacheFile){
		
		// File reading and parsing run off the caller's thread; results come back only through the
		// handler.
		new Thread(new Runnable(){

			@Override
			public void run() {
				// For example, sex "w" and id 12 give the file w12.txt in MINGXINGZHAO/w12/head.
				File file = new File(PathCommonDefines.MINGXINGZHAO + "/" + sex + id + "/" + "head",sex + id + ".txt");
				// An existing file is always used; nothing here checks its age, so cached data
				// stays until the file is removed.
				if(file.exists()){
					String json = FileSDCacher.ReadData(file);
					if(json != null && !"".equals(json)){
						try {
							JSONObject jsonObject = new JSONObject(json);
							LogUtils.e("明星穿的json:"+json);
							if(jsonObject.getInt("code") == 1){
								JSONArray attireScheme = jsonObject.getJSONArray("info");
								ArrayList<AttireScheme> attireSchemeList = mAttireSchemeJson.analyzeMXCJson(attireScheme);
								Message msg = new Message();
								Bundle bun = new Bundle();
								bun.putParcelableArrayList("mxc", attireSchemeList);
								msg.setData(bun);
								msg.what = successWhat;
								handler.sendMessage(msg);
							}else{
								// A code other than 1, bad JSON or an empty file all still send
								// successWhat, but with no Bundle data, so the handler must treat
								// a missing "mxc" list as no result.
								handler.sendEmptyMessage(successWhat);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(successWhat);
						}
					}else{
						handler.sendEmptyMessage(successWhat);
					}
				}else{
					// Called from the worker thread; whatAfterCreatedSDCacheFile becomes the
					// download's successWhat.
					downloadMXCJsonData(handler,sex,id,whatAfterCreatedSDCacheFile);
				}
			}
			
		}).start();
	}
	
	/**
	 * 下载明星穿的json数据
	 * @param handler
	 * @param sex
	 * @param id
	 * @param successWhat
	 */
	public void downloadMXCJsonData(final Handler handler, final String sex, final int id, final int successWhat){
		
		// Uses the same sex+id pair as the cache path, e.g. u_w12 and w_w12.json for sex "w" and
		// id 12.
		String url = "http://203.0.113.1/data/dbcachebig/0/0/0/0/u_" + sex + id + "/w_" + sex + id + ".json";
		
		LogUtils.e("下载明星" + sex + id + "的方案列表url：" + url);
		
		HttpParam param = new HttpParam(url,0,new HttpTaskCallback(){

			@Override
			public void onException(Exception e) {
				// Exceptions, bad responses and cancellation send the fixed values 409, 62 and 222
				// rather than a code from the caller, so the handler has to recognise these
				// numbers too.
				handler.sendEmptyMessage(409);
			}

			@Override
			public void onCompleted(Response response) {
				if(response == null){
					handler.sendEmptyMessage(62);
				}else if(response.getHttpStatusCode() == 200){
					String json = response.getJson();
					if(json != null){
						if(!"".equals(json)){
							try {
								// createFile2 gets the handler and successWhat and writes into the
								// same directory and file name that getMXCJsonDataFromSD reads.
								FileSDCacher.createFile2(handler,json,PathCommonDefines.MINGXINGZHAO + "/" + sex + id + "/" + "head",sex + id + ".txt",successWhat);
							} catch (Exception e) {
							   e.printStackTrace();
							}
						}else{
							handler.sendEmptyMessage(62);
						}
					}else{
						handler.sendEmptyMessage(62);
					}
				}else{
					handler.sendEmptyMessage(62);
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(222);
			}
			
		});
		
		param.start();
	}
}
