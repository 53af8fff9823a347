/*
 * Obtains a chat token by delegating to KeFuExec.getToken, which reports to the Handler with
 * successWhat or failWhat.
 */
package cn.nordalor.ui.net;

import android.os.Handler;

/**
 * 融云相关http的处理过程类：从服务器获取融云token
 */
public class RongYunExec {

    private static RongYunExec mInstance = null;

    public static RongYunExec getInstance() {
        if (mInstance == null) {
            mInstance = new RongYunExec();
        }
        return mInstance;
    }

    /**
     * token由客服的token接口发放（KeFuExec.getToken），env为融云环境名，该接口只有一个环境
     */
    public void getTokenFromServer(Handler handler, String user_id, String user_name, String user_head, String env,
            int successWhat, int failWhat) {
        // user_id must be decimal digits; otherwise Integer.parseInt throws NumberFormatException
        // before any request starts.
        KeFuExec.getInstance().getToken(handler, Integer.parseInt(user_id), user_name, user_head, successWhat, failWhat);
    }
}
