/*
 * Drives another user's profile page. It loads that user's homepage info, reads whether they are
 * followed or blacklisted, and sends follow, unfollow and blacklist changes through RelationApi.
 * Each reply updates the view and the local caches. The profile from queryHomePageInfoData is kept
 * in userInfo and doBlackPeople works from that stored profile, so it can only send a request
 * after a profile reply has arrived. Follow and blacklist changes end by asking the view to
 * refresh its fans data, and the three button methods only forward to the view.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.util.Log;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserBlackListRelationRsp;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoContract;

import org.json.JSONObject;

/**
 * 功能描述：Presenter层
 */

public class UserInfoPresenter implements UserInfoContract.Presenter {



    private UserInfoContract.View mView;
    private HomePageApi mIHomePageApi;
    private Context mContext;
    public static final int USERRELATIONTYPE = 1;
    private RelationApi mRelationApi;
    /**
     * Only a successful queryHomePageInfoData reply sets this; it stays null until then, and
     * doBlackPeople reads it.
     */
    private HomePageInfoResponse userInfo;

    public UserInfoPresenter(HomePageApi iHomePageApi, UserInfoContract.View view, Context context) {
        mIHomePageApi = iHomePageApi;
        mView = view;
        mContext = context;
        // RelationApi is created here rather than passed in, unlike HomePageApi.
        mRelationApi = new RelationApi();
    }

    @Override
    public void queryHomePageInfoData(int openId) {
        mIHomePageApi.doQueryHomepageInfoReq(openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                if (resp.isSuccess()) {
                    // The view is updated before the profile is stored, and a failed or
                    // unsuccessful reply leaves any earlier userInfo in place.
                    mView.showInfo(resp.getRspObject());
                    userInfo = resp.getRspObject();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    @Override
    public void queryBlackPeopleState(int openId) {
        // The request asks about the current business id and the given user, and the view is
        // touched only when the reply is successful and carries a body.
        mRelationApi.queryUserBlackListRelation(UserInfoManager.getBusinessId(), openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryUserBlackListRelationRsp> jsonResponse = BaseParser.parseJsonObject(response,
                        QueryUserBlackListRelationRsp.class);
                if (jsonResponse.isSuccess() && jsonResponse.getRspObject() != null) {
                    if (jsonResponse.getRspObject().BlackListStat == 2) {// 2 加入黑名单
                        Log.e("QUErY", "--.success");
                        mView.setBlackUi(true);
                    } else {
                        // Any state other than 2, including an unknown one, shows the
                        // non-blacklisted UI.
                        mView.setBlackUi(false);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    @Override
    public void doBlackPeople(final boolean blackStatus) {
        Log.e("BLACK_STATUS",""+blackStatus);
        // Without a loaded profile there is no target id, so the failure toast is shown and no
        // request is sent.
        if (userInfo == null) {
            mView.showToast(mContext.getResources().getString(R.string.black_fail));
            return;
        }
        //黑名单操作(拉黑/取消)
        mRelationApi.operaRelationBlackList(
                UserInfoManager.getBusinessId(),
                userInfo.getOpenId(),
                UserInfoManager.getUserInfo().getAnchorRoomId(),
                blackStatus ? 1 : 2,
                new KsvcHttpCallback() {
                    // The request targets the stored profile's open id and the current user's
                    // anchor room, and sends 1 when blackStatus is true and 2 when it is false.
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The reply is parsed with no body class, and only its success flag is
                        // read.
                        BaseResponse resp = BaseParser.parseJsonObject(response, null);
                        if (resp.isSuccess()) {
                            boolean ifBlack = blackStatus;
                            mView.setBlackUi(blackStatus);
                            // Blacklisting also marks the user as not followed in the view and
                            // caches a copy of their profile fields; removing only drops any cache
                            // entry and shows no toast.
                            if (ifBlack) {
                                mView.isUserRelated(false);
                                // 保存到黑名单缓存
                                UserBlackListInfo userBlackListInfo = new UserBlackListInfo();
                                userBlackListInfo.setOpenId((long) userInfo.getOpenId());
                                userBlackListInfo.setBusinessId(UserInfoManager.getBusinessId());
                                userBlackListInfo.setDetail(userInfo.getSign());
                                userBlackListInfo.setLevel(userInfo.getLevel());
                                userBlackListInfo.setNickName(userInfo.getName());
                                userBlackListInfo.setSex(userInfo.getSex());
                                userBlackListInfo.setUrl(userInfo.getUrl());
                                // 缓存这个用户
                                BlackListCacheApi.addUserInBlackList(userBlackListInfo);
                                mView.showToast(mContext.getResources().getString(R.string.black_success));
                            } else {
                                BlackListCacheApi.removeUserInBlackListIfExist(userInfo.getOpenId());
                            }
                            // This refresh runs in both directions once the server reports
                            // success.
                            mView.refreshFansData();// 刷新一下粉丝列表界面
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // Only a failed request shows this toast; a delivered but unsuccessful
                        // reply shows nothing.
                        mView.showToast(mContext.getResources().getString(R.string.black_fail));
                    }
                });
    }

    @Override
    public void queryRelation(int openId) {
        mRelationApi.isRelated(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // The server's follow result goes straight to the view, and a failure leaves
                    // the view as it was.
                    mView.isUserRelated(resp.getRspObject().isResult());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    /**
     * 取消关注人
     */
    @Override
    public void deleteRelation(final int openId) {
        mRelationApi.DeleteRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // An accepted reply whose result is false changes no UI, but
                    // enableFollowingNotify still runs for it.
                    if (resp.getRspObject().isResult()) {
                        mView.isUserRelated(false);
                        mView.showToast(mContext.getString(R.string.cancel_follow_success_text));

                        mView.refreshFansData();
                    }
                    NotifyCacheApi.enableFollowingNotify(openId);
                } else {
                    mView.showToast(mContext.getString(R.string.cancel_follow_fail_text));
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Error code -1 gets the no-network message, and every other code gets the generic
                // unfollow failure text.
                if (ksvcHttpError.getCode() == -1) {
                    mView.showToast(mContext.getString(R.string.app_not_have_network));
                } else {
                    mView.showToast(mContext.getString(R.string.cancel_follow_fail_text));
                }
            }
        });
    }

    @Override
    public void createRelation(int openId) {
        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        mView.isUserRelated(true);
                        // This toast uses a fixed text, unlike the resource strings used elsewhere
                        // in this class.
                        mView.showToast("关注成功");
                        mView.refreshFansData();
                    }
                } else {
                    mView.showToast(mContext.getString(R.string.follow_fail_text));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // This is the same -1 check as deleteRelation, with the follow failure text, and a
                // follow makes no notify-cache call.
                if (ksvcHttpError.getCode() == -1) {
                    mView.showToast(mContext.getString(R.string.app_not_have_network));
                } else {
                    mView.showToast(mContext.getString(R.string.follow_fail_text));
                }
            }
        });
    }


    @Override
    public void followButton() {
        // The button methods keep no state and only call the view's method of the same name.
        mView.followButton();
    }

    @Override
    public void reportButton() {
        mView.reportButton();
    }

    @Override
    public void pulBlackButton() {
        mView.pulBlackButton();
    }
}
