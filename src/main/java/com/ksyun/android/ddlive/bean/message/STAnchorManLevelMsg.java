/*
 * Carries a room id and a level as two public int fields with matching getters and setters, and
 * both stay 0 until set.
 */
package com.ksyun.android.ddlive.bean.message;

// 主播等级变化消息
public class STAnchorManLevelMsg {
    public int RoomId;
    public int Level;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }
}
