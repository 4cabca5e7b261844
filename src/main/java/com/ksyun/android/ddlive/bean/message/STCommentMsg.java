/*
 * Describes one bullet comment to show in a room: who sent it, its text or image, and how it is
 * laid out on screen through a presentation type, an X/Y anchor, a display time and a priority.
 * The presentation codes are declared here with the same values as in STMessage, and the
 * coordinates use STMessage's X_ and Y_ constants. toString prints every field for logging.
 */
package com.ksyun.android.ddlive.bean.message;

// 弹幕消息CommentMsg
public class STCommentMsg {

    /**
     * These three values mirror STMessage.VERTICAL_SLIP, HORIZENTAL_SLIP and CONTINIOUS, so
     * changing one side without the other makes PresentType comparisons disagree.
     */
    public static final int VERTICAL_SLIP = 1;  // 纵向滑动
    public static final int HORIZENTAL_SLIP = 2; // 横向滑动
    public static final int CONTINIOUS = 3;   // 连续展示


    public int RoomId;
    public int OpenId;
    public int Level;
    /**
     * Meant to hold one of VERTICAL_SLIP, HORIZENTAL_SLIP or CONTINIOUS, though nothing in this
     * class checks the value.
     */
    public int PresentType;
    public int XCoord;     // 见 STMessage.X_LEFT 等
    public int YCoord;     // 见 STMessage.Y_BOTTOM 等
    public int PresentTime;
    public int Priority;
    public String Text;
    public String ImageUrl;
    public String Name;
    public int BusinessId;
    public boolean IsOfficial;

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

    public int getPresentType() {
        return PresentType;
    }

    public void setPresentType(int presentType) {
        PresentType = presentType;
    }

    public int getXCoord() {
        return XCoord;
    }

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

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    /**
     * Boxes the primitive field, so it never returns null; for example, an unset flag yields
     * Boolean.FALSE.
     */
    public Boolean getOfficial() {
        return IsOfficial;
    }

    /**
     * Unboxes into the primitive field, so a null argument throws NullPointerException.
     */
    public void setOfficial(Boolean official) {
        IsOfficial = official;
    }

    @Override
    public String toString() {
        // Wraps each String field in single quotes, and a null one prints as 'null'.
        return "STCommentMsg{" +
                "RoomId=" + RoomId +
                ", OpenId=" + OpenId +
                ", Level=" + Level +
                ", PresentType=" + PresentType +
                ", XCoord=" + XCoord +
                ", YCoord=" + YCoord +
                ", PresentTime=" + PresentTime +
                ", Priority=" + Priority +
                ", Text='" + Text + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", Name='" + Name + '\'' +
                ", BusinessId=" + BusinessId +
                ", IsOfficial=" + IsOfficial +
                '}';
    }
}
