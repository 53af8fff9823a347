/*
 * Stand-in for xUtils 2's BitmapUtils, which no registry serves: display() loads an http(s) URL
 * (HttpURLConnection, so the JVM's proxy setting applies), a file path, file:// or assets/ URI on a
 * background pool, decodes it and hands it to the callback (or the view) on the main thread.
 * Bitmaps are kept in a memory cache, downloads in a disk cache folder (the size given for the disk
 * cache is not enforced). PauseOnScrollListener holds back new loads while a list scrolls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });

    private final Context mContext;
    private final File mDiskCacheDir;
    private final LruCache<String, Bitmap> mMemoryCache;
    private final BitmapGlobalConfig mGlobalConfig = new BitmapGlobalConfig();
    private final BitmapDisplayConfig mDisplayConfig = new BitmapDisplayConfig();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 每个 View 最后要显示的地址: 旧的加载结果到达时不再覆盖
    private final Map<View, String> mViewUris = new WeakHashMap<View, String>();
    private final List<Runnable> mPausedTasks = new ArrayList<Runnable>();
    private boolean mPaused;
    private boolean mMemoryCacheEnabled = true;
    private int mConnectTimeout = 15000;

    public BitmapUtils(Context context, String diskCachePath) {
        this(context, diskCachePath, (int) (Runtime.getRuntime().maxMemory() / 8), 0);
    }

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        mContext = context;
        mDiskCacheDir = diskCachePath != null ? new File(diskCachePath) : new File(context.getCacheDir(), "xBitmapCache");
        mMemoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        mGlobalConfig.setDiskCacheEnabled(enabled);
    }

    public void configDefaultConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public BitmapGlobalConfig getBitmapGlobalConfig() {
        return mGlobalConfig;
    }

    public void clearMemoryCache() {
        mMemoryCache.evictAll();
    }

    // 磁盘缓存里这个地址的文件, 没有时为 null
    public File getBitmapFileFromDiskCache(String uri) {
        if (uri == null) {
            return null;
        }
        // Names the file by a name-based UUID of the URI, the same rule load() uses when it
        // writes, so the names differ from the MD5 hex names that xUtils 2 gives its disk cache
        // files.
        File file = new File(mDiskCacheDir, UUID.nameUUIDFromBytes(uri.getBytes(StandardCharsets.UTF_8)).toString());
        return file.exists() ? file : null;
    }

    public void pauseTasks() {
        synchronized (mPausedTasks) {
            mPaused = true;
        }
    }

    public void resumeTasks() {
        List<Runnable> tasks;
        synchronized (mPausedTasks) {
            mPaused = false;
            tasks = new ArrayList<Runnable>(mPausedTasks);
            mPausedTasks.clear();
        }
        for (Runnable task : tasks) {
            sExecutor.execute(task);
        }
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultCallBack<T>();
        mViewUris.put(container, uri);
        cb.onLoadStarted(container, uri, mDisplayConfig);
        if (uri == null || uri.length() == 0) {
            // The failure drawable is always null in this stub, whereas xUtils 2 passes the
            // load-failed drawable from the display config.
            cb.onLoadFailed(container, uri, null);
            return;
        }
        Bitmap cached = mMemoryCacheEnabled ? mMemoryCache.get(uri) : null;
        if (cached != null) {
            cb.onLoadCompleted(container, uri, cached, mDisplayConfig, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        Runnable task = () -> {
            // Bitmaps from disk and from the network are decoded at full size here; xUtils 2
            // scales them down to the maximum size in the display config, which this stub never
            // reads.
            Bitmap bitmap = null;
            BitmapLoadFrom from = BitmapLoadFrom.URI;
            try {
                File file = mGlobalConfig.mDiskCacheEnabled ? getBitmapFileFromDiskCache(uri) : null;
                if (file != null) {
                    from = BitmapLoadFrom.DISK_CACHE;
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                } else {
                    bitmap = load(uri);
                }
            } catch (Exception e) {
                LogUtils.e("load failed: " + uri + " " + e);
            }
            final Bitmap result = bitmap;
            final BitmapLoadFrom resultFrom = from;
            mHandler.post(() -> {
                if (!uri.equals(mViewUris.get(container))) {
                    return;
                }
                if (result == null) {
                    cb.onLoadFailed(container, uri, null);
                    return;
                }
                if (mMemoryCacheEnabled) {
                    mMemoryCache.put(uri, result);
                }
                cb.onLoadCompleted(container, uri, result, mDisplayConfig, resultFrom);
            });
        };
        synchronized (mPausedTasks) {
            if (mPaused) {
                mPausedTasks.add(task);
                return;
            }
        }
        sExecutor.execute(task);
    }

    private Bitmap load(String uri) throws Exception {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mConnectTimeout);
            byte[] data;
            try (InputStream in = conn.getInputStream()) {
                data = in.readAllBytes();
            } finally {
                conn.disconnect();
            }
            if (mGlobalConfig.mDiskCacheEnabled) {
                mDiskCacheDir.mkdirs();
                File file = new File(mDiskCacheDir, UUID.nameUUIDFromBytes(uri.getBytes(StandardCharsets.UTF_8)).toString());
                File tmp = new File(file.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(data);
                }
                tmp.renameTo(file);
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (uri.startsWith("assets/")) {
            try (InputStream in = mContext.getAssets().open(uri.substring("assets/".length()))) {
                return BitmapFactory.decodeStream(in);
            }
        }
        return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
    }

    public static class BitmapGlobalConfig {

        private boolean mDiskCacheEnabled = true;

        public void setDiskCacheEnabled(boolean enabled) {
            mDiskCacheEnabled = enabled;
        }
    }

    // 没有回调时: ImageView 设图片, 其他 View 设背景; 开始和失败时清空
    private static class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {

        @Override
        public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageDrawable(null);
            }
        }

        @Override
        public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageBitmap(bitmap);
            } else {
                container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
            }
        }

        @Override
        public void onLoadFailed(T container, String uri, Drawable drawable) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageDrawable(drawable);
            } else {
                container.setBackgroundDrawable(drawable);
            }
        }
    }
}
