/*
 * Stand-in for Umeng share's UMSocialService, which no registry serves: nothing can be shared here
 * (no WeChat, no share server), so the content is dropped and postShare calls onStart, then reports
 * NOT_SHARED (any code but 200, the callers' success code) to onComplete on the main thread.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    private static final int NOT_SHARED = -1;

    private final SocializeConfig mConfig = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(UMediaObject media) {
    }

    public void setShareContent(String content) {
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onComplete(platform, NOT_SHARED, new SocializeEntity()));
    }
}
