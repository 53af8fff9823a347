/*
 * Opens a customer-service chat through RongIM once MainApplication reports the RongYun connection
 * as up. If it is not up yet, it starts the connection and checks again once after a delay.
 */
package cn.nordalor.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;

public class RongYunUtils {
    private static  RongYunUtils mRongYunUtils;
    private RongYunUtils(){}

    public static RongYunUtils getInstance(){
        if (mRongYunUtils == null){
            mRongYunUtils = new RongYunUtils();
        }
        return mRongYunUtils;
    }

    /**
     * When the connection is not up, it shows a toast, calls initRongYun, and posts a single check
     * to run 4000 ms later on mHandler.
     */
    public  void initKeFu(final  Context mContext, final Handler mHandler){
        if(MainApplication.getInstance().getRongYun()){
            LogUtils.e("连接成功---------------------");
            String  customerServiceId = "YOUR_CUSTOMER_SERVICE_ID";
            try {
                // Any exception from starting the chat is caught and dropped, so neither the toast
                // nor mHandler signals a failure.
                RongIM.getInstance().startCustomerServiceChat(mContext,customerServiceId,"与买手沟通");
            }catch (Exception e){
            }
        }else {
            Toast.makeText(mContext,"正在连接顾问，请稍后",Toast.LENGTH_SHORT).show();
            MainApplication.getInstance().initRongYun();
            // Retry once the connection has had time to come up
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the connection is still down when the check runs, nothing more happens:
                    // there is no further retry and no second toast.
                    if (MainApplication.getInstance().getRongYun()) {
                        initKeFu(mContext,mHandler);
                    }
                }
            },4000);
        }
    }

}
