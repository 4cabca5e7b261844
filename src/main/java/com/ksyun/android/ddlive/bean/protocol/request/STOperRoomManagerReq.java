/*
 * Holds a room id, a user open id and an operation type code, all private and set together by the
 * constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 系统管理员设置/取消设置直播间的其它用户为直播间管理
 */
public class STOperRoomManagerReq {
    private int RoomId;
    private int OpenId;
    /**
     * OperType is stored as a raw int. The class defines no constants for it, so its allowed
     * values are decided outside this class.
     */
    private int OperType;
    public STOperRoomManagerReq(int roomId,int openId,int operType){
        this.RoomId = roomId;
        this.OpenId = openId;
        this.OperType = operType;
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

    public int getOperType() {
        return OperType;
    }

    public void setOperType(int operType) {
        OperType = operType;
    }
}
