/*
 * Holds a business id, a target open id, a room id and a blacklist operation type. All four are
 * private fields set by the constructor, and accessors read and replace each one.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 添加拉黑的用户
 */
public class STOperaRelationBlackListReq {
    private int BusinessId;
    private int OpenId;
    private int OperBlackListType;
    private int RoomId;
    /**
     * The parameter order (businessId, openId, roomId, operaBlackListType) differs from the field
     * declaration order. The third argument lands in RoomId and the fourth in OperBlackListType,
     * so callers must follow the parameter list, not the field declarations.
     */
    public STOperaRelationBlackListReq(int businessId,int openId,int roomId,int operaBlackListType){
        this.BusinessId = businessId;
        this.OpenId = openId;
        this.OperBlackListType = operaBlackListType;
        this.RoomId = roomId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getOperBlackListType() {
        return OperBlackListType;
    }

    public void setOperBlackListType(int operBlackListType) {
        OperBlackListType = operBlackListType;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }
}
