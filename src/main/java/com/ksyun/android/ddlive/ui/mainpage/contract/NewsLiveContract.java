package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

/**
 * Contract for the latest-live list, which can show both live streams and replays.
 */
public interface NewsLiveContract {

    interface View {

        /**
         * 绑定列表数据
         * @param liveList 数据列表
         * @param showProgress 是否显示加载进度
         */
        void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> liveList, boolean showProgress);

        /**
         * 停止刷新
         * @param isBottom 是否到列表底部
         */
        void stopRefresh(boolean isBottom);

        /**
         * 显示出错信息
         * @param msg 显示的内容
         */
        void showError(String msg);

        /**
         * 显示没有数据时的信息
         */
        void showEmptyView();

        void hideEmptyView();

        /**
         * 跳转到直播
         * @param position 位置
         * @param info 直播信息
         */
        void jumpToLive(int position,QueryRecommendListResponse.RecommendInfo info);

        /**
         * 跳转到回放
         * @param position 位置
         * @param info 直播信息
         */
        void jumpToLiveReplay(int position,QueryRecommendListResponse.RecommendInfo info);
    }

    interface Presenter {

        /**
         * 获取列表数据
         * @param showProgress 是否显示加载进度
         */
        void doQueryNewsLiveListAction(boolean showProgress);

        /**
         * Navigation goes through the presenter, which forwards to the view method of the same
         * name with the same position and info.
         */
        void jumpToLive(int position,QueryRecommendListResponse.RecommendInfo info);

        void jumpToLiveReplay(int position, QueryRecommendListResponse.RecommendInfo info);

    }
}
