/*
 * Contract for another user's profile page. The Presenter loads home page info, follows or
 * unfollows, reports, and queries or changes blacklist state, while the View shows the info, the
 * relation state and the blacklist state. followButton, pulBlackButton and reportButton appear on
 * both interfaces.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

public interface UserInfoContract {

    interface View {
        /**
         * 显示用户信息
         *
         * @param homePageInfoResponse HomePage数据
         */
        void showInfo(HomePageInfoResponse homePageInfoResponse);

        void hideLoading();

        void showLoading();

        void showToast(String messageID);

        void showError(String errorID);

        void refreshFansData();

        void isUserRelated(boolean relationID);

        void followButton();

        void pulBlackButton();

        /**
         * A boolean blacklist state drives this UI, as a boolean relation state drives
         * isUserRelated.
         */
        void setBlackUi(boolean isBlack);

        void reportButton();


    }

    interface Presenter {
        //关注按钮事件
        void followButton();

        void pulBlackButton();

        void reportButton();

        /**
         * 获取网络数据
         *
         * @param userId 查询用户ID
         */
        void queryHomePageInfoData(int userId);

        void createRelation(int toUserId);

        void deleteRelation(int toUserId);

        /**
         * Both queries take a user ID; the View's boolean callbacks isUserRelated and setBlackUi
         * are where relation and blacklist state are shown.
         */
        void queryRelation(int id);

        void queryBlackPeopleState(int id);

        /**
         * 弹出黑名单 加入黑名单
         * @param createRelation
         */
        void doBlackPeople(boolean createRelation);
    }

}
