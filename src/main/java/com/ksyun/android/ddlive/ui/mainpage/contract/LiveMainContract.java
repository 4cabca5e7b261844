package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.content.Context;

/**
 * Contract for the main screen: the home and "me" tabs, the go-live button and the background
 * work started once the user is logged in.
 */
public interface LiveMainContract {

    interface View {

        /**
         * 审核通过且权限检查完成，进入直播准备页
         */
        void jumpToLiveStreamPrepare();

        /**
         * 恢复上一次中断的直播
         */
        void jumpToLiveStreamWithResume();

        /**
         * 跳转到签约协议 (audit state 1)
         */
        void jumpToAnchorProtocol();

        /**
         * 跳转到主播认证界面
         *
         * @param auditState the anchor audit state from the server
         * @param reason     the reason of a refused audit, "" when none
         */
        void jumpToAnchorAuthority(int auditState, String reason);

        /**
         * jumpToLiveStreamPrepare requires the permission check to have finished.
         * showPermissionDenied is the other outcome.
         */
        void checkGpsPermission();

        void showPermissionDenied();

        void showLoading();

        void hideLoading();

        void showErrorToast(String msg);
    }

    interface Presenter {

        void initIMConnection();

        void initPushConnection(Context context);

        void initBlackList();

        void initSyncMessage();

        void getSystemMessage();

        void queryStartPageInfo();

        void queryUserInfo();

        /**
         * Ends the room left open by an interrupted show (/room/endlive).
         */
        void giveUpLiveStream();

        /**
         * Resumes an interrupted show. giveUpLiveStream is the alternative, which ends that room
         * instead.
         */
        void jumpToLiveStreamWithResume();

        /**
         * Go-live entry point. The View's prepare, protocol and authority jumps are its possible
         * outcomes.
         */
        void clickLiveBtn();

        /**
         * Asks the server for the anchor audit state and follows it.
         */
        void queryAuditState();

        void tabChanged(String tab);

        void onResume();
    }
}
