package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Main page interface
 */
public interface IHomePageApi {
    /**
     * Query home page information
     *
     */
    public void doQueryHomepageInfoReq(int sequence, KsvcHttpCallback callback);

    /**
     * query system and liver broadcast information
     *
     * @param sequence
     * @param synckey
     * @param callback
     */
    public void doQuerySyncMessageReq(int sequence, String synckey, KsvcHttpCallback callback);
}
