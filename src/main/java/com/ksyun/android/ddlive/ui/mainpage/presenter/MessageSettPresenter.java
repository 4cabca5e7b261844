/*
 * Loads the current user's followed anchors and manages their notification settings. getFollowList
 * asks RelationApi for relation type FOLLOWTYPE starting at QUERYSTARTPOS for up to QUERYNUMBER
 * entries, runs the result through NotifyCacheApi, and hands it to the view. Per-anchor switches
 * are written only to NotifyCacheApi, while the two account-wide switches are uploaded through
 * UserApi and their outcome is only logged. The user id is read once at construction and used for
 * every follow-list query.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MessageSettContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageSettPresenter implements MessageSettContract.Presenter {
    private RelationApi mRelationApi;
    private MessageSettContract.View mView;
    /**
     * Public and mutable, and read on every getFollowList call, so changing them alters the next
     * query's type, start or page size.
     */
    public int FOLLOWTYPE = 1;
    public int FANSTYPE = 2;
    public int QUERYSTARTPOS = 0;
    public int QUERYNUMBER = 50;
    /**
     * A single list reused across loads: each successful response clears and refills it, and the
     * same reference is given to the view.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;
    private final UserApi mUserApi;
    private int openId;
    public static final int USERRELATIONTYPE = 1;
    private Context mContext;

    public MessageSettPresenter(RelationApi api, UserApi mUserApi, MessageSettContract.View view, Context context) {
        mRelationApi = api;
        this.mUserApi = mUserApi;
        mView = view;
        mContext = context;
        // Captured once, so a presenter created before a user change keeps querying with the
        // earlier id.
        openId = UserInfoManager.getUserInfo().getUserId();
        mList = new ArrayList<>();
    }



    @Override
    public void getFollowList() {
        mRelationApi.QueryRelationList(FOLLOWTYPE, openId, QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                // A non-success response leaves mList untouched and never calls
                // setRecyclerViewData, so the view keeps whatever data it already had and only
                // switches to the empty state.
                if (resp.isSuccess()) {
                    mList.clear();
                    // With a null user list, mList stays empty, so the view gets the empty state
                    // and an empty list.
                    if (resp.getRspObject().getRelationUserList() != null) {
                        // The list added to mList is the one NotifyCacheApi returns, not the raw
                        // server list.
                        List<RelationLisResponse.AnchorRelationUserInfo> resultList = setFollowingNotifyStatus(resp.getRspObject().getRelationUserList());
                        mList.addAll(resultList);
                    }
                    if(mList.size() <= 0){
                        mView.emptyView();
                    }else{
                        mView.showRecyclerView();
                    }
                    mView.setRecyclerViewData(mList);
                }else{
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Failure only hides loading and shows the empty state; the previous list is
                // neither cleared nor resent.
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

    private List<RelationLisResponse.AnchorRelationUserInfo> setFollowingNotifyStatus(List<RelationLisResponse.AnchorRelationUserInfo> anchorRelationUserList) {
        return NotifyCacheApi.checkFollowingNotifyConfig(anchorRelationUserList);
    }



    @Override
    public void isFollowRemind(boolean b) {
        if (b) {
            mView.showRecyclerView();
        } else {
            mView.hideRecyclerView();
        }
    }

    @Override
    public void toggleFollowNotifyItemClicked(int position, int value, boolean b) {
        // b is the new switch state: false disables and true enables the notification for the
        // given value in the local cache, with no network call.
        if (!b){
            NotifyCacheApi.disableFollowingNotify(value);
        }else {
            NotifyCacheApi.enableFollowingNotify(value);
        }
    }

    @Override
    public void toggleFansNotifyMsg(boolean b) {
        // push type 0: notify when followed
        mUserApi.doUploadUserPushNotifyConfigAction(b,0,new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the success flag is read, so no response class is given to the parser.
                BaseResponse resp = BaseParser.parseJsonObject(response, null);
                // The outcome is only logged; the view is not told whether the upload succeeded or
                // failed.
                if (resp.isSuccess()){
                    LogUtil.d("LogUtil","doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_CONCERNED success");
                }else{
                    LogUtil.d("LogUtil","doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_CONCERNED failure");
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.d("LogUtil","doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_CONCERNED failure");
            }
        });
    }

    @Override
    public void toggleFollowNotifyMsg(boolean b) {
        // push type 1: notify when a followed anchor starts live
        mUserApi.doUploadUserPushNotifyConfigAction( b,1,new KsvcHttpCallback() {
            // The success flag is only logged, so the view is never told whether this upload
            // succeeded.
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, null);
                if (resp.isSuccess()){
                    LogUtil.d("LogUtil","doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_START_LIVE success");
                }else{
                    LogUtil.d("LogUtil","doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_START_LIVE failure");
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.d("LogUtil","doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_START_LIVE failure");
            }
        });
    }

}
