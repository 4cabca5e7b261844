/*
 * Stand-in for the RongCloud IM client (io.rong.*): the base of a message's content. Content is
 * carried to and from the backend stand-in as text, so a content only knows how to give its text.
 */
package io.rong.imlib.model;

/**
 * The real class encodes its content to bytes through encode(), not to text.
 */
public abstract class MessageContent {

    /** The content as the text sent over the wire. */
    public abstract String encodeText();

    /** The content type name, e.g. "RC:TxtMsg". */
    public abstract String getObjectName();
}
