/* Stand-in for RongCloud IMLib's Conversation, which no registry serves: only its type enum. */
package io.rong.imlib.model;

public class Conversation {

    private Conversation() {
    }

    public enum ConversationType {
        PRIVATE
    }
}
