/*
 * Builds an STQueryBannerListReq from openId and prelimitcount and posts it to the QUERYBANNERLIST
 * route with the session cookie header; the result arrives through the callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STQueryBannerListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IBannerApi;

public class BannerApi  extends BaseModelApi implements IBannerApi
{
    @Override
    public void queryBannerListReq(int openId,int prelimitcount,KsvcHttpCallback cb)
    {
        STQueryBannerListReq req = new STQueryBannerListReq(openId,prelimitcount);
        exeRequestWithCookie(QUERYBANNERLIST, req, cb);
    }
}
