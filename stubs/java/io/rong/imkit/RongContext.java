/* Stand-in for RongCloud IMKit's RongContext, which no registry serves: the application context given to RongIM.init. */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext mInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        mInstance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return mInstance;
    }
}
