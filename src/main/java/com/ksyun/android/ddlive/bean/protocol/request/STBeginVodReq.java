/*
 * Holds a single LiveId that the constructor sets, readable and replaceable through the public
 * field or its accessor pair.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STBeginVodReq {
    public int LiveId;
    public STBeginVodReq(int LiveId){
        this.LiveId = LiveId;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }
}
