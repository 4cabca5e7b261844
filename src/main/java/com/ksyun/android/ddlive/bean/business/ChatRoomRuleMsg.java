package com.ksyun.android.ddlive.bean.business;

/**
 * One chat-room rule notice, built from an entry of the synced message's RuleList (Content, Href)
 * plus that message's Time and MessageType. Every field is boxed and may be null until set.
 */
public class ChatRoomRuleMsg {

    /**
     * Local running number that keys the stored row; it is not the server's message No.
     */
    private Long No;

    /**
     * Boxed like every field here. Unboxing a null Time or Type into an int throws a
     * NullPointerException.
     */
    private Integer Time;

    private Integer Type;

    private String Content;

    /**
     * Link opened when the notice is tapped; null when the rule has none.
     */
    private String Href;

    public ChatRoomRuleMsg() {
    }

    /**
     * Sets only the key. Time, Type, Content and Href stay null.
     */
    public ChatRoomRuleMsg(Long no) {
        No = no;
    }

    /**
     * Argument order must match the field list; the two Integer and the two String arguments can
     * be swapped without a compile error.
     */
    public ChatRoomRuleMsg(Long no, Integer time, Integer type, String content, String href) {
        No = no;
        Time = time;
        Type = type;
        Content = content;
        Href = href;
    }

    public Long getNo() {
        return No;
    }

    /**
     * The DAO overwrites this with the row id after an insert.
     */
    public void setNo(Long no) {
        No = no;
    }

    public Integer getTime() {
        return Time;
    }

    public void setTime(Integer time) {
        Time = time;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }
}
