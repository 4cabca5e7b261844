/*
 * Holds a QuDaoId, a room id, a sharer's nickname and a level, all public fields filled by the
 * constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 成功分享接口
 */
public class STShareDoneReq {
    /**
     * The userName argument goes into NickName. Level has no accessor pair, so it is read and
     * written through its public field.
     */
    public STShareDoneReq(int quDaoId,int roomId,String userName,int level){
        this.QuDaoId = quDaoId;
        this.RoomId = roomId;
        this.NickName = userName;
        this.Level = level;
    }
    public int QuDaoId;
    public int RoomId;
    public String NickName;//分享者昵称
    public int Level;// 主播等级

    public int getQuDaoId() {
        return QuDaoId;
    }

    public void setQuDaoId(int quDaoId) {
        QuDaoId = quDaoId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
