/*
 * Routes the results of chat server calls back to the adviser chat screen. Each handled code hides
 * the activity's loading spinner. Code 249 also carries a parcelable list of adviser messages
 * under "message_list"; the list is pushed into the chat adapter and the view scrolls to its end.
 * Code 252 triggers a fresh fetch through updateClockUI.
 */
package cn.nordalor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.nordalor.ui.model.AdviserMessage;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 顾问沟通界面与服务器交互(聊天消息)的回调处理
 */

class  ChatMessageHandler extends Handler {

	final GuWenGouTongActivity activity;

	ChatMessageHandler(GuWenGouTongActivity roadSafe) {
		this.activity = roadSafe;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 244:
			activity.pbLoading.setVisibility(View.GONE);
			break;
		case 245:
			activity.pbLoading.setVisibility(View.GONE);
			break;
		case 248:
			activity.pbLoading.setVisibility(View.GONE);
			break; 
		case 249:// 获取顾问消息列表
			Bundle bundle = msg.getData();
			if(bundle != null)
			{
				// A missing key is treated like an empty list, so the greeting below is still
				// shown.
				ArrayList<AdviserMessage>  messageList  = bundle.getParcelableArrayList("message_list");
				if(messageList == null)
				{
					messageList = new ArrayList<AdviserMessage>();
				}
				// With no history from the server, a local greeting built from mFirstMsg is placed
				// first, marked type 1 and stamped with the current time.
				if(messageList.size()==0){
					//插入第一条数据
					AdviserMessage adviserMessage=new AdviserMessage();
					adviserMessage.setMessageContent(activity.mFirstMsg);

					Calendar now = Calendar.getInstance();
					int year= now.get(Calendar.YEAR);    
					int month = now.get(Calendar.MONTH)+1;   
					int day = now.get(Calendar.DATE);  
					// HOUR is the 12-hour field and nothing is zero-padded, so 21:05 is written as
					// hour 9 and minute 5, giving "... 9:5".
					int hour= now.get(Calendar.HOUR); 
					int min= now.get(Calendar.MINUTE); 
					String messageTime=year+"-"+month+"-"+day+" "+hour+":"+min;
					adviserMessage.messageTime=messageTime;
					adviserMessage.settype(1);
					messageList.add(0,adviserMessage);

				}
				// get(0) cannot throw here, because an empty list was given the greeting above.
				Log.e(GuWenGouTongActivity.TAG, "第一条数据："+messageList.get(0).getMessageContent());
				activity.mAdviserChatAdapter.setMessageList(messageList);
				activity.mAdviserChatAdapter.notifyDataSetChanged();
				// Selecting the last index scrolls the list to the newest message.
				activity.mAdviserChatListView.setSelection(messageList.size()-1);
			}
			activity.pbLoading.setVisibility(View.GONE);

			break;
		case 251:
			activity.pbLoading.setVisibility(View.GONE);
			break;
		case 252:
			activity.pbLoading.setVisibility(View.GONE);
			activity.updateClockUI();//重新加载聊天数据
			break;

		}
	}

}
