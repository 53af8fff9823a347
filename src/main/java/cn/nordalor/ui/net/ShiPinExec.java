/*
 * Obtains the latest video record as a ShiPin, caching the raw JSON in sp.txt inside a per-user
 * folder under JSON_FOLDER. getNewShiPin reads that file when it exists. Otherwise it fetches from
 * the server, parses the reply and writes the cache. downloadNewShiPin only fetches and writes the
 * cache, so a later getNewShiPin call can be served from the file. Callers pass their own success
 * (flag1) and failure (flag2) message codes, while cancellation always sends 217.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiPinExec {

	private static ShiPinExec mInstance = null;
	
	public static ShiPinExec getInstance()
	{
		if (mInstance == null)
			mInstance = new ShiPinExec();
		
		return mInstance;
	}
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private ShiPinExec()
	{
		
	}
	
	public void getNewShiPin(final Handler handler,final int flag1 ,final int flag2)
	{
		// 本地缓存文件夹下的文件夹
		File file = new File(PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id(),"sp.txt");
		
		// The file's existence alone decides the source; when it is present, no request is made.
		if (file.exists())
		{
			LogUtils.e("本地存在视频json---------------");
			String result = FileSDCacher.ReadData(file);
			if (result != null)
			{
				try {
					JSONObject oj = new  JSONObject(result);
					
						// getJSONObject throws a JSONException when info is missing, which the
						// JSONException catch handles.
						JSONObject json = oj.getJSONObject("info");
					
						String vdesc = json.optString("vdesc");
						String title = json.optString("title");
						String vlink = json.optString("vlink");
						String thumb = json.optString("thumb");
						String addTime = json.optString("addTime");
						String id = json.optString("id");
					
						ShiPin sp = new ShiPin();
						sp.setTitle(title);
						sp.setVdesc(vdesc);
						sp.setVlink(vlink);
						sp.setAddTime(addTime);
						sp.setId(id);
						sp.setThumb("http://203.0.113.10"+thumb);
						
						Message msg =  new Message();
						Bundle bun = new Bundle();
						bun.putParcelable("sp", sp);
						msg.setData(bun);
						msg.what = flag1;
				
						handler.sendMessage(msg);
				
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					// An unparsable cache file is deleted so the next call falls through to the
					// network branch.
					file.delete();
					handler.sendEmptyMessage(flag2);
				}
				
			
			}
		}else{
		
		// 1.拼接路径
		StringBuilder url = new StringBuilder() ;
		// The JSON comes from port 8080 on the same host, while thumbnails use the default port.
		url.append("http://203.0.113.10:8080");
		url.append("/newVideoGet.json");
	
		String ur = url.toString();
		
		LogUtils.e("获取最新视频的url:" + ur);
		// 2. 封装请求
		HttpParam param =  new HttpParam(ur, 0, new HttpTaskCallback() {
			
			// A network exception is reported to the caller with the failure code.
			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(flag2);
				
			}
			
			@Override
			public void onCompleted(Response response) {
				// Only 200 is parsed; every other status goes to flag2 in default.
				switch (response.getHttpStatusCode())
				{
				case 200:
					String result = response.getJson();
					LogUtils.e("获取最新视频的返回json:"+result);
					if (result != null)
					{
						try {
							
								JSONObject json = new JSONObject(result).getJSONObject("info");
								String vdesc = json.optString("vdesc");
								String title = json.optString("title");
								String vlink = json.optString("vlink");
								ShiPin sp = new ShiPin();
								sp.setTitle(title);
								sp.setVdesc(vdesc);
								sp.setVlink(vlink);
								sp.setAddTime(json.optString("addTime"));
								sp.setId(json.optString("id"));
								sp.setThumb("http://203.0.113.10"+json.optString("thumb"));
								
								// The raw response is cached only after it has parsed.
								FileSDCacher.createFile2(null, result, PathCommonDefines.JSON_FOLDER+
										"/"+MainApplication.getInstance().getUser_id(), "sp.txt", flag1);
								
								Message msg =  new Message();
								Bundle bun = new Bundle();
								bun.putParcelable("sp", sp);
								msg.setData(bun);
								msg.what = flag1;
						
								handler.sendMessage(msg);
						
							
						} catch (JSONException e) {
							
							e.printStackTrace();
							handler.sendEmptyMessage(flag2);
						}
						
					
					}
					break;
				default:
					
					// The caller's failure code covers all non-200 statuses.
					handler.sendEmptyMessage(flag2);
					
				}
			}
			
			@Override
			public void onCancelled() {
				// Cancellation uses the fixed code 217 rather than the caller's flags.
				handler.sendEmptyMessage(217);
			}
		});
		
		// 3.发送请求
		param.start();
		}
	}

	/**
	 * 提前下载好数据
	 * @param handler
	 */
	public void downloadNewShiPin(final Handler handler,final int flag1 ,final int flag2)
	{
		// 1.拼接路径
		StringBuilder url = new StringBuilder() ;
		// Same URL as getNewShiPin, so both write to the same sp.txt cache.
		url.append("http://203.0.113.10:8080");
		url.append("/newVideoGet.json");
	
		String ur = url.toString();
		
		LogUtils.e("获取最新视频的url:"+ur);
		// 2. 封装请求
		HttpParam param =  new HttpParam(ur, 0, new HttpTaskCallback() {
			
			@Override
			public void onException(Exception e) {
				
			}
			
			@Override
			public void onCompleted(Response response) {
				switch (response.getHttpStatusCode())
				{
				case 200:
					String result = response.getJson();
					
					LogUtils.e("获取最新视频的返回json:"+result);
					if (result != null)
					{
					
							// The body is stored unparsed. A malformed reply only shows up when
							// getNewShiPin reads the file, deletes it and sends flag2.
							FileSDCacher.createFile2(null, result, PathCommonDefines.JSON_FOLDER+
									"/"+MainApplication.getInstance().getUser_id(), "sp.txt", flag1);
					
						
					
					}
					break;
				default:
					
					// Only a non-200 status or cancellation produces a message from this download;
					// a stored result sends none.
					handler.sendEmptyMessage(flag2);
					
				}
			}
			
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(217);
			}
		});
		
		// 3.发送请求
		param.start();
		
	}
}
