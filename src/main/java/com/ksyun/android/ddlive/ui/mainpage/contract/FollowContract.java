/*
 * View/presenter pair for the follow tab. The presenter loads the live list of followed anchors
 * and hands it to the view, along with the refresh state and empty or error states. Taps on a row
 * come in through the presenter's jump methods, which mirror the view's.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

/**
 * Contract for the follow tab: the live rooms of the anchors the user follows.
 */
public interface FollowContract {

    interface View {

        //列表用的数据
        void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> liveList, boolean isPullToRefresh);

        /**
         * Receives the same isPullToRefresh flag that was passed to doQueryFollowListAction, so
         * the view ends the right refresh indicator.
         */
        void stopRefresh(boolean isPullToRefresh);

        void showError(String msg);

        void showEmptyView();

        void hideEmptyView();

        void jumpToLive(int position, QueryRecommendListResponse.RecommendInfo info);

        void jumpToLiveReplay(int position, QueryRecommendListResponse.RecommendInfo info);

        void jumpToAnchorUserInfo(int position, QueryRecommendListResponse.RecommendInfo info);

        /**
         * No followed anchor is live: switch to the recommend tab.
         */
        void jumpToMoreLive();
    }

    interface Presenter {

        /**
         * true for a pull-to-refresh and false otherwise; the flag is passed back through
         * setRecyclerViewData and stopRefresh.
         */
        void doQueryFollowListAction(boolean isPullToRefresh);

        void jumpToMoreLive();

        void jumpToLive(int position, QueryRecommendListResponse.RecommendInfo info);

        void jumpToLiveReplay(int position, QueryRecommendListResponse.RecommendInfo info);

        void jumpToAnchorUserInfo(int position, QueryRecommendListResponse.RecommendInfo info);
    }
}
