/*
 * Contract for a private-letter conversation built on RongIM Message objects. The Presenter loads
 * messages from a given list, sends messages, notifies a mail server and updates the other party's
 * info. The View shows the list, loading, refresh and empty states, and receives the latest
 * OtherInfo.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.OtherInfo;

import io.rong.imlib.model.Message;

import java.util.List;

public interface PrivateLetterContract {

    interface View {

        /**
         * 显示错误信息
         * @param errorMsg 显示的消息
         */
        void showError(String errorMsg);

        /**
         * 绑定数据到RecyclerView
         * @param messageList 消息列表
         */
        void setRecyclerViewData(List<Message> messageList);

        void showLoading();

        void hideLoading();

        /**
         * 停止刷新
         * @param isBottom 是否到底部
         */
        void stopRefresh(boolean isBottom);

        void emptyData();

        void getTheNewestInfo(OtherInfo otherInfo);

        void refrshMessage();
    }

    interface Presenter {
        /**
         * 获取网络数据
         */
        void doGetDataAction(List<Message> list);

        /**
         * sendMessage and sendMailServer both take the Message being sent as their last argument.
         */
        void sendMessage(int fromType, String messagePerson, OtherInfo otherInfo, int messageType,boolean isFirstMessage,Message message);

        void sendMailServer(int messageType, String messageNumber, int messagePerson,Message message);

        /**
         * Takes the other party's info as a String, while the View's getTheNewestInfo receives it
         * as an OtherInfo object.
         */
        void changeOtherInfo(String information);

    }
}
