/*
 * Holds a room id and a list of user open ids, both set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.List;

/**
 * 查询禁言列表
 */

public class STQueryForbidCommentReq {
    private int RoomId;
    /**
     * The list reference is assigned directly, so later edits to the caller's list change this
     * request, and a null list is stored as null.
     */
    private List<Integer> OpenIdList;

    public STQueryForbidCommentReq(int roomId,List<Integer> openIdList){
        this.RoomId = roomId;
        this.OpenIdList = openIdList;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public List<Integer> getOpenIdList() {
        return OpenIdList;
    }

    public void setOpenIdList(List<Integer> openIdList) {
        OpenIdList = openIdList;
    }
}
