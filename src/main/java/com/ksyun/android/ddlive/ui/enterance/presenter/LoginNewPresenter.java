/*
 * Runs the login screen for two routes: phone-and-password login through UserApi.doLogin, and
 * third-party login, where LoginApi authorizes with a named platform and hands the resulting
 * UserInfoBundle to KsyunLoginApi. Both routes share the same success handling. The user key, user
 * info and official flag are stored through UserInfoManager and PreferencesUtil, then AccountStat
 * picks the live main page (1) or the registration-info page (2). Two text watchers keep the clear
 * icon and the login button's selected state in step with the phone and password fields.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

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
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginNewContract;
import com.ksyun.android.ddlive.ui.enterance.model.KsyunLoginApi;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

public class LoginNewPresenter implements LoginNewContract.Presenter {
    private LoginNewContract.View mView;
    private Context mContext;
    /**
     * Used only for the third-party login request; the password login goes through static UserApi
     * calls.
     */
    private KsyunLoginApi ksyunLoginApi;
    private UserApi mLoginNetworkApi;

    public LoginNewPresenter(LoginNewContract.View mView,Context context){
        this.mView=mView;
        this.mContext=context;
        ksyunLoginApi=new KsyunLoginApi();
        mLoginNetworkApi=new UserApi();
    }

    @Override
    public void jumpToRegister() {
        mView.jumpToRegister();
    }

    /**
     * A null bundle sends no request at all.
     */
    private void thirdPartLogin(final UserInfoBundle bundle){
        if(bundle!=null){
            ksyunLoginApi.thirdPartLogin(bundle, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<UserLoginResponse> resp = BaseParser.parseJsonObject(response, UserLoginResponse.class);
                    if(resp.isSuccess()){
                        UserInfoManager.setCookie(resp.getRspObject().getUserKey());
                        UserInfoManager.setUserInfo(resp.getRspObject());
                        // The official flag is stored twice: in preferences under "is_official"
                        // and on the user info that UserInfoManager returns after setUserInfo.
                        PreferencesUtil.putBoolean(mContext,"is_official",resp.getRspObject().isOfficial());
                        UserInfoManager.getUserInfo().setOfficial(resp.getRspObject().isOfficial());

                        int mAccountStat = resp.getRspObject().AccountStat;

                        // AccountStat 1 opens the live main page and 2 opens the registration-info
                        // page with the third-party bundle. Any other value stores the session but
                        // stays on this screen.
                        if(mAccountStat== 1){
                            mView.jumpToLiveMain();
                        }
                        else if(mAccountStat== 2){
                            mView.jumpToRegisterInfo(bundle);
                        }
                    }else if(resp.getErrNo() != 1030){
                        String failMsg = resp.failMsg();
                        mView.showInfo(failMsg);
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
        // A fresh LoginApi is built on each call. onLogin forwards the authorized bundle to
        // thirdPartLogin, and onError shows a string loaded from the application context.
        LoginApi api = new LoginApi();
        api.setPlatform(platName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(UserInfoBundle user) {
                thirdPartLogin(user);
                return true;
            }

            @Override
            public boolean onError(Throwable error) {
                mView.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.ksyun_login_have_problems_client_may_not_installed));
                return false;
            }
        });
        api.login(KsyunLiveClient.sApplicationContext);
    }

    /**
     * Every exit path re-enables the view through setEnabled(true).
     */
    @Override
    public void doKsyunLoginAction() {

        // Validation and connectivity come first; the loading indicator and the click event follow
        // only when both pass.
        if(checkRegisterField()){
            if (NetworkUtil.isNetworkConnected(mContext)) {
                mView.showLoading();

                UmengUtils.reportCustomEvent(mContext, "entrance_login_click_event", "type", "app");
                UserApi.doLogin(mView.getPhoneNum(), mView.getPassword(), new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        mView.hideLoading();
                        // setEnabled(true) runs before the response is parsed, so it happens
                        // whatever the result.
                        mView.setEnabled(true);
                        BaseResponse<UserLoginResponse> resp = BaseParser.parseJsonObject(response, UserLoginResponse.class);
                        if (resp.isSuccess()) {
                            UmengUtils.reportCustomEvent(mContext, "entrance_login_result", "type", "success");
                            UserInfoManager.setCookie(resp.getRspObject().getUserKey());
                            UserInfoManager.setUserInfo(resp.getRspObject());
                            PreferencesUtil.putBoolean(mContext,"is_official",resp.getRspObject().isOfficial());
                            UserInfoManager.getUserInfo().setOfficial(resp.getRspObject().isOfficial());
                            int mAccountStat = resp.getRspObject().AccountStat;

                            if(mAccountStat==1){
                                mView.jumpToLiveMain();
                            }else if(mAccountStat==2 ){
                                // Unlike the third-party path, an AccountStat of 2 here passes
                                // null because there is no platform bundle.
                                mView.jumpToRegisterInfo(null);
                            }
                        } else if (resp.getErrNo() == 1030) {
                            UmengUtils.reportCustomEvent(mContext, "entrance_login_result", "type", "failure");
                            mView.alertDialog();
                        } else {
                            UmengUtils.reportCustomEvent(mContext, "entrance_login_result", "type", "failure");
                            String failMsg = resp.failMsg();
                            mView.showFieldError(failMsg);
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        UmengUtils.reportCustomEvent(mContext, "entrance_login_result", "type", "failure");
                        // A transport failure shows no message; it only reports the event, hides
                        // the loading indicator and re-enables the view.
                        mView.hideLoading();
                        mView.setEnabled(true);
                    }
                });
            } else {
                mView.showFieldError(mContext.getResources().getString(R.string.net_request_failed));
                mView.setEnabled(true);
            }
        }else {
            mView.setEnabled(true);
        }
    }

    /**
     * The phone is checked before the password, so only the first failing field's message is
     * shown.
     */
    private boolean checkRegisterField(){
        if (!checkPhoneNumBer()) {
            mView.showFieldError(mContext.getResources().getString(R.string.register_phone_num_incorrect));
        } else if (!checkPassword()) {
            mView.showFieldError(mContext.getResources().getString(R.string.register_password_format_incorrect));
        } else
            return true;
        return false;
    }
    private boolean checkPhoneNumBer(){
        return Utils.isMobileNO(mView.getPhoneNum());
    }

    /**
     * Same 6-to-16-character rule as registration: "abcde" fails and "abcdef" passes.
     */
    private boolean checkPassword() {
        return !TextUtils.isEmpty(mView.getPassword()) && mView.getPassword().length() >= 6 && mView.getPassword().length() <= 16;
    }

    @Override
    public void cleaPhroneNum() {
        mView.clearPhoneNum();
    }

    @Override
    public void setPasswordVisiblity() {
        mView.setPasswordVisiblity();
    }

    @Override
    public void setEditTextChangedListener(EditText et_username, EditText et_password) {
        et_username.addTextChangedListener(new mTextWatcher("et_phone"));
        et_password.addTextChangedListener(new mTextWatcher("et_password"));
    }

    @Override
    public void clickForgetPassword() {
        // Passes the result of checkPhoneNumBer on the current phone text to the forget-password
        // page.
        mView.jumpToForgetPassword(checkPhoneNumBer());
    }

    /**
     * Each instance is tagged with the field it watches, "et_phone" or "et_password", and
     * afterTextChanged picks its branch from that tag. Any other tag changes nothing.
     */
    class mTextWatcher implements TextWatcher {
        String mType;

        public mTextWatcher(String type) {
            this.mType = type;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mType.equals("et_phone")) {
                // The phone text comes from the edited Editable while the password is read from
                // the view. The button is selected only when both trimmed values are non-empty,
                // and a null password counts as empty.
                String str_phone = s.toString().trim();
                boolean is_display;
                if (str_phone.length() > 0) {
                    is_display = true;
                } else {
                    is_display = false;
                }
                mView.isClearPhoneNumIconVisiblity(is_display);

                String password = mView.getPassword();

                if((is_display)&& (password!=null)&&password.toString().trim().length() > 0){
                    mView.setSelected(true);
                } else {
                    mView.setSelected(false);
                }
            } else if (mType.equals("et_password")) {
                String str_password = s.toString().trim();
                String phoneNum = mView.getPhoneNum();

                // Mirror of the phone branch: the password comes from the Editable and the phone
                // from the view, with a null phone treated as empty.
                if ((phoneNum!=null)&&(phoneNum.toString().trim().length() > 0) && (str_password.length() > 0)) {
                    mView.setSelected(true);
                } else {
                    mView.setSelected(false);
                }
            }
        }
    }
}
