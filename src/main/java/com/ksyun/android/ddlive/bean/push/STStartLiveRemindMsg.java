/*
 * Carries one live-start reminder push: the anchor's name, image URL and user id, plus the room to
 * open. Each field is public with a plain getter and setter.
 */
package com.ksyun.android.ddlive.bean.push;

/**
 * 开播提醒: an anchor the user follows has started a live show in RoomId.
 */
public class STStartLiveRemindMsg {
    public String Name;
    public String ImageUrl;
    public int OpenId;
    /**
     * RoomId is the room the show started in, kept separate from the anchor's OpenId.
     */
    public int RoomId;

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

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
