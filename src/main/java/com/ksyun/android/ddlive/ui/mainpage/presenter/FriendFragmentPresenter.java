/*
 * Forwards navigation requests to the view and deletes conversations through PrivateLetterApi.
 * Both removal methods make the same call with the given conversation type and target id; they
 * differ only in logging. A successful removal asks the view to refresh its data, and an error
 * shows a localized delete-failed message.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.FriendFragmentContract;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class FriendFragmentPresenter implements FriendFragmentContract.Presenter {

    private static final String TAG = FriendFragmentPresenter.class.getSimpleName();

    private Context mContext;
    private FriendFragmentContract.View mView;

    public FriendFragmentPresenter(FriendFragmentContract.View view, Context context){
        mView = view;
        mContext = context;
    }

    @Override
    public void jumpToSystemMessage(int resId, int onCount) {
        mView.jumpToSystemMessage(resId,onCount);
    }

    @Override
    public void jumpToPrivateLetter(OtherInfo otherInfo) {
        mView.jumpToPrivateLetter(otherInfo);
    }

    @Override
    public void privateLetterRemove(Conversation.ConversationType conversationType, String targetId) {
        // Removal is asynchronous; the view refreshes only from this callback, after removal
        // reports success. The Boolean result is not examined, so any onSuccess triggers a
        // refresh.
        PrivateLetterApi.removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.d(TAG,"privateLetterRemove onSuccess ");
                mView.refreshData();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG,"privateLetterRemove onSuccess ");
                // The message text comes from resources through the context given to the
                // constructor, so that context must stay usable until the callback arrives.
                mView.showError(mContext.getResources().getString(R.string.delete_failed));
            }
        });
    }

    @Override
    public void systemMessageRemove(Conversation.ConversationType conversationType, String targetId) {
        // Same removal call as privateLetterRemove, so deleting a system message conversation
        // follows the same refresh-or-error flow.
        PrivateLetterApi.removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.d(TAG,"systemMessageRemove onSuccess ");
                mView.refreshData();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mView.showError(mContext.getResources().getString(R.string.delete_failed));
            }
        });
    }
}
