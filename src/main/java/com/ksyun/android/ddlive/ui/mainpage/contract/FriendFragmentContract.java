/*
 * View/presenter pair for the conversation list. Conversations are identified by the Rong IM
 * ConversationType and a target id. The presenter deletes private-letter or system-message
 * conversations and routes taps to either the system message list or a private chat. After a
 * deletion, the view's refreshData redraws the list.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.OtherInfo;

import io.rong.imlib.model.Conversation;

/**
 * Contract for the conversation list page (private letters and system messages).
 */
public interface FriendFragmentContract {

    interface View {

        /**
         * 删除会话后刷新列表
         */
        void refreshData();

        void showLoading();

        void hideLoading();

        void showError(String message);

        void emptyView();

        /**
         * Tells the view whether a further page is being fetched, so it can show or hide its
         * load-more state.
         */
        void setIsLoadingMore(boolean isLoadingMore);

        /**
         * 跳转到系统消息列表
         */
        void jumpToSystemMessage(int position, int type);

        /**
         * 跳转到私信聊天
         */
        void jumpToPrivateLetter(OtherInfo otherInfo);
    }

    interface Presenter {

        void jumpToSystemMessage(int position, int type);

        void jumpToPrivateLetter(OtherInfo otherInfo);

        /**
         * 删除某个私信会话
         */
        void privateLetterRemove(Conversation.ConversationType conversationType, String targetId);

        /**
         * 删除某个系统消息会话
         */
        void systemMessageRemove(Conversation.ConversationType conversationType, String targetId);
    }
}
