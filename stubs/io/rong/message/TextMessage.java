/*
 * Stand-in for the RongCloud IM client (io.rong.*): a plain text message.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    public static final String OBJECT_NAME = "RC:TxtMsg";

    private String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw text, not the JSON-encoded bytes the SDK's encode() gives.
     */
    @Override
    public String encodeText() {
        return content;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    public String toString() {
        return "TextMessage{" + content + "}";
    }
}
