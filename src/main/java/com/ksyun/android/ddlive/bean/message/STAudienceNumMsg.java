/*
 * Carries a room's viewer count Num and a charm value, keyed by RoomId, as plain ints that default
 * to 0.
 */
package com.ksyun.android.ddlive.bean.message;

// 房间观看人数变化消息AudienceNumMsg
public class STAudienceNumMsg {
    public int RoomId;
    public int Num;
    public int charmValue;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }
}
