/*
 * Carries two int codes, a push-stream state and a live event type. Both start at 0 explicitly, so
 * a message whose codes were never set reads as 0.
 */
package com.ksyun.android.ddlive.bean.message;

// 直播状态消息 LiveStateMsg
public class STLiveStateMsg {
    public int PushStreamStatType = 0;
    public int LiveEventType = 0;

    public int getPushStreamStatType() {
        return PushStreamStatType;
    }

    public void setPushStreamStatType(int pushStreamStatType) {
        PushStreamStatType = pushStreamStatType;
    }

    public int getLiveEventType() {
        return LiveEventType;
    }

    public void setLiveEventType(int liveEventType) {
        LiveEventType = liveEventType;
    }
}
