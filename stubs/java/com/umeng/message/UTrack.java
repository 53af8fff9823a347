/* Stand-in for Umeng push's UTrack, which no registry serves: click statistics are not sent anywhere. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack mInstance = new UTrack();

    public static UTrack getInstance(Context context) {
        return mInstance;
    }

    public void trackMsgClick(UMessage msg) {
    }
}
