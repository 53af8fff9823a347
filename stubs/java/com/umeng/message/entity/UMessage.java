/* Stand-in for Umeng push's message entity, which no registry serves: custom is the "custom" text of the message JSON. */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String custom;

    public UMessage(JSONObject json) {
        custom = json.optString("custom");
    }
}
