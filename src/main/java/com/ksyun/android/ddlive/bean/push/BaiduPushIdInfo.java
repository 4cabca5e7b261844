/*
 * Holds one channel id string, set at construction and publicly mutable afterwards.
 */
package com.ksyun.android.ddlive.bean.push;

public class BaiduPushIdInfo {
    public String ChannelId;

    public BaiduPushIdInfo(String channelId) {
        this.ChannelId = channelId;
    }
}
