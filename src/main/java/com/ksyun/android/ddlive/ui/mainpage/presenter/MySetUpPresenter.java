/*
 * Drives the settings screen: it logs the user out through the server and then tears down local
 * session state. The other click handlers go straight to view navigation methods. Logout is
 * asynchronous. On success it posts a logout event, disconnects and logs out of IM, disables push,
 * clears stored user info and switches the persistence layer's account. Only then does it tell the
 * view.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.push.KsyunPushUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.MySetUpContract;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MySetUpPresenter implements MySetUpContract.Presenter{
    private MySetUpContract.View mView;
    private UserApi mUserApi;
    private Context mContext;

    public MySetUpPresenter(UserApi mUserApi, MySetUpContract.View view,Context context) {
        this.mUserApi = mUserApi;
        this.mView = view;
        this.mContext=context;

    }

    @Override
    public void exitLoginBtnClick() {
        mUserApi.doLogout(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                // A null response type is passed because only the success flag is read.
                BaseResponse resp = BaseParser.parseJsonObject(response, null);
                if(resp.isSuccess()){
                    // The logout event is posted before the IM and push teardown, so subscribers
                    // run while those services are still connected.
                    EventBus.getDefault().post(new KsyunEventBus.EventLogout());
                    //发送消息取消消息服务功能
                    KsyunIMUtil.disconnect();
                    KsyunIMUtil.logout();
                    KsyunPushUtil.disablePush(mContext.getApplicationContext());

                    // User info is cleared before the persistence account is switched, and both
                    // happen before the view is told that logout succeeded.
                    UserInfoManager.clearUserInfo();
                    OrmPersistManager.getInstance().changeAccount();

                    mView.logoutSuccess();
                }else {
                    // Both failure paths re-enable the button so the user can try to log out
                    // again.
                    mView.showError("退出失败,请稍后再试!");
                    mView.isEnabledButton(true);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showError("退出失败,请稍后再试!");
                mView.isEnabledButton(true);
            }
        });

    }

    @Override
    public void myshopsClick() {
        mView.jumpToMyShops();
    }

    /**
     * Clears the private and system conversation types through the IM library. Both result
     * callbacks ignore the outcome.
     */
    private void clearPrivateLetterDb() {
        PrivateLetterApi.clearConversations(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
    }

    @Override
    public void blackListClick() {
        mView.jumpToBlackList();
    }

    @Override
    public void myManagerClick() {
        mView.jumpToMyManager();
    }


    @Override
    public void myInfoClick(){
        mView.jumpToMyInfo();
    }

    @Override
    public void messageAlertClick() {
        mView.jumpToMessageSett();
    }

    @Override
    public void aboutClick() {
        mView.jumpToAbout();
    }

    @Override
    public void feedBackClick() {
        mView.jumpToFeedBack();
    }
}
