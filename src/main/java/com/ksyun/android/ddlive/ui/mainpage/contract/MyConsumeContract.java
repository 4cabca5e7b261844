package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp;

import java.util.List;

/**
 * Contract for the consume (bill) list with paging.
 */
public interface MyConsumeContract {

    interface View {

        void emptyView();

        void showLoading();

        void hideLoading();

        /**
         * 是否还能加载更多
         */
        void setIsLoadingMore(boolean isLoadingMore);

        /**
         * @param items         本页数据
         * @param isLoadingMore true 时追加到已有数据，false 时替换
         * @param totalCount    总消费
         */
        void loadedData(List<STQueryConsumeListRsp.STConsumeInfo> items, boolean isLoadingMore, int totalCount);

        void jumpToUserHomePage(int openId);
    }

    /**
     * loadData(false) starts again from the first page, so loadedData gets false and replaces the
     * rows.
     */
    interface Presenter {

        /**
         * @param isLoadingMore true 加载下一页，false 从头加载
         */
        void loadData(boolean isLoadingMore);

        void jumpToUserHomePage(int openId);
    }
}
