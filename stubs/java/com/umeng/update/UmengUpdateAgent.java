/*
 * Stand-in for Umeng's UmengUpdateAgent, which no registry serves: there is no update server, so a
 * check answers "no update" (status 1, as the callers' switches read it) to the listener that is
 * set, on the main thread. The other settings do nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    // 已是最新版本
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener mUpdateListener;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = mUpdateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(NO_UPDATE, null));
        }
    }

    /**
     * Same as update here; Umeng's also offers versions the user ignored.
     */
    public static void forceUpdate(Context context) {
        update(context);
    }

    // Never reached: a check never reports an update.
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        mUpdateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }
}
