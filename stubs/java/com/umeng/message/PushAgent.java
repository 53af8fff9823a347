/*
 * Stand-in for Umeng push's PushAgent, which no registry serves: there is no push server, so the
 * handlers are only kept and the on/off switch sits beside the device token (see UmengRegistrar);
 * enable() registers this install's token and hands it to the register callback on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent mInstance;
    private Context mContext;
    private IUmengRegisterCallback mRegisterCallback;
    private IUmengUnregisterCallback mUnregisterCallback;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;
    private Class<? extends UmengBaseIntentService> mPushIntentServiceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PushAgent();
        }
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debug) {
    }

    /**
     * Ignored here; in Umeng push, notifications in this window are held back.
     */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public boolean isEnabled() {
        return UmengRegistrar.prefs(mContext).getBoolean(UmengRegistrar.KEY_ENABLED, false);
    }

    public void enable() {
        enable(mRegisterCallback);
    }

    public void enable(final IUmengRegisterCallback callback) {
        final String token = UmengRegistrar.register(mContext);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onRegistered(token));
        }
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        mRegisterCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        mUnregisterCallback = callback;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> clazz) {
        mPushIntentServiceClass = clazz;
    }
}
