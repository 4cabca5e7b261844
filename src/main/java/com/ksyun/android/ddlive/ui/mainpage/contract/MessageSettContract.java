/*
 * Splits the push settings screen into a passive view and a presenter: the presenter receives the
 * follow-list request and every switch change, and answers through the view's loading, error,
 * empty, list and toast calls.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

/**
 * Contract for the push settings screen: global fans/follow switches and a per-anchor switch for
 * each followed anchor.
 */
public interface MessageSettContract {

    interface View {

        void showLoading();

        void hideLoading();

        void showError(String error);

        /**
         * emptyView, showRecyclerView and hideRecyclerView decide what the list area shows; the
         * presenter's isFollowRemind is documented to show or hide the list.
         */
        void emptyView();

        void showRecyclerView();

        void hideRecyclerView();

        void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list);

        void showToast(String toast);
    }

    interface Presenter {

        /**
         * 获取关注列表
         */
        void getFollowList();

        /**
         * 关注提醒总开关打开时显示关注列表，关闭时隐藏
         */
        void isFollowRemind(boolean isRemind);

        /**
         * 单个主播的开播提醒开关
         */
        void toggleFollowNotifyItemClicked(int position, int openId, boolean isChecked);

        /**
         * 粉丝提醒总开关
         */
        void toggleFansNotifyMsg(boolean isChecked);

        /**
         * 关注提醒总开关
         */
        void toggleFollowNotifyMsg(boolean isChecked);
    }
}
