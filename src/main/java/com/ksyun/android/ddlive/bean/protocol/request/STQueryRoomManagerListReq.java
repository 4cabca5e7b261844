/*
 * Holds one room id in a package-private field that the constructor sets and that getRoomId and
 * setRoomId expose.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询某个直播间的管理员列表
 */
public class STQueryRoomManagerListReq {
    int RoomId;
    public STQueryRoomManagerListReq(int roomId){
        this.RoomId = roomId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
