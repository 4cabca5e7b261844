package com.ksyun.android.ddlive.bean.business;

/**
 * The room a live show runs in. roomId and url are read and written directly by the streamer
 * presenter: url is the push address of the current show, filled once /room/querypushstreamaddr
 * answers, and null until then.
 */
public class RoomInfo {
    public int roomId;
    public String url;
    private int cloudTicketNum;

    /**
     * Leaves roomId 0 and url null.
     */
    public RoomInfo() {
    }

    /**
     * url stays null until the push address is filled in.
     */
    public RoomInfo(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUrl() {
        return url;
    }

    public void setCloudTicketNum(int cloudTicketNum) {
        this.cloudTicketNum = cloudTicketNum;
    }
}
