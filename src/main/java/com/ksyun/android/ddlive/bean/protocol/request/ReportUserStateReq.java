/*
 * Reports the client's live state: user state, room, push stream status, network type and
 * standard, live event type, push URL and a client timestamp. The one constructor takes all eight
 * values in field order, and the accessors read or write single fields. Every field except
 * ClientTimestamp is public, so that one is reachable only through its accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class ReportUserStateReq {
//    User State,         -- 1:更新在线，2：直播中，3：偷播中，4：离开
//            Room Id，           -- 直播间Id，房间粒度唯一
//    Push Stream Stat,   -- 推流状态 【0：未推，1：正在推流，2： 推流异常】
//    Network Type,       -- 网络类型，【0：未知，1：wifi，2：4G，3：3G，4：2G】
//    Network Standard,   -- 网络制式
//    Live Event Type,    -- 直播事件类型，【0：未知，1：正常退出，2：黑屏，3：花屏，4：卡顿，5：绿屏，6：崩溃】

    //Push Stream Url,    -- 推流url
    //Client Timestamp
    public int UserState = 1;
    public int RoomId;
    public int PushStreamStat;
    public int NetworkType;
    public String NetworkStandard;
    public int LiveEventType;
    public String PushStreamUrl;
    /**
     * Private, unlike the other fields, so it is read only through getClientTimestamp and set only
     * through the constructor or setClientTimestamp.
     */
    private long ClientTimestamp;

    /**
     * Assigns every field, so UserState's initial 1 is always replaced by the userState argument.
     * By the codes listed above, a call such as new ReportUserStateReq(2, roomId, 1, 1, ...)
     * describes a user who is live, pushing a stream normally, over wifi.
     */
    public ReportUserStateReq(int userState, int roomId, int pushStreamStat, int networkType, String networkStandard, int liveEventType, String pushStreamUrl, long clientTimestamp) {
        UserState = userState;
        RoomId = roomId;
        PushStreamStat = pushStreamStat;
        NetworkType = networkType;
        NetworkStandard = networkStandard;
        LiveEventType = liveEventType;
        PushStreamUrl = pushStreamUrl;
        ClientTimestamp = clientTimestamp;
    }

    public int getUserState() {
        return UserState;
    }

    public void setUserState(int userState) {
        UserState = userState;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getPushStreamStat() {
        return PushStreamStat;
    }

    public void setPushStreamStat(int pushStreamStat) {
        PushStreamStat = pushStreamStat;
    }

    public int getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(int networkType) {
        NetworkType = networkType;
    }

    public String getNetworkStandard() {
        return NetworkStandard;
    }

    public void setNetworkStandard(String networkStandard) {
        NetworkStandard = networkStandard;
    }

    public int getLiveEventType() {
        return LiveEventType;
    }

    public void setLiveEventType(int liveEventType) {
        LiveEventType = liveEventType;
    }

    public String getPushStreamUrl() {
        return PushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        PushStreamUrl = pushStreamUrl;
    }

    public long getClientTimestamp() {
        return ClientTimestamp;
    }

    public void setClientTimestamp(long clientTimestamp) {
        ClientTimestamp = clientTimestamp;
    }
}
