/*
 * Wraps replay requests: listing your own replays, deleting one, and listing an anchor's replays.
 * Each passes its request bean and callback to exeRequestWithCookie.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STDelMyVodReq;
import com.ksyun.android.ddlive.bean.protocol.request.STGetMyVodListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STGetVodListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IReplayApi;

/**
 * <p/>
 * 回播API
 */
public class ReplayApi extends BaseModelApi implements IReplayApi {
    /***
     * 查询我的回播列表
     * @param begin
     * @param num
     * @param ksvcHttpCallback
     */
    @Override
    public void queryMyReplayList(int begin, int num, KsvcHttpCallback ksvcHttpCallback) {
        // Pages through your own replays with begin as the start position and num as the count.
        exeRequestWithCookie("/vod/getmyvodlist", new STGetMyVodListReq(begin, num), ksvcHttpCallback);
    }

    /**
     * Deletes one of your own replays, identified by its liveId, with the outcome reported through
     * the callback.
     */
    @Override
    public void deleteReplay(int liveId, KsvcHttpCallback ksvcHttpCallback) {
        exeRequestWithCookie("/vod/delmyvod", new STDelMyVodReq(liveId), ksvcHttpCallback);
    }

    /***
     * 查询回播列表
     * @param anchorOpenId
     * @param begin
     * @param num
     * @param ksvcHttpCallback
     */
    @Override
    public void queryAnchorReplayList(int anchorOpenId, int begin, int num, KsvcHttpCallback ksvcHttpCallback) {
        // Same paging as queryMyReplayList, but scoped to the anchor given by anchorOpenId.
        exeRequestWithCookie("/vod/getvodlist", new STGetVodListReq(anchorOpenId, begin, num), ksvcHttpCallback);
    }
}
