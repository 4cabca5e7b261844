/*
 * Contract for the ShareGetDrill screen. The Presenter queries the data and handles the invite
 * click. The View shows the whole ShareGetDrillResponse, opens the invite screen, toggles loading
 * and shows toasts.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.ShareGetDrillResponse;

public interface ShareGetDrillContract {

    interface View {

        /**
         * 显示今日分成列表、排行榜
         *
         * @param response 今日分成信息
         */
        void showShareData(ShareGetDrillResponse response);

        /**
         * 跳转到邀请分成界面
         */
        void jumpToInvite();

        /**
         * 显示Toast
         *
         * @param msg Toast内容
         */
        void showToast(String msg);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        /**
         * 查询分成数据
         */
        void queryShareGetDrill();

        void inviteClick();
    }
}
