/*
 * Turns each push into an AdviserMessage. The intent body is parsed as a UMessage and its custom
 * field as JSON, and the result is handed to MainApplication on the main thread.
 */
package cn.nordalor.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.model.AdviserMessage;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟推送消息服务：把推送来的消息存为系统通知或顾问沟通记录。
 * UMessage.custom 是应用自己的JSON，键名与本地消息文件(xxtz.txt/gtjl.txt)相同：
 * {"type":1,"message_id":12,"sent_time":"2015-06-01 10:00","message":"…","wardrobe_id":5,"attire_id":"88"}
 * type 1 = 顾问的回复 -> setMessage2（沟通记录，带形象id和衣服id）；
 * 其它(2 系统通知，3 集结号通知) -> setMessage（系统通知）。
 */
public class MyPushIntentService extends UmengBaseIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(MESSAGE_BODY)));
            JSONObject json = new JSONObject(msg.custom);
            final AdviserMessage message = new AdviserMessage();
            // A missing type becomes 2, so the message is stored as a system notification. Other
            // missing keys give 0 or an empty string.
            message.setType(json.optInt("type", 2));
            message.setMessageId(json.optInt("message_id"));
            message.setMessageTime(json.optString("sent_time"));
            message.setMessageContent(json.optString("message"));
            message.setWardrobeId(json.optInt("wardrobe_id"));
            message.setAttireId(json.optString("attire_id"));
            // 消息列表和广播都在主线程处理，与界面读取列表的线程一致
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only type 1 goes to setMessage2; every other value, including unknown ones,
                    // goes to setMessage.
                    if (message.getType() == 1) {
                        MainApplication.getInstance().setMessage2(message);
                    } else {
                        MainApplication.getInstance().setMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            // Any parse failure, such as a null or malformed custom field, drops the message after
            // logging it.
            LogUtils.e("推送消息无法解析：" + e.getMessage());
        }
    }
}
