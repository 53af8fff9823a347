/*
 * Converts a JSON array of message objects into a list of AdviserMessage values, one per object
 * element. Each field is read with an org.json opt getter, so a missing or mistyped key yields 0
 * or an empty string rather than an exception. Callers reach the parser through the lazily created
 * shared instance.
 */
package cn.nordalor.ui.json;

import cn.nordalor.ui.model.AdviserMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息json解析: system notices and chat messages, in the format MainApplication.writeMessageFile
 * and writeMessageFile2 write (message_id, sent_time, message, type, wardrobe_id, attire_id).
 */
public class MessageJson {

    private static MessageJson mMessageJson;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MessageJson getInstance() {
        if (mMessageJson == null) {
            mMessageJson = new MessageJson();
        }
        return mMessageJson;
    }

    private MessageJson() {
    }

    /** null for a null array; non-object elements are skipped. */
    public ArrayList<AdviserMessage> getMessageList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<AdviserMessage> list = new ArrayList<AdviserMessage>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            AdviserMessage message = new AdviserMessage();
            message.setMessageId(obj.optInt("message_id"));
            message.setMessageTime(obj.optString("sent_time"));
            message.setMessageContent(obj.optString("message"));
            // type and wardrobe_id are read as ints while attire_id is kept as a string; a missing
            // int key becomes 0.
            message.settype(obj.optInt("type"));
            message.setWardrobeId(obj.optInt("wardrobe_id"));
            message.setAttireId(obj.optString("attire_id"));
            list.add(message);
        }
        return list;
    }
}
