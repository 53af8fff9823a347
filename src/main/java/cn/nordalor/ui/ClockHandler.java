/*
 * Drives the 8-second chat poll for the adviser screen. Each message 1 fetches messages and, while
 * paused is false, posts itself again through activity.uiHandler, which is this same handler
 * instance.
 */
package cn.nordalor.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 时钟处理
 * 每8s去获取顾问消息和顾问、用户的聊天记录
 */

class ClockHandler extends Handler {

	final GuWenGouTongActivity activity;

	ClockHandler(GuWenGouTongActivity roadSafe) {
		this.activity = roadSafe;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (!activity.paused) {
				activity.paused = false;

				// 获取消息和聊天记录
				activity.updateClockUI();
				activity.uiHandler.sendEmptyMessageDelayed(1,8000);
			} else {
				// Not posting again ends the poll chain; paused is set true by onDestroy.
				activity.paused = true;
			}
			break;
		}

	}

}
