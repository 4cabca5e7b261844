/*
 * Binds this device's push ids to the account by one request through exeRequestWithCookie, with
 * the result delivered through the callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.BindPushReq;
import com.ksyun.android.ddlive.bean.push.BaiduPushIdInfo;
import com.ksyun.android.ddlive.bean.push.JPushIdInfo;
import com.ksyun.android.ddlive.bean.push.PushInfo;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IPushApi;

/**
 * <p/>
 * 推送API
 */
public class PushApi extends BaseModelApi implements IPushApi {
    /**
     * 绑定推送
     *
     * @param venderBaidu     厂商ID
     * @param platformAndroid 平台
     * @param channelId       百度推送ID
     * @param registerId      极光ID
     * @param callback
     */
    @Override
    public void doBindPushAction(int venderBaidu, int platformAndroid, String channelId, String registerId, KsvcHttpCallback callback) {
        // Both the Baidu channel id and the JPush register id are nested into one PushInfo, so a
        // single call binds both. The vendor and platform ints are passed unchanged.
        exeRequestWithCookie("/message/bindpush", new BindPushReq(new PushInfo(venderBaidu, platformAndroid, new BaiduPushIdInfo(channelId), new JPushIdInfo(registerId))), callback);
    }
}
