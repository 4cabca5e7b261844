/*
 * Checks the saved login at app start and sets up the instant-messaging connection. judgeCookie
 * runs the same cookie check as the splash screen but reports through WhichToJump with a numeric
 * code: 1 with the server's resume flag when the account state is 1, and 2 with false on every
 * other path. initIMConnection connects with the stored token if there is one and otherwise
 * fetches a token first. connectRongIM and doGetTokenAction call each other, so a rejected token
 * leads to a fresh fetch and a fetched token leads to a connect. Failed fetches go through
 * retryGetTokenAction, which a counter bounds and setGetRongImTokenCanceled can stop.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetImTokenResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.StartPageConstract;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class StartPagePresenter implements StartPageConstract.Presenter {
    private final static String TAG = "StartPagePresenter";
    private final UserApi mIUserApi;
    private final StartPageConstract.View mStartPageView;
    private final Context context;
    /**
     * 是否取消了通讯token轮询刷取
     */
    private volatile boolean isGetRongImTokenCanceled;
    /**
     * 尝试重新获取通讯token的最大次数
     */
    private static final int GET_RONG_IM_TOKEN_RETRY_COUNT_MAX = 3;
    /**
     * 记录重试次数
     */
    private int mGetRongImTokenRetryNum = 0;

    public StartPagePresenter(UserApi userApi, StartPageConstract.View view,
                              Context ApplicationContext) {
        mIUserApi = userApi;
        mStartPageView = view;
        this.context = ApplicationContext;
    }

    @Override
    public void judgeCookie() {
        final String cookie = UserInfoManager.getCookie();

        // An empty cookie, no stored user, or a user id of 0 each yield code 2 without any
        // request.
        if (TextUtils.isEmpty(cookie) || UserInfoManager.getUserInfo() == null || UserInfoManager.getUserInfo().getUserId() == 0) {
            mStartPageView.WhichToJump(2, false);
        } else {
            UserApi.doCheckedCookieAction(cookie, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<QueryCookieStatResponse> resp = BaseParser.parseJsonObject(response, QueryCookieStatResponse.class);
                    if (resp.isSuccess()) {
                        if (resp.getRspObject() != null) {
                            int mAccountStat = resp.getRspObject().AccountStat;
                            // The official flag is stored before the account state is tested, so
                            // it is updated on both outcomes.
                            UserInfoManager.getUserInfo().setOfficial(resp.getRspObject().isOfficial());
                            PreferencesUtil.putBoolean(context, "is_official", resp.getRspObject().isOfficial());
                            if (mAccountStat == 1) {
                                mStartPageView.WhichToJump(1, resp.getRspObject().CanResume);
                            } else {
                                mStartPageView.WhichToJump(2, false);
                            }
                        } else {
                            mStartPageView.WhichToJump(2, false);
                        }
                    } else {
                        mStartPageView.WhichToJump(2, false);
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mStartPageView.WhichToJump(2, false);
                }
            });
        }
    }

    @Override
    public void initIMConnection() {
        // The stored token picks the path: present means connect directly, empty or null means
        // fetch one first.
        if (!TextUtils.isEmpty(UserInfoManager.getToken())) {
            connectRongIM();
        } else {
            doGetTokenAction();
        }
    }

    private void connectRongIM() {
        LogUtil.d(TAG, "connect token = " + UserInfoManager.getToken());
        KsyunIMUtil.connect(UserInfoManager.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.e(TAG, "connectRongIM onTokenIncorrect  ");
                //token失效时，重新获取token
                UserInfoManager.setToken(null);
                doGetTokenAction();
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.d(TAG, "userId = " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Other connection errors are only logged; nothing here reconnects or retries.
                LogUtil.e(TAG, "connectRongIM onError errorCode = " + errorCode);
            }
        });
    }

    private void doGetTokenAction() {
        UserApi.doGetRongIMToken(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                BaseResponse<GetImTokenResponse> resp = BaseParser.parseJsonObject(response, GetImTokenResponse.class);

                // Error number 1020 shows the token-limit string to the user; the response still
                // goes through the success check below, so an unsuccessful 1020 reply is also
                // retried.
                if (resp.getErrNo() == 1020) {
                    LogUtil.e(TAG, "doGetTokenAction onFailure get token failure ");
                    Toast.makeText(context, context.getResources().getString(R.string.activity_live_token_upper_limit), Toast.LENGTH_SHORT).show();
                }
                if (resp.isSuccess()) {
                    // A successful fetch stores the token first, because connectRongIM reads it
                    // back from UserInfoManager.
                    UserInfoManager.setToken(resp.getRspObject().getToken());
                    connectRongIM();
                } else {
                    retryGetTokenAction();
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "doGetTokenAction onFailure ksvcHttpError.getCode" + ksvcHttpError.getCode());
                LogUtil.e(TAG, "doGetTokenAction onFailure ksvcHttpError.getMessage" + ksvcHttpError.getMessage());
                // Network failures and unsuccessful replies share the same bounded retry.
                retryGetTokenAction();
            }
        });
    }

    private void retryGetTokenAction() {
        if (!isGetRongImTokenCanceled) {
            // The test uses <= against a maximum of 3, so the counter passes 0, 1, 2 and 3 and at
            // most four retries follow the first request; after that a failure stops silently.
            if (mGetRongImTokenRetryNum <= GET_RONG_IM_TOKEN_RETRY_COUNT_MAX) {
                mGetRongImTokenRetryNum++;
                doGetTokenAction();
            }
        }
    }

    /**
     * Setting true stops further retries; a request already in flight still completes and, on
     * success, still connects.
     */
    public void setGetRongImTokenCanceled(boolean getRongImTokenCanceled) {
        isGetRongImTokenCanceled = getRongImTokenCanceled;
    }
}
