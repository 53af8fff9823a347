/*
 * Handler for HuoDongActivity's share-content reply; it acts on no message code.
 */
package cn.nordalor.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 活动界面与服务器交互的回调，目前不处理任何消息
 */

class  HuoDongHandler extends Handler {

	final HuoDongActivity activity;

	HuoDongHandler(HuoDongActivity roadSafe) {
		this.activity = roadSafe;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
