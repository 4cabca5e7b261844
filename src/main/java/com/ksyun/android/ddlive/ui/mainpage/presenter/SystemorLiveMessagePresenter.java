/*
 * Fetches the latest system-conversation messages for the signed-in user from the Rong IM client
 * and turns each one into a RemindMsg for the view's list. Each message's text body is parsed as
 * JSON into a RemindMsg. Errors from the IM call are ignored, leaving the view untouched.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.SystemorLiveMessageContract;
import com.ksyun.android.ddlive.utils.GsonUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemorLiveMessagePresenter implements SystemorLiveMessageContract.Presenter {

    private SystemorLiveMessageContract.View mView ;
    private Context mContext;

    public SystemorLiveMessagePresenter(SystemorLiveMessageContract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void doQuerySystemMessageListAction() {

        // The user id is passed as the conversation's target id, and at most 20 messages are
        // requested.
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.SYSTEM, String.valueOf(UserInfoManager.getUserInfo().getUserId()), 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messageList) {
            List<RemindMsg> systemMsgList = new ArrayList<>();
                for (Message e : messageList) {
                    RemindMsg msg = getRemindMsg(e);
                    systemMsgList.add(msg);
                    // Called inside the loop, so the view receives the same growing list once per
                    // message; with an empty result it is never called.
                    mView.setRecyclerViewData(systemMsgList);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });


    }

    /**
     * Returns null for any content that is not a TextMessage, and the caller still adds that null
     * to the list.
     */
    private RemindMsg getRemindMsg(Message e) {
        MessageContent messageContent = e.getContent();
        RemindMsg msg = null;
        if (messageContent instanceof TextMessage) {
        String content = ((TextMessage)messageContent).getContent();
        Gson gson = new Gson();
        msg = GsonUtil.json2Bean(content, RemindMsg.class);
    }
        return msg;
    }
}
