/*
 * Contract for a paged list of MyReleaseInfo replays. The only Presenter call, getListData, takes
 * a load-more flag, and the View receives a matching flag in setRecyclerViewData, while
 * setIsLoadingMore tracks a page request in progress.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public interface ReplayFragmentContract {

    interface Presenter {

        /**
         * 获取网络数据，并判断需不需要刷新
         */
        void getListData(boolean isLoadMore);

    }

    interface View {

        /**
         * 绑定数据到recyclerview
         */
        void setRecyclerViewData(List<MyReleaseInfo> replayList,boolean loadMore);
        void setIsLoadingMore(boolean isLoadingMore);

        /**
         * 显示recyclerview，隐藏进度条
         */
        void showRecyclerView();

        void emptyView();

        void showToast(String msg);

        void showError(String msg);

        void showLoading();

        void hideLoading();

    }
}
