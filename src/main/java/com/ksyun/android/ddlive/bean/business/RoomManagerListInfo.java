/*
 * Pairs a list of RoomManagerInfo entries with an int named MaxNum; the list stays null until set,
 * while MaxNum defaults to 0.
 */
package com.ksyun.android.ddlive.bean.business;

import java.util.List;

public class RoomManagerListInfo {

    private List<RoomManagerInfo> RoomManagerList;

    private int MaxNum;

    public List<RoomManagerInfo> getRoomManagerList() {
        return RoomManagerList;
    }

    public void setRoomManagerList(List<RoomManagerInfo> roomManagerList) {
        RoomManagerList = roomManagerList;
    }

    public int getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(int maxNum) {
        MaxNum = maxNum;
    }
}
