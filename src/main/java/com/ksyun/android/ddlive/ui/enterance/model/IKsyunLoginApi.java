/*
 * Declares the third-party login call, which takes the user's bundle and reports its outcome only
 * through the HTTP callback.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/*
    登录接口
 */
public interface IKsyunLoginApi {
    void thirdPartLogin(UserInfoBundle userInfoBundle,KsvcHttpCallback ksvcHttpCallback);

}
