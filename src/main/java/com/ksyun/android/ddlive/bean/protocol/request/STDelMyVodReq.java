/*
 * Holds one LiveId in a private field, which is given at construction and changed only through
 * setLiveId.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 删除回放
 */
public class STDelMyVodReq {
    private int LiveId;
    public STDelMyVodReq(int liveId){
        this.LiveId = liveId;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }
}
