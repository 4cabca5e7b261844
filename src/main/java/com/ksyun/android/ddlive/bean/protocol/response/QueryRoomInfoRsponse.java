/*
 * Holds a room's anchor data (AnchorOpenId, AnchorName, IsConcern as an int, CharmValue and
 * ConcernedNum) plus a list of RoomUserInfo entries. Each field has a getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

public class QueryRoomInfoRsponse {
    public int AnchorOpenId;
    public String AnchorName;
    public int IsConcern;
    public int CharmValue;
    public int ConcernedNum;
    /**
     * RoomUserList has no access modifier, so outside this package it is reached only through
     * getRoomUserList and setRoomUserList.
     */
    ArrayList<RoomUserInfo> RoomUserList;

    /**
     * Fills the fields with 1, "2", 3, 4 and 5 instead of Java defaults and creates an empty list.
     * getRoomUserList therefore returns a non-null list until setRoomUserList replaces it.
     */
    public QueryRoomInfoRsponse() {
        AnchorOpenId = 1;
        AnchorName = "2";
        IsConcern = 3;
        CharmValue = 4;
        ConcernedNum = 5;
        RoomUserList = new ArrayList<RoomUserInfo>();
    }

    public int getAnchorOpenId() {
        return AnchorOpenId;
    }

    public void setAnchorOpenId(int anchorOpenId) {
        AnchorOpenId = anchorOpenId;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public void setAnchorName(String anchorName) {
        AnchorName = anchorName;
    }

    public int getIsConcern() {
        return IsConcern;
    }

    public void setIsConcern(int isConcern) {
        IsConcern = isConcern;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public int getConcernedNum() {
        return ConcernedNum;
    }

    public void setConcernedNum(int concernedNum) {
        ConcernedNum = concernedNum;
    }


    public ArrayList<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public void setRoomUserList(ArrayList<RoomUserInfo> roomUserList) {
        RoomUserList = roomUserList;
    }
}
