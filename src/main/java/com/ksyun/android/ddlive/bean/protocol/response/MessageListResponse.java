package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * One row of the private-letter list: the other party of a conversation, its latest text, the
 * time of that text and how many of its messages are unread. Built from the IM client's local
 * conversation store, not from a server endpoint.
 */
public class MessageListResponse {

    private int BusinessId;
    /**
     * This is a long here while the server beans hold OpenId as int. An int id widens without loss
     * when compared with it.
     */
    private long OpenId;
    private String Name;
    private String AvatarUrl;
    private int Level;
    private int Sex;
    private String Content;
    private long Time;
    /**
     * Counts unread messages for this one conversation only; a total badge must sum over all rows.
     */
    private int UnreadCount;

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public long getOpenId() {
        return OpenId;
    }

    public void setOpenId(long openId) {
        OpenId = openId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public int getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        UnreadCount = unreadCount;
    }
}
