/*
 * Pairs a view and a presenter for a paged list of contribution entries. The presenter loads pages
 * and asks for a user's home page by openId, and the view shows the rows with a total count, plus
 * loading, empty, error and toast states.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;

import java.util.List;

public interface CloudTicketContract {

    interface View {
        void setRecyclerViewData(List<STQueryContributionListRsp.STContributionInfo> list, long totalNum);

        void showError(String message);

        void showLoading();

        void hideLoading();

        void emptyView ();

        void showToast(String text);

        void showRecyclerView();

        void setIsLoadingMore(boolean isLoadingMore);

        void jumpToUserHomePage(int openId);
    }

    interface Presenter {
        void getListData(int number, int pageSize, boolean isLoadMore);

        void jumpToUserHomePage(int openId);
    }
}
