/*
 * Carries a room id and a text string as public fields with plain accessors, and the text stays
 * null until set.
 */
package com.ksyun.android.ddlive.bean.message;

public class STRoomBroadCastMsg {
    public int RoomId;
    public String Text;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
