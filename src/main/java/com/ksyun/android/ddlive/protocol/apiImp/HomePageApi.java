/*
 * Issues two requests through exeRequestWithCookie: a user's personal space info looked up by
 * openId, and a message sync. Each hands back its result through the given callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.QueryHomepageInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STSyncMessageReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IHomePageApi;

/**
 * <p/>
 * 首页API
 */
public class HomePageApi extends BaseModelApi implements IHomePageApi {
    /***
     * 查询个人空间信息
     * @param openId
     * @param ksvcHttpCallback
     */
    @Override
    public void doQueryHomepageInfoReq(int openId, KsvcHttpCallback ksvcHttpCallback) {
        exeRequestWithCookie("/homepage/queryhomepageinfo", new QueryHomepageInfoReq(openId), ksvcHttpCallback);
    }

    /***
     * 同步消息
     * @param type
     * @param nativeSnapshot
     * @param ksvcHttpCallback
     */
    @Override
    public void doQuerySyncMessageReq(int type, String nativeSnapshot, KsvcHttpCallback ksvcHttpCallback) {
        // The snapshot string goes out unchanged alongside the type; this class holds no snapshot
        // of its own.
        exeRequestWithCookie("/message/syncmessage", new STSyncMessageReq(type, nativeSnapshot), ksvcHttpCallback);
    }
}
