/*
 * Carries a room id and the room's like total Num, both ints that default to 0.
 */
package com.ksyun.android.ddlive.bean.message;

// 房间点赞总数变化消息GainNumMsg
public class STGainNumMsg {
    public int RoomId;
    public int Num;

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
}
