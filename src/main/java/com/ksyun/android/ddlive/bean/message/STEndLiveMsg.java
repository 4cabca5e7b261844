/*
 * Summarises a finished broadcast with a viewer count, a live time and a description string,
 * exposed as public fields and matching accessors. Unset numbers stay 0 and the description stays
 * null.
 */
package com.ksyun.android.ddlive.bean.message;

// 直播结束消息 EndLiveMsg
public class STEndLiveMsg {
    public int ViewerNum;
    public int LiveTime;
    public String LiveDesc;

    public int getViewerNum() {
        return ViewerNum;
    }

    public void setViewerNum(int viewerNum) {
        ViewerNum = viewerNum;
    }

    public int getLiveTime() {
        return LiveTime;
    }

    public void setLiveTime(int liveTime) {
        LiveTime = liveTime;
    }

    public String getLiveDesc() {
        return LiveDesc;
    }

    public void setLiveDesc(String liveDesc) {
        LiveDesc = liveDesc;
    }
}
