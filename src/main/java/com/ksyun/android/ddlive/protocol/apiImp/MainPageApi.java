/*
 * Requests one page of the recommend list through exeRequestWithCookie, and the result comes back
 * through the callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.QueryRecommendListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;

/**
 * <p/>
 * 主页面API
 */
public class MainPageApi extends BaseModelApi implements IMainPageAPi {
    /**
     * 推荐列表
     *
     * @param querystartpos
     * @param queryNumber
     * @param queryType
     * @param contain
     * @param imageWidth
     * @param ksvcHttpCallback
     */
    @Override
    public void doQueryRecommendListAction(int querystartpos, int queryNumber, int queryType, int contain, int imageWidth, KsvcHttpCallback ksvcHttpCallback) {
        // All five ints go into the request bean in constructor order, so swapping arguments, such
        // as start position and count, silently changes the query.
        exeRequestWithCookie("/recommend/queryrecommendlist", new QueryRecommendListReq(querystartpos, queryNumber, queryType, contain, imageWidth), ksvcHttpCallback);
    }
}
