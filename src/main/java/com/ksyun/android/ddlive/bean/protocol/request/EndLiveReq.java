package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 结束直播. The one int is the anchor's RoomId (both callers pass it).
 */
public class EndLiveReq {
    /**
     * The public field name is the key sent to the server; keep its spelling.
     */
    public int RoomId;

    public EndLiveReq(int roomId) {
        RoomId = roomId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
