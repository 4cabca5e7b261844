/*
 * Holds one room's audience snapshot: a room id, a Total count and a list of STAudienceInfo
 * entries, each exposed both as a public field and through accessors.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

public class STAudienceListMsg {
    public int RoomId;
    /**
     * Stored apart from the list, so it need not equal AudienceList.size().
     */
    public int Total;
    public List<STAudienceInfo> AudienceList;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * Returns the stored reference itself, or null if the list was never set.
     */
    public List<STAudienceInfo> getAudienceList() {
        return AudienceList;
    }

    public void setAudienceList(List<STAudienceInfo> audienceList) {
        AudienceList = audienceList;
    }
}
