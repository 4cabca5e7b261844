/*
 * Holds the eleven values of one comment: room and sender ids, level, text, image URL, name, and
 * present type, position, countdown time and priority. The constructor fills every field in
 * parameter order. Each field is public and has a matching getter and setter, so values can be
 * read or changed either way after construction.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 发表评论
 *
 */
public class SendCommentReq {
    public int RoomId;
    public int OpenId;
    public int Level;
    public String Text;
    public String ImageUrl;
    public String Name;
    public int PresentType;
    public int XCoord; // 礼物保存的位置X
    public int YCoord; // 礼物保存的位置Y
    public int PresentTime; //赠送礼物的倒计时
    /**
     * Priority is stored as given, and the class defines neither its range nor its ordering.
     */
    public int Priority;

    /**
     * Eight of the eleven parameters are int, and five of them (mPresentType through priority) sit
     * next to each other. Mixing up neighbours such as mXCoord and mYCoord, or mPresentTime and
     * priority, compiles without error, so follow the parameter order exactly.
     */
    public SendCommentReq(int mRoomId, int mOpenId, int level,
                          String mText, String imageUrl, String name, int mPresentType,
                          int mXCoord, int mYCoord, int mPresentTime, int priority) {
        RoomId = mRoomId;
        OpenId = mOpenId;
        Level = level;
        Text = mText;
        ImageUrl = imageUrl;
        Name = name;
        PresentType = mPresentType;
        XCoord = mXCoord;
        YCoord = mYCoord;
        PresentTime = mPresentTime;
        Priority = priority;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getPresentType() {
        return PresentType;
    }

    public void setPresentType(int presentType) {
        PresentType = presentType;
    }

    public int getXCoord() {
        return XCoord;
    }

    /**
     * The parameter shares the field's name, so this. is required for the assignment to reach the
     * field.
     */
    public void setXCoord(int XCoord) {
        this.XCoord = XCoord;
    }

    public int getYCoord() {
        return YCoord;
    }

    public void setYCoord(int YCoord) {
        this.YCoord = YCoord;
    }

    public int getPresentTime() {
        return PresentTime;
    }

    public void setPresentTime(int presentTime) {
        PresentTime = presentTime;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }
}
