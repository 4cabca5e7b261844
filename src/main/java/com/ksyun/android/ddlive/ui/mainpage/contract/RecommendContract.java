/*
 * Contract for the recommended live screen, which combines a banner list with a list of
 * RecommendInfo items. The list and the banners are requested separately, by
 * doQueryRecommendListAction and doQueryBannerListAction, and reach the view through
 * setRecyclerViewData and setBannerViewData. Each of the three jump actions appears on both sides
 * with the same position and RecommendInfo arguments.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface RecommendContract {

    interface View {

        //列表用的数据
        void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> liveList, boolean showProgress);

        void setBannerViewData(List<STBannerInfo> bannerList);

        /**
         * isBottom tells the view whether the list has reached its end when refreshing stops.
         */
        void stopRefresh(boolean isBottom);

        void showError(String msg);

        void showEmptyView();

        void hideEmptyView();

        void jumpToLive(int position,QueryRecommendListResponse.RecommendInfo info);

        void jumpToLiveReplay(int position,QueryRecommendListResponse.RecommendInfo info);

        void jumpToAnchorUserInfo(int position, QueryRecommendListResponse.RecommendInfo info);
    }

    interface Presenter {

        void doQueryRecommendListAction(boolean showProgress);

        void doQueryBannerListAction();

        void jumpToLive(int position,QueryRecommendListResponse.RecommendInfo info);

        void jumpToLiveReplay(int position,QueryRecommendListResponse.RecommendInfo info);

        void jumpToAnchorUserInfo(int position, QueryRecommendListResponse.RecommendInfo info);
    }
}
