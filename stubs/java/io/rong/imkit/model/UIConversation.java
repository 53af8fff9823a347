/* Stand-in for RongCloud IMKit's list item model, which no registry serves: the app reads only the target id. */
package io.rong.imkit.model;

public class UIConversation {

    private String conversationTargetId;

    public String getConversationTargetId() {
        return conversationTargetId;
    }
}
