/*
 * Implements third-party login as a single request built on BaseModelApi.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.protocol.request.ThirdPartyLoginReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class KsyunLoginApi extends BaseModelApi implements IKsyunLoginApi{


    @Override
    public void thirdPartLogin(UserInfoBundle userInfoBundle, KsvcHttpCallback ksvcHttpCallback) {
        // Wraps the bundle in a ThirdPartyLoginReq and posts it to /account/thirdpartylogin
        // through the inherited exeRequest; the caller learns the result only through
        // ksvcHttpCallback.
        exeRequest("/account/thirdpartylogin", new ThirdPartyLoginReq(userInfoBundle), ksvcHttpCallback);
    }

}
