/*
 * Loads remote images for the UI: a single loader, built once per process by getAsyncImageLoader2,
 * runs each loadBitmap request on a five-thread pool. Each request tries the SD-card caches first
 * and downloads otherwise, then posts the result back through the loader's Handler. Downloads are
 * buffered in memory and handed to BitmapTool, which stores a scaled copy under the photo cache
 * folder and returns the bitmap. A size-bounded LruCache sits alongside and is read and filled
 * only through getBitmapFromMemCache and addBitmapToMemoryCache; loadBitmap does not consult it.
 */
package cn.nordalor.ui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;

import cn.nordalor.ui.common.PathCommonDefines;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片组件
 */
public class AsyncImageLoader2  {
	private final static String TAG = AsyncImageLoader2.class.getSimpleName();
	// 定义LruCache,来存放Bitmap,Soft对象  
    private LruCache<String, Bitmap> mMemoryCache; 
	public Map<String,SoftReference<Bitmap>>  imageCache =  new HashMap<String,SoftReference<Bitmap>>();
	private ExecutorService executorService = null; //线程池  
	/**
	 * Binds to the Looper of the thread that constructs the loader, so every callback runs on that
	 * thread; construct the loader on the main thread when callbacks touch views.
	 */
	private final Handler handler = new Handler(); //Handler
	/**
	 * Static but assigned in the constructor, so loadFromSDCache needs a loader instance to exist
	 * before it is called.
	 */
	private static ImageSDCacher mImageSDCacher = null; //SD卡图片缓存
	private static AsyncImageLoader2 mAsyncImageLoader2 = null;
	private ScreenUtil.Screen mScreen;
	// 构造函数
	private AsyncImageLoader2(Context context){
		mScreen = ScreenUtil.getScreenPix(context);
		mImageSDCacher = ImageSDCacher.getImageSDCacher();
		// Example: a memory class of 48 MB gives 1024*1024*48/6 = 8388608 bytes, an 8 MB cache.
		final int memClass = ((ActivityManager) context.getSystemService("activity")).getMemoryClass();  //获取应用可用的内存容量（MB）
		final int cacheSize = 1024*1024*memClass / 6;
		Log.i(TAG, "缓存大小：" + cacheSize);
		// 按图片占用的字节数计算缓存大小
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entries are sized in bytes to match the byte capacity; a 100×100 ARGB_8888
				// bitmap has 400 row bytes, so it counts as 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
        // At most five loads run at once; further requests wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(5); //5个固定线程进行异步加载图片
	}
	
	/**
	 * @Description AsyncImageLoader2的单例对象
	 */
	public static synchronized AsyncImageLoader2 getAsyncImageLoader2(Context context){
		// Synchronized on the class so concurrent first calls build only one instance; later calls
		// ignore their context.
		if(mAsyncImageLoader2 == null){
			mAsyncImageLoader2 = new AsyncImageLoader2(context);
		}
		return mAsyncImageLoader2;
	}

	

	/**
	 * @Description 从内存中加入缓存  
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {  
	    // 如果对应图片的缓存为空，将该图片添加到内存缓存中。 
	    if (getBitmapFromMemCache(key) == null) {  
	        // An existing entry is kept, so a second add for the same key does not replace the
	        // first bitmap.
	        mMemoryCache.put(key, bitmap);  
	        Log.i(TAG, "把图片放入缓存中-----------------");
	    } 
	}

	/**
	 * @Description 从内存缓存中获取Bitmap  
	 */
	public Bitmap getBitmapFromMemCache(String key) {  
	    // Each get also marks the entry most recently used, which delays its eviction.
	    return mMemoryCache.get(key) != null ? mMemoryCache.get(key):null;
	}
	
	public interface ImageCallback{
	    public void imageLoaded(Bitmap imageBitmap);
	}
	
	/**
	 * Always returns null. The bitmap arrives through callback on the thread that built this
	 * loader's Handler. The lookup order is the SD cache, then the network. The callback receives
	 * null when both fail, including when the download throws an exception.
	 */
	public Bitmap loadBitmap(final String imageUrl, final ImageCallback callback){
		//SD卡中查找
		executorService.submit(new Runnable(){
			
			@Override
			public void run() {
				Bitmap bitmap = loadFromSDCache(imageUrl);
				if(bitmap == null){
				Bitmap downloaded = null;
				try {
					downloaded = loadImageFromUrl(imageUrl); //从服务器获取
				} catch (RuntimeException e) {
					Log.e(TAG, "图片下载失败: " + imageUrl, e);
				}
				final Bitmap bitmap2 = downloaded;
				handler.post(new Runnable() {
					public void run() {
						Log.w(TAG,"数据传给接口。。。。。。。。。。。。");
						callback.imageLoaded(bitmap2);
					}
				});
				}else {
					final Bitmap sdBitmap = bitmap;
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Log.w(TAG,"数据传给接口。。。。。。。。。。。。");
							callback.imageLoaded(sdBitmap);
						}
					});
				}
			}
		});
		
		return null;
	}
	
	/**
	 * @Description 获取网络图片  
	 */
	public Bitmap loadImageFromUrl(String url){
		Bitmap bitmap = null;
		URL imageUrl = null;
		InputStream in = null;
		HttpURLConnection connection = null ;
		BufferedOutputStream out = null ;
		try {
			imageUrl = new URL(url);
			connection = (HttpURLConnection)imageUrl.openConnection();
			connection.setDoInput( true );
			connection.connect();
			int responseCode = connection.getResponseCode(); // 获取服务器响应值
			// Any status other than 200 returns null, so redirects and server errors both count as
			// missing images.
			if ( HttpURLConnection.HTTP_OK != responseCode) { // 服务端没有返回图片
				Log.w(TAG, "Error "+responseCode+" 没有获取到图片根据这个URL"+url);
				return null;
			}
		 
			// 获取网络图片
			in = connection.getInputStream();
			if(in != null){
				Log.w(TAG, "从服务端获取了图片。。。。。。。。。。。。");
				// 将网络图片保存在SD卡中 
			}else
				return null;
			// The whole response body is buffered in memory before BitmapTool receives it.
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(bStream, IO_BUFFER_SIZE);
			copy(in, out);
			out.flush();
			boolean isJpg ;
			// Example: a url containing .jpg marks the data as JPEG; any other url, a .jpeg one
			// included, is treated as not JPEG.
			if(url.contains(".jpg")){
				isJpg = true;
			}else{
				isJpg = false;
			}
			bitmap = BitmapTool.saveZoomBitmapToSDCard(bStream, mScreen, url, PathCommonDefines.PHOTOCACHE_FOLDER, isJpg);
			if(bitmap!=null)
				Log.w(TAG, "图片保存到了SD卡。。。。。。。。。。。。。");
		} catch (Exception e) {
		  // Every checked failure leaves as an unchecked RuntimeException after the finally block
		  // closes the streams; loadBitmap catches it and delivers null.
		  throw new RuntimeException(e);
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (final IOException e) {
			  e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	public void copy(final InputStream in, final OutputStream out) throws IOException {
	  byte[] b = new byte[IO_BUFFER_SIZE];
	  int read;
	  // Example: a 10000-byte stream is written in chunks of 4096, 4096 and 1808 bytes.
	  while ((read = in.read(b)) != -1) {
	    out.write(b, 0, read);
	  }
	}

	/**
	 * @Description 通过URL从SD卡中获取图片
	 */
	public static Bitmap loadFromSDCache(String url){
		Bitmap bitmap = null;
	    if (true)
	    {
	       // The photo cache folder is searched before the favourites folder.
	       bitmap = mImageSDCacher.getBitmapByCachePath(url, PathCommonDefines.PHOTOCACHE_FOLDER);
	       if(bitmap == null){  //在我的收藏中找
	    	   bitmap = mImageSDCacher.getBitmapByCachePath(url, PathCommonDefines.MY_FAVOURITE_FOLDER);
	       }
	       if(bitmap == null){
	    	   System.out.println("SD卡没有此图片。。。。。。。。。。。。。。。。");
	       }else{
	    	   System.out.println("从SD卡获取了此图片。。。。。。。。。。。。。。。");
	       }
	    }
		return bitmap;
	}
	
	/**
	 * @Description 获取图片的SD卡路径 
	 */
	public static String getImageSDPath(String url){
		String ImageSDPath = null; 
		// A null or blank url gives null.
		if (url == null || url.trim().length() <= 0) {
			 return ImageSDPath;
		}
		// 判断是什么格式的图片（JPG/PNG）
		String filename;
		// Example: a url containing .png becomes its hash code plus .png under the photo cache
		// folder, and every other url gets .jpg; a negative hash code keeps its minus sign in the
		// file name.
		if(url.contains(".png")){
			filename = String.valueOf(url.hashCode())+".png";
		 }
		 else {
			 filename = String.valueOf(url.hashCode())+".jpg";
		 }
		 ImageSDPath = PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + filename;	    
		 Log.i(TAG, "图片的路径:"+ImageSDPath);
		 return ImageSDPath;
	}
	
}
