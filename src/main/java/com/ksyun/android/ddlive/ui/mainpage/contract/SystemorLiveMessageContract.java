/*
 * Contract for a list of RemindMsg items: the Presenter queries the list or refreshes it, and the
 * View shows the list, ends the refresh, and shows loading, empty or error states.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.RemindMsg;

import java.util.List;

public interface SystemorLiveMessageContract {

    interface View {
        //展示消息列表
        void setRecyclerViewData(List<RemindMsg> myRelationList);

        void onRefreshComplete();

        void showError(String msg);

        void showRecyclerView();

        void emptyView();

        void showLoading();

        void hideLoading();

    }
    interface Presenter {
        void doQuerySystemMessageListAction();

        void onRefreshData();
    }
}
