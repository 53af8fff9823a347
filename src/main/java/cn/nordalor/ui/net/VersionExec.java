package cn.nordalor.ui.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public class VersionExec {
	private static final String TAG = VersionExec.class.getSimpleName();
	private static VersionExec mInstance = null;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	private static Context mContext;
	
	public static final String SERVER_VERSION = "server_version";
	public static final String SERVER_AD_IMAGE = "server_ad_image";
	public static final String SERVER_VERSION_LOGO = "server_version_logo";
	public static final String SERVER_VERSION_AD_SHOW = "server_version_ad_show";
	public static final String INSTALLTYPE = "application/vnd.android.package-archive";
	public static final String TOTAL_FILE_SIZE = "total_file_size";
	public static final String CURRENT_FILE_SIZE = "current_file_size";
	public static final String CURRENT_FILE_PROGRESS = "current_file_progress";
	
	public static VersionExec getInstance(){
		if(mInstance == null){
			mInstance = new VersionExec();
		}
		return mInstance;
	}
	
	/**
	 * This overload also replaces the shared static context on every call, including when the
	 * instance already exists.
	 */
	public static VersionExec getInstance(Context context){
		if(mInstance == null){
			mInstance = new VersionExec();
		}
		mContext = context;
		return mInstance;
	}

	/**
	 * Downloads the file at downloadPath on a new thread into MY_FAVOURITE_FOLDER, named after the
	 * text after the last '/'. The handler gets 15 on finish, 16 if the entity has no stream, 17
	 * on any exception or a non-success status. An existing file of that name is overwritten.
	 */
	public void execDownLoadImage(final Handler handler , final String downloadPath){
		Thread httpThread = new Thread( new Runnable() {
			
			@Override
			public void run() {
				FileOutputStream outputStream = null;
				
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					// 使用系统代理设置 (as Android's own DefaultHttpClient does)
					httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
					Log.i("test", "url:"+downloadPath);
					HttpGet request = new HttpGet(downloadPath);
					// With no '/' in the path, lastIndexOf gives -1, so the whole string becomes
					// the name. For "a/b/c.jpg" the name is "c.jpg".
					String FileName = downloadPath.substring(downloadPath.lastIndexOf('/')+ 1);
					File fileFolder = new File(PathCommonDefines.MY_FAVOURITE_FOLDER);
					if(!fileFolder.exists()){
						fileFolder.mkdirs();
					}
					File file = new File(PathCommonDefines.MY_FAVOURITE_FOLDER + File.separator + FileName);
					if(!file.exists()){
						// The empty file is created before the request, so a failed request can
						// leave a zero-length file behind.
						file.createNewFile();
					}
					//声明HttpResponse对象来获取请求执行的返回结果
					HttpResponse httpResponse = httpClient.execute(request);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if(statusCode < 200 || statusCode >= 300){
						handler.sendEmptyMessage(17);
						return ;
					}
					//获得相应信息
					HttpEntity httpEntity = httpResponse.getEntity();
					long total = httpEntity.getContentLength(); 
					Log.i("test", "length:"+total);
					//获得文件流
					InputStream inputStream =  httpEntity.getContent();
					if(inputStream == null){
						handler.sendEmptyMessage(16);
						return ;
					}
					outputStream = new FileOutputStream(file);
					
					byte buf[] = new byte[1024];
					// getContentLength is -1 when the length is unknown and 0 for an empty body.
					// An unknown length is copied until the end of the stream; an empty body copies nothing.
					if(total != 0){
						do{
							int numread = inputStream.read(buf);
							if(numread == -1){
								break;
							}
							outputStream.write(buf, 0, numread);
						}while(true);
					}
					// This is reached after a completed copy, and also when the total was
					// zero.
					handler.sendEmptyMessage(15);
				} catch (Exception e) {
					Log.d(TAG, "", e);
					handler.sendEmptyMessage(17);
				}finally{
					if(outputStream != null){
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		httpThread.start();
	}
	
}
