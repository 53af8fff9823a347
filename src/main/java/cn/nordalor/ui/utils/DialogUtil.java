/*
 * A shared instance that shows a no-network dialog and reports the user's choice to a Handler as
 * an empty message carrying the caller's code.
 */
package cn.nordalor.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

/**
 * 公用对话框
 */
public class DialogUtil {

	private static DialogUtil mInstance;

	/**
	 * The context argument is not stored; each dialog uses the context passed to
	 * openNetworkSettings.
	 */
	public static DialogUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DialogUtil();
		}
		return mInstance;
	}

	private DialogUtil() {
	}

	/**
	 * 没有网络时提示打开网络设置：点"去设置"打开系统的网络设置并发settingsWhat，点"取消"发cancelWhat
	 */
	public void openNetworkSettings(final Context context, final Handler handler, final int settingsWhat,
			final int cancelWhat) {
		new AlertDialog.Builder(context).setTitle("网络未连接").setMessage("亲，没有连接网络，去设置网络吗？")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Settings open first and the message follows. The handler must be
						// non-null for either button.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						handler.sendEmptyMessage(settingsWhat);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(cancelWhat);
					}
				}).show();
	}
}
