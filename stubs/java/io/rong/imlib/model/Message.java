/* Stand-in for RongCloud IMLib's Message, which no registry serves: no server sends one, so it is read-only. */
package io.rong.imlib.model;

public class Message {

    private String senderUserId;
    private SentStatus sentStatus;
    private MessageContent content;

    public String getSenderUserId() {
        return senderUserId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    public enum SentStatus {
        FAILED
    }
}
