/*
 * Handles the entry screen that offers login, registration and third-party login. Third-party
 * login follows the same path as LoginNewPresenter: LoginApi authorizes with a platform and the
 * bundle goes to KsyunLoginApi. A successful response stores the user key, user info and official
 * flag before AccountStat chooses the next page. No Context is held here, so preferences and
 * strings come from KsyunLiveClient.sApplicationContext.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.LoginApi;
import com.ksyun.android.ddlive.apshare.login.OnLoginListener;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginContract;
import com.ksyun.android.ddlive.ui.enterance.model.KsyunLoginApi;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import org.json.JSONObject;

public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.View mSplashMvpView;
    private static final String TAG = "LoginPresenter";
    KsyunLoginApi ksyunLoginApi;

    public LoginPresenter(LoginContract.View mSplashMvpView) {
        ksyunLoginApi = new KsyunLoginApi();
        this.mSplashMvpView = mSplashMvpView;
    }

    @Override
    public void jumpToLogin() {
        mSplashMvpView.jumpToLogin();
    }

    @Override
    public void jumpToRegister() {
        // Plain registration passes a null bundle, while the third-party path with AccountStat 2
        // passes the authorized one.
        mSplashMvpView.jumpToRegister(null);
    }

    @Override
    public void thirdPartLogin(final UserInfoBundle bundle){
        if(bundle!=null){
            ksyunLoginApi.thirdPartLogin(bundle, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<UserLoginResponse> resp = BaseParser.parseJsonObject(response, UserLoginResponse.class);
                    if(resp.isSuccess()){
                        UserInfoManager.setCookie(resp.getRspObject().getUserKey());
                        UserInfoManager.setUserInfo(resp.getRspObject());
                        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext,"is_official",resp.getRspObject().isOfficial());
                        UserInfoManager.getUserInfo().setOfficial(resp.getRspObject().isOfficial());

                        int mAccountStat = resp.getRspObject().AccountStat;

                        // AccountStat 2 sends the user to registration with the bundle rather than
                        // to a separate info page. Other values leave the screen unchanged.
                        if(mAccountStat==1){
                            mSplashMvpView.jumpToLiveMain();
                        }
                        else if(mAccountStat==2){
                            mSplashMvpView.jumpToRegister(bundle);
                        }
                    }else if(resp.getErrNo() != 1030){
                        String failMsg = resp.failMsg();
                        mSplashMvpView.showInfo(failMsg);
                    }

                }
                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {

                }
            });
        }

    }

    @Override
    public void startThirdPartLoginAuth(String platName) {
        // onLogin hands the authorized bundle to thirdPartLogin and returns true; onError shows a
        // message and returns false.
        final LoginApi api = new LoginApi();
        api.setPlatform(platName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(UserInfoBundle user) {
                thirdPartLogin(user);
                return true;
            }

            @Override
            public boolean onError(Throwable error) {
                mSplashMvpView.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.ksyun_login_have_problems_client_may_not_installed));
                return false;
            }
        });
        api.login(KsyunLiveClient.sApplicationContext);
    }
}
