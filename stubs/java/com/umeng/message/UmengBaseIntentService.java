/*
 * Stand-in for Umeng push's base intent service, which no registry serves: the app's push service
 * extends it and gets each delivered intent in onMessage. A delivered intent carries the message
 * JSON (see UMessage) in the MESSAGE_BODY string extra.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

    public static final String MESSAGE_BODY = "body";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
