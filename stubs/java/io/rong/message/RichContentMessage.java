/* Stand-in for RongCloud's rich (picture and text) message, which no registry serves. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

    private String content;

    public String getContent() {
        return content;
    }
}
