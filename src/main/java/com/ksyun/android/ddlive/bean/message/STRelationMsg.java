/*
 * Carries one user's name, avatar URL, open id, level, business id and official flag for a room,
 * filled at construction and changeable through setters.
 */
package com.ksyun.android.ddlive.bean.message;

// 用户关注/取消关注消息RelationMsg
public class STRelationMsg {
    public int RoomId;
    public String Name;
    public String ImageUrl;
    public int OpenId;
    public int Level;
    public int BusinessId;
    public boolean IsOfficial;

    /**
     * Parameter names differ from the fields: userName goes to Name, avatarUrl to ImageUrl and
     * userId to OpenId. This is the only constructor, so Java supplies no no-argument one and
     * every instance gets all seven values up front.
     */
    public STRelationMsg(int roomId, String userName, String avatarUrl, int userId, int level, int businessid, boolean isOfficial) {
        RoomId = roomId;
        Name = userName;
        ImageUrl = avatarUrl;
        OpenId = userId;
        Level = level;
        BusinessId = businessid;
        IsOfficial = isOfficial;
    }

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
