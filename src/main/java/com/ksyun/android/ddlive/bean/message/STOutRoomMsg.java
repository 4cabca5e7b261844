package com.ksyun.android.ddlive.bean.message;

/**
 * Fields are private, so a mapper must use the setters or field access to fill them.
 */
public class STOutRoomMsg {

    /**
     * RoomId : 40156
     * Tips : 您被请出j
     */

    private int RoomId;
    private String Tips;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }
}
