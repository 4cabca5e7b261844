/*
 * Carries one like event: the room, two counts, the sender's ids, name and level, and an official
 * flag. It has no accessors, so callers read and write the public fields directly.
 */
package com.ksyun.android.ddlive.bean.message;

// 点赞消息ClickLikeMsg
public class STClickLikeMsg {
    public int RoomId;
    public int Num;
    public int PeopleNum;
    public int BusinessId;
    public int OpenId;
    public String Name;
    public int Level;
    public boolean IsOfficial;

    /**
     * Leaves IsOfficial at its default of false.
     */
    public STClickLikeMsg(int roomId, int num, int peopleNum, int businessId, int openId, String name, int level) {
        RoomId = roomId;
        Num = num;
        PeopleNum = peopleNum;
        BusinessId = businessId;
        OpenId = openId;
        Name = name;
        Level = level;
    }

    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public STClickLikeMsg(int roomId, int num, int peopleNum, int businessId, int openId, String name, int level, Boolean isOfficial) {
        RoomId = roomId;
        Num = num;
        PeopleNum = peopleNum;
        BusinessId = businessId;
        OpenId = openId;
        Name = name;
        Level = level;
        IsOfficial = isOfficial;
    }
}
