/*
 * Describes one gift event in a room with a Name and ImageUrl, a separate UserName, the sender's
 * open id, level, business id and official flag, a gift type, a continuous-send count, extra text
 * and a charm value. Every field is public and also has a getter and setter. toString prints them
 * all for logging.
 */
package com.ksyun.android.ddlive.bean.message;

// 礼物消息GiftMsg
public class STGiftMsg {
    public int RoomId;
    public String Name;
    public String ImageUrl;
    public int OpenId;
    public int Level;
    /**
     * Holds an int code; this class defines no constants for it, unlike the presentation codes in
     * STCommentMsg.
     */
    public int GiftType;
    public int ContiniousTimes;
    public String ExtraText;
    public String UserName;
    public int CharmValue;
    public int BusinessId;
    public boolean IsOfficial;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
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

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public int getContiniousTimes() {
        return ContiniousTimes;
    }

    public void setContiniousTimes(int continiousTimes) {
        ContiniousTimes = continiousTimes;
    }

    public String getExtraText() {
        return ExtraText;
    }

    public void setExtraText(String extraText) {
        ExtraText = extraText;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    /**
     * Uses the is-prefix with a primitive boolean, unlike STCommentMsg.getOfficial, which returns
     * a boxed Boolean for the same kind of IsOfficial field.
     */
    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    @Override
    public String toString() {
        // Quotes the four String fields, and any null one prints as 'null'.
        return "STGiftMsg{" +
                "RoomId=" + RoomId +
                ", Name='" + Name + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", OpenId=" + OpenId +
                ", Level=" + Level +
                ", GiftType=" + GiftType +
                ", ContiniousTimes=" + ContiniousTimes +
                ", ExtraText='" + ExtraText + '\'' +
                ", UserName='" + UserName + '\'' +
                ", CharmValue=" + CharmValue +
                ", BusinessId=" + BusinessId +
                ", IsOfficial=" + IsOfficial +
                '}';
    }
}
