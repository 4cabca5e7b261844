/*
 * Issues app-wide queries for the global config list, the start-page list and a new-version check.
 * Unlike the other request classes here, they go through exeRequest, not exeRequestWithCookie. The
 * config and version requests read the business id from UserInfoManager at call time. The overload
 * that takes a businessType has an empty body and sends nothing.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.QueryGlobalConfigListReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryStartPageListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STCheckNewVersionReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IUniversalApi;

import java.util.ArrayList;
import java.util.List;

public class UniversalApi extends BaseModelApi implements IUniversalApi {


    @Override
    public void queryGlobalConfigRequest(int businessType,
                                         KsvcHttpCallback ksvcHttpCallback) {

    }

    @Override
    public void queryGlobalConfigRequest(KsvcHttpCallback ksvcHttpCallback) {
        // The list stays empty, so the request names no particular config types.
        List<Integer> globalConfigTypeList = new ArrayList<>();
        exeRequest("/universal/queryglobalconfiglist", new QueryGlobalConfigListReq(globalConfigTypeList, UserInfoManager.getBusinessId()),
                ksvcHttpCallback);
    }

    @Override
    public void queryStartPageInfoRequest(KsvcHttpCallback ksvcHttpCallback) {
        exeRequest("/universal/querystartpagelist", new QueryStartPageListReq(),
                ksvcHttpCallback);
    }

    @Override
    public void checkNewVersionRequest(KsvcHttpCallback ksvcHttpCallback) {
        // The version check carries only the business id; no installed version number is sent from
        // here.
        exeRequest("/universal/checknewversion", new STCheckNewVersionReq(UserInfoManager.getBusinessId()),
                ksvcHttpCallback);
    }
}
