/*
 * Holds a room id and an open id, both private and set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询某个直播间是否是自己设置的管理员
 */
public class STQueryRoomUserIsManagerReq {
    private int RoomId;
    private int OpenId;
    /**
     * The parameters share the field names, so the this. prefix is what makes each assignment
     * reach the field rather than the parameter.
     */
    public STQueryRoomUserIsManagerReq(int RoomId,int OpenId){
        this.RoomId = RoomId;
        this.OpenId = OpenId;
    }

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
}
