package cn.nordalor.ui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Small helpers: network state, app version and channel, toasts, and the marking of file
 * parameters. A request parameter whose value is enCodeFilePath(path) is sent by HttpParam
 * (HTTP_METHOD_POST_BOUNDARY) as a multipart file part of that file instead of as text.
 */
public class HelperUtils {

    /** Prefix that marks a parameter value as a local file path, e.g. "file:///sdcard/a.jpg". */
    private static final String FILE_PREFIX = "file://";

    /**
     * One shared instance, created on first call; it holds no state of its own.
     */
    private static HelperUtils mInstance;

    public static HelperUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HelperUtils();
        }
        return mInstance;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 是否有可用的网络连接 */
    public static boolean isConnect(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, so null means not
        // connected.
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 是否连接的是WIFI */
    public static boolean isConnectWIFI(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only TYPE_WIFI counts; a connected mobile or ethernet network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 把文件路径标记为要上传的文件 */
    public static String enCodeFilePath(String path) {
        return FILE_PREFIX + path;
    }

    public static boolean isFilePath(String value) {
        // Any value with the prefix counts, even one not built by enCodeFilePath.
        return value != null && value.startsWith(FILE_PREFIX);
    }

    /** The inverse of enCodeFilePath. */
    public static String unEnCodeFilePath(String value) {
        // Expects a value for which isFilePath is true. The first seven characters are cut
        // whatever they are, and a shorter string throws.
        return value.substring(FILE_PREFIX.length());
    }

    /** null when the package cannot be read */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 0 when unknown */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 渠道码: the manifest's UMENG_CHANNEL meta-data, null when there is none */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. getString also
            // gives null when the key holds a non-string value.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
