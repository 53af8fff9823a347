/* Stand-in for Umeng push's message handler, which no registry serves: the app overrides it; the defaults do nothing. */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    // null: 使用默认通知样式
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
