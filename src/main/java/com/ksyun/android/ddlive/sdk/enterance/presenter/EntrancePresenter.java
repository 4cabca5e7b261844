/*
 * Drives the entry sequence after the host token is known. getOpenIdByToken sets the token as the
 * cookie and requests the openId. On success it stores the user id and business id, then
 * getUserAttr fetches the server-side attributes and compares them with the configured user info.
 * A mismatch or missing data leads to uploadClientUserInfo, and every upload outcome ends on the
 * live main page. Network failures before the upload hand control to the host's leave-listener,
 * and rejected responses go to login. judgeCookie is a separate cookie-status path.
 */
package com.ksyun.android.ddlive.sdk.enterance.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryClientOpenId;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.enterance.contract.EntranceContract;
import com.ksyun.android.ddlive.sdk.utils.UserInfoCompareUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * MVP presenter
 */
public class EntrancePresenter implements EntranceContract.Presenter {

    private static final String TAG = "EntrancePresenter";

    /**
     * The Activity passed to the host's leave-listener and used for preferences.
     */
    private final Activity context;
    private final EntranceContract.View mEntranceView;
    private final UserApi mIUserApi = new UserApi();

    public EntrancePresenter(EntranceContract.View splashMvpView, Activity context) {
        mEntranceView = splashMvpView;
        this.context = context;
    }


    @Override
    public void judgeCookie() {
        final String mCookie = UserInfoManager.getCookie();
        if (TextUtils.isEmpty(mCookie)) {
            mEntranceView.jumpToLogin();
        } else {
            UserApi.doCheckedCookieAction(mCookie, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject responseJson) {
                    BaseResponse<QueryCookieStatResponse> resp = BaseParser.parseJsonObject(responseJson, QueryCookieStatResponse.class);
                    if (resp.isSuccess()) {
                        //当返回的账号状态码为1时跳转至首页 其余则跳转至登陆页
                        int mAccountStat = resp.getRspObject().AccountStat;
                        //这里获取是否为官方账号字段
                        UserInfoManager.getUserInfo().setOfficial(resp.getRspObject().isOfficial());
                        // Persists the official flag under "is_official" as well as keeping it on
                        // the in-memory user info.
                        PreferencesUtil.putBoolean(context, "is_official", resp.getRspObject().isOfficial());
                        if (mAccountStat == 1) {
                            mEntranceView.jumpToLiveMain();
                        } else {
                            mEntranceView.jumpToLogin();
                        }
                    } else {
                        mEntranceView.jumpToLogin();
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mEntranceView.jumpToLogin();
                }
            });
        }
    }

    @Override
    public void getOpenIdByToken() {
        String token = KsyunLiveClient.getClientConfiguration().getToken();
        // Sets the same cookie again that EntranceActivity already set, so the request works even
        // when this method is called on its own.
        UserInfoManager.setCookie(token);
        mIUserApi.doGetOpenIdByToken(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                LogUtil.d("获取openId>>>", responseJson.toString());
                BaseResponse<QueryClientOpenId> baseResponse = BaseParser.parseJsonObject(responseJson, QueryClientOpenId.class);
                // When the response is not successful the flow goes to the login page.
                if (baseResponse.isSuccess()) {
                    UserInfoManager.getUserInfo().setUserId(baseResponse.getRspObject().OpenId);
                    UserInfoManager.setBusinessId(baseResponse.getRspObject().BusinessId);
                    // Continues the sequence with the freshly received openId.
                    getUserAttr(baseResponse.getRspObject().OpenId);
                } else {
                    mEntranceView.jumpToLogin();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A transport failure leaves the embedded app through the host's leave-listener,
                // passing along the error code and message. A null leave-listener in the
                // configuration would fail here.
                setClientLeaveAction(context, ksvcHttpError.getCode(), ksvcHttpError.getMessage());
            }
        });
    }

    @Override
    public void getUserAttr(int openId) {
        // Queries exactly one user, the one just resolved.
        List<Integer> idList = new ArrayList<>();
        idList.add(openId);
        // The attribute ids to fetch come from the host-supplied user info.
        List<Integer> attrList = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getUserAttrIdList();
        UserApi.doQueryUserInfo(idList, attrList, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                BaseResponse<QueryUserAttrResponse> baseResponse = BaseParser.parseJsonObject(responseJson, QueryUserAttrResponse.class);
                if (baseResponse.isSuccess()) {
                    // 解析得到用户信息
                    UserInfo userInfo = BaseParser.parseUserInfo(baseResponse, UserInfoManager.getUserInfo());

                    List<QueryUserAttrResponse.AttrListBean> userAttrListBean = baseResponse.getRspObject().getUserAttrList();
                    // Only the first entry is read, matching the single id sent in idList.
                    List<QueryUserAttrResponse.AttrListBean.UserAttrListBean> attrListBeans = userAttrListBean.get(0).getUserAttrList();
                    // When no attributes exist on the server yet, the configured profile is
                    // uploaded.
                    if (attrListBeans == null) {
                        uploadClientUserInfo();
                    } else {
                        // 对预上传的用户信息与拉取得到的用户信息作比较
                        boolean isEqual = UserInfoCompareUtil.compareUserInfo(userInfo);
                        if (!isEqual) {
                            uploadClientUserInfo();
                        } else {
                            mEntranceView.jumpToLiveMain();
                        }
                    }
                } else {
                    // A rejected response is treated like missing data, so the profile is
                    // uploaded.
                    uploadClientUserInfo();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                setClientLeaveAction(context, ksvcHttpError.getCode(), ksvcHttpError.getMessage());
            }
        });
    }

    @Override
    public void uploadClientUserInfo() {
        // Name, avatar and sex are taken from the host configuration, not from the server
        // response.
        String userName = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getName();
        String userAvatar = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getAvatarUrl();
        int sex = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getSex();
        UserApi.doUploadClientInfoAction(userName, userAvatar, sex, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                // Passing null as the class parses only the base success status.
                BaseResponse baseResponse = BaseParser.parseJsonObject(responseJson, null);
                // Both branches open the live main page, and the upload result is only logged. The
                // same holds in onFailure, so this step never blocks entry.
                if (baseResponse.isSuccess()) {
                    LogUtil.d(TAG, "upload success");
                    mEntranceView.jumpToLiveMain();
                } else {
                    LogUtil.d(TAG, "upload fail");
                    mEntranceView.jumpToLiveMain();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.d(TAG, "upload fail");
                mEntranceView.jumpToLiveMain();
            }
        });
    }

    /**
     * Delegates to the leave-listener stored in KsyunLiveClient's configuration, handing it the
     * activity, code and message.
     */
    private void setClientLeaveAction(final Activity context, int leaveCode, String leaveMsg) {
        KsyunLiveClient.getClientConfiguration().getLeaveLiveListener().onLeaveLiveAction(context, leaveCode, leaveMsg);
    }
}
