/*
 * Holds a room id, a target audience member's open id and nickname, and a CancelForbid flag. All
 * four fields are private and are set together by the constructor, and a getter and setter pair
 * reads and replaces each one.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 禁言/取消禁言
 */

public class STForbidCommentReq {
    private int RoomId;
    private int AudienceOpenId;
    private String AudienceNickName;
    /**
     * This flag is read through isCancelForbid rather than a get-prefixed getter, which follows
     * the JavaBean naming convention for boolean properties.
     */
    private boolean CancelForbid;
    public STForbidCommentReq(int roomId,int audienceOpenId,String audienceNickName,boolean cancelForbid){
        this.RoomId = roomId;
        this.AudienceOpenId = audienceOpenId;
        this.AudienceNickName = audienceNickName;
        this.CancelForbid =cancelForbid;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getAudienceOpenId() {
        return AudienceOpenId;
    }

    public void setAudienceOpenId(int audienceOpenId) {
        AudienceOpenId = audienceOpenId;
    }

    public String getAudienceNickName() {
        return AudienceNickName;
    }

    public void setAudienceNickName(String audienceNickName) {
        AudienceNickName = audienceNickName;
    }

    public boolean isCancelForbid() {
        return CancelForbid;
    }

    public void setCancelForbid(boolean cancelForbid) {
        CancelForbid = cancelForbid;
    }
}
