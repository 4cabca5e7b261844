package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Requests a play URL for a room and a live id; both are ints passed room first, so swapping them
 * compiles but queries the wrong pair.
 */
public class QueryPlayUrlReq {
    public int RoomId;
    public int LiveId;

    public QueryPlayUrlReq(int RoomId, int liveId) {
        this.RoomId = RoomId;
        this.LiveId = liveId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }
}
