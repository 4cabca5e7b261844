/*
 * Contract for the message list screen. The Presenter loads messages, deletes a relation by user
 * ID, ignores unread messages and opens private letters by type. The View shows the list, the
 * loading state, an empty state or an error.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.MessageListResponse;

import java.util.List;

public interface MyMessageContract {

    /**
     * showError takes a string resource ID rather than message text.
     */
    interface View {

        /**
         * 绑定数据到recyclerview
         *
         * @param messages 消息的列表
         */
        void loadListData(List<MessageListResponse> messages);

        /**
         * 显示错误信息
         * @param errorID 字符串ID
         */
        void showError(int errorID);

        /**
         * 空白界面
         */
        void emptyData();
        /**
         * 显示加载UI
         */
        void showLoading();

        /**
         * 隐藏加载UI
         */
        void hideLoading();

    }

    interface Presenter {
        /**
         * 获取网络数据
         */
        void doGetDataAction();

        /**
         * 删除关系
         */
        void deleteRelation(int toUserId);
        /**
         * 忽略所有未读消息
         */
        void ignoreNotRead();

        /**
         * 跳转到私信界面
         */
        void jumpToPrivateLetter(int type);
    }
}
