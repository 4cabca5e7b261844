package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Room query (room info and pull address). The one int is the RoomId.
 */
public class QueryRoomInfoReq {
    /**
     * The public field name is the key sent to the server; keep its spelling.
     */
    public int RoomId;

    public QueryRoomInfoReq(int roomId) {
        RoomId = roomId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
