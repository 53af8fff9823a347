/*
 * Decides whether the installed app should be upgraded by comparing its version code with the one
 * in a Version object, and logs install details: device id, app name with version, and channel
 * code. getInstance returns one shared instance but replaces the static context on every call, so
 * both methods use the context passed most recently.
 */
package cn.nordalor.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.Version;

/** 
 * @Description 版本检查工具
 */
public class AutoUpdateVersionUtils {
	private static AutoUpdateVersionUtils mAutoUpdateVersionUtils = null; 
	private SharedPreferenceUtils mSharedPreferenceUtils = null;
	private static Context mContext = null;
	private final static String TAG = AutoUpdateVersionUtils.class.getSimpleName();
	
	private AutoUpdateVersionUtils(){
		mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	}
	
	public static AutoUpdateVersionUtils getInstance(Context context){
		mContext = context;
		if(null==mAutoUpdateVersionUtils){
			mAutoUpdateVersionUtils = new AutoUpdateVersionUtils();
		}
		return mAutoUpdateVersionUtils;
	}
	
	/** 
	 * @Description 收集并记录安装日志信息
	 */
	public void sendSetupLog(Handler mHandler){
		//获取imei
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; the collected values are only logged here.
        String IMEI = mTelephonyManager.getDeviceId();
        Log.i(TAG, "IMEI:"+ IMEI);
        String logDesc = new StringBuilder().append(
                mContext.getString(R.string.app_name)).append(
                "(V ")
                .append(HelperUtils.getVersionName(mContext))
                .append(")已安装成功!").toString();//版本信息
        Log.i(TAG, "版本信息：" + logDesc);
        //获取渠道码
        String channelCode = HelperUtils.getChannelCode(mContext);
        Log.i(TAG, "channelCode：" + channelCode);
	}
	
	/** 
	 * @Description 版本是否需要升级 
	 */
	public boolean checkVersion(Version version){
		boolean isUpgrade = false;
		String localVersionName = HelperUtils.getVersionName(mContext);
		int localVersionCode = HelperUtils.getVersionCode(mContext);
		String serverVersionName = version.getVersionName();
		int serverVersionCode = version.getVersionCode();
		// A zero code on either side skips the comparison and reports no upgrade.
		if(localVersionCode!=0 && serverVersionCode!=0)
			isUpgrade = isUpgrade(localVersionCode, serverVersionCode);
		return isUpgrade;
	}
	
	private boolean isUpgrade(int localVersionCode, int serverVersionCode){
		// Only a strictly higher server code means an upgrade: local 3 and server 5 give true,
		// while equal codes give false.
		if(localVersionCode<serverVersionCode){
			return true;
		}else
			return false;
	}
	
	
	
}
