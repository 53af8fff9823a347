/*
 * Stand-in for Umeng push's UmengRegistrar, which no registry serves: the device token is made
 * once per install when push is first enabled and kept in the app's SharedPreferences, with the
 * push switch.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";
    static final String KEY_ENABLED = "enabled";

    private UmengRegistrar() {
    }

    // 未注册时返回 ""
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    static synchronized String register(Context context) {
        String token = getRegistrationId(context);
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs(context).edit().putString(KEY_TOKEN, token).putBoolean(KEY_ENABLED, true).commit();
        return token;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
