/*
 * Contract for the current user's own tab. The Presenter requests home page info by user ID for
 * showInfo, and it turns clicks into navigation: each *Click method has a View jump, such as
 * my_gradeClick with jumpToMy_grade and share_drillClick with jumpToShareGetDrill. menuChanged
 * receives a menu ID. The View also has jumps to messages, the user info page, another page by
 * type and the relation list by type.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

public interface TabMyInfoFragmentContract {

    interface View {

        /**
         * 显示用户信息
         *
         * @param homePageInfoResponse HomePage数据
         */
        void showInfo(HomePageInfoResponse homePageInfoResponse);

        /**
         * 跳转到等级界面
         */
        void jumpToMy_grade();

        /**
         * 跳转到钻石界面
         */
        void jumpToMy_account();

        /**
         * 跳转到总收益界面
         */
        void jumpToMy_profit();

        /**
         * 跳转到设置界面
         */
        void jumpToSet_up();

        void jumpToUserInfoPage();


        /**
         * 跳转到分成界面
         */
        void jumpToShareGetDrill();

        /**
         * 跳转到消息界面
         */
        void jumpToMessage();

        /**
         * The int selects which page to open, as jumpToRelationList's int selects the relation
         * type.
         */
        void jumpToOtherPage(int type);

        /**
         * 跳转到关系列表
         *
         * @param showType 关系类型
         */
        void jumpToRelationList(int showType);
    }

    interface Presenter {

        void my_gradeClick();

        void my_accountClick();

        void my_profitClick();

        void set_upClick();

        void share_drillClick();

        /**
         * 获取网络数据
         *
         * @param userId 查询用户ID
         */
        void queryHomePageInfoData(int userId);

        /**
         * 顶部选择菜单
         * @param id 选择菜单
         */
        void menuChanged(int id);
    }
}
