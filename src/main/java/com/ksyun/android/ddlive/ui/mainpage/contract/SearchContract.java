/*
 * Contract for user search: the Presenter runs a search and follows or unfollows a user by ID. The
 * View shows results and loading, empty and error states. doSearchAction takes no argument, so the
 * query text has to come from View.getSearchStr.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;

import java.util.List;

public interface SearchContract {

    interface View {

        /**
         * 得到输入的文字
         * @return
         */
        String getSearchStr();

        /**
         * 显示加载UI
         */
        void showLoading();

        /**
         * 隐藏加载UI
         */
        void hideLoading();

        /**
         * 绑定数据
         * @param myRelationList
         */
        void loadListData(List<STSearchUserInfo> myRelationList);

        /**
         * 显示错误信息
         * @param errorID 字符串ID
         */
        void showError(int errorID);

        /**
         * 弹出toast
         * @param messageID 字符串ID
         */
        void showMessage(int messageID);

        /**
         * 隐藏软键盘
         */
        void hideKeyboard();

        /**
         * 显示空白界面
         */
        void emptyData();

        /**
         * Receives a boolean relation state rather than a list position.
         */
        void isUserRelated(boolean b);

        void refreshFansData();

    }

    interface Presenter {

        /**
         * 获取数据
         */
        void doSearchAction();

        /**
         * Both relation calls take only the target user ID, with no charge value.
         */
        void createRelation(int toUserId);

        void deleteRelation(int toUserId);

    }
}
