/*
 * Pairs a room id with a manager flag; both fields are private, so callers reach them only through
 * the four accessors.
 */
package com.ksyun.android.ddlive.bean.message;

public class STRoomManagerMsg {
    private int RoomId;
    private boolean IsManager;

    public boolean getIsManager() {
        return IsManager;
    }

    public void setIsManager(boolean isManager) {
        IsManager = isManager;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
