/*
 * Loads the private IM conversations, keeps those whose latest message parses as a private letter,
 * and gives the view one row for each kept conversation. doGetDataAction rebuilds two parallel
 * lists, mConversations and mMessages, in which index i of each describes the same conversation.
 * jumpToPrivateLetter reads rows by that index, and ignoreNotRead sends the kept conversations.
 * Removing a conversation or clearing unread marks ends, on success, with a full reload, so the
 * lists and the view are rebuilt from the store rather than patched in place.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.message.STMailMsg;
import com.ksyun.android.ddlive.bean.protocol.response.MessageListResponse;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyMessageContract;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the private-letter list: reads the private conversations from the IM client's
 * local store, turns each into a {@link MessageListResponse} row, removes conversations, clears
 * unread marks and opens a chat.
 */
public class MyMessagePresenter implements MyMessageContract.Presenter {

    private static final String TAG = "MyMessagePresenter";

    private MyMessageContract.View mView;
    private Context mContext;
    /**
     * Conversations kept by the last load, in the same order as mMessages; doGetDataAction is the
     * only place that changes both lists, and it changes them together.
     */
    private final List<Conversation> mConversations = new ArrayList<>();
    /**
     * Rows that toRow built from mConversations; they go to the view, and jumpToPrivateLetter
     * reads them by position.
     */
    private final List<MessageListResponse> mMessages = new ArrayList<>();

    public MyMessagePresenter(MyMessageContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void doGetDataAction() {
        // Both callbacks hide the loading indicator, so it is cleared whether the request succeeds
        // or fails.
        mView.showLoading();
        PrivateLetterApi.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                mView.hideLoading();
                // Both lists are cleared before they are refilled, so a reload never keeps rows
                // from an earlier load; a null result leaves them empty and the view gets
                // emptyData.
                mConversations.clear();
                mMessages.clear();
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        MessageListResponse row = toRow(conversation);
                        // Conversations whose latest message is not a private letter are skipped.
                        if (row != null) {
                            mConversations.add(conversation);
                            mMessages.add(row);
                        }
                    }
                }
                LogUtil.d(TAG, "doGetDataAction rows = " + mMessages.size());
                if (mMessages.isEmpty()) {
                    mView.emptyData();
                } else {
                    mView.loadListData(mMessages);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG, "doGetDataAction onError " + errorCode);
                mView.hideLoading();
                mView.showError(R.string.net_request_failed);
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void deleteRelation(int toUserId) {
        // The IM target id is the user id as a decimal string, so 1024 becomes "1024".
        PrivateLetterApi.removeConversation(Conversation.ConversationType.PRIVATE, String.valueOf(toUserId),
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.d(TAG, "deleteRelation onSuccess " + toUserId);
                        // The whole list is reloaded instead of one row being dropped, which keeps
                        // both parallel lists aligned with the store.
                        doGetDataAction();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(TAG, "deleteRelation onError " + errorCode);
                        mView.showError(R.string.delete_failed);
                    }
                });
    }

    @Override
    public void ignoreNotRead() {
        // A copy is passed so that the list handed over is not cleared by a reload that runs while
        // the request is pending.
        PrivateLetterApi.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, new ArrayList<>(mConversations),
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.d(TAG, "ignoreNotRead onSuccess");
                        doGetDataAction();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(TAG, "ignoreNotRead onError " + errorCode);
                        mView.showError(R.string.net_request_failed);
                    }
                });
    }

    /**
     * Opens the chat with the other party of the row at this position of the last loaded list.
     */
    @Override
    public void jumpToPrivateLetter(int type) {
        // A position outside the last loaded list, such as 5 when only 3 rows exist or any
        // negative value, is logged and ignored.
        if (type < 0 || type >= mMessages.size()) {
            LogUtil.e(TAG, "jumpToPrivateLetter no row " + type);
            return;
        }
        MessageListResponse row = mMessages.get(type);
        // The row's sender fields become the chat partner for the chat screen.
        OtherInfo otherInfo = new OtherInfo(row.getBusinessId(), row.getOpenId(), row.getName(),
                row.getAvatarUrl(), row.getLevel(), row.getSex());
        Intent intent = new Intent(mContext, PrivateLetterChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("otherInfo", otherInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Returns null when the conversation's latest message does not parse, and the caller then
     * drops that conversation. Otherwise it copies the sender fields and the content from the
     * parsed letter, and takes the server time in milliseconds and the unread count from the
     * conversation itself.
     */
    private MessageListResponse toRow(Conversation conversation) {
        STMailMsg mailMsg = PrivateLetterApi.PraseConversation(conversation);
        if (mailMsg == null) {
            return null;
        }
        MessageListResponse row = new MessageListResponse();
        row.setBusinessId(mailMsg.getFromBusinessId());
        row.setOpenId(mailMsg.getFromOpenId());
        row.setName(mailMsg.getFromName());
        row.setAvatarUrl(mailMsg.getFromAvatarUrl());
        row.setLevel(mailMsg.getFromLevel());
        row.setSex(mailMsg.getFromSex());
        row.setContent(mailMsg.getContent());
        row.setTime(PrivateLetterApi.getServerTimeMsFromConversation(conversation));
        row.setUnreadCount(conversation.getUnreadMessageCount());
        return row;
    }
}
