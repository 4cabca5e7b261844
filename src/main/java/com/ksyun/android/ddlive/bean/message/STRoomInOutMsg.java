/*
 * Holds one notice that a user entered or left a room: the room id, the user's id, level, name,
 * picture link, business id and official flag. Every field is public and each getter or setter
 * only reads or writes its field, so direct field access and the accessors always see the same
 * value.
 */
package com.ksyun.android.ddlive.bean.message;

public class STRoomInOutMsg {
    public int RoomId;
    public int OpenId;
    public int Level;
    public String Name;
    public String ImageUrl;
    /**
     * True for an entry and false for a departure; an object whose flag was never set reads as
     * false, the same as a departure.
     */
    public boolean IsEnter;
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

    public boolean isEnter() {
        return IsEnter;
    }

    public void setIsEnter(boolean isEnter) {
        IsEnter = isEnter;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }
}
