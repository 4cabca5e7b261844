/*
 * Contract for a paged list of AnchorRelationUserInfo rows on a profile page, with load-more,
 * follow and unfollow by user ID. The View shows the rows and loading, empty, toast and error
 * states.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

//个人信息页面，用来更新 关注，粉丝界面的信息
public interface UserInfoFragmentContract {

    interface View {
        void showLoading();

        void hideLoading();

        /**
         *  添加数据到recyclerview
         * @param myRelationList
         * @param isLoadMore
         */
        void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> myRelationList,boolean isLoadMore);

        void emptyView();

        void showRecyclerView();

        /**
         * Marks whether a load-more request is underway, apart from the isLoadMore flag on the
         * data call.
         */
        void setIsLoadingMore(boolean isLoadingMore);

        void showToast(String messageID);

        void showError(String errorID);

    }

    /**
     * getListData's boolean is the load-more flag, matching the isLoadMore argument of
     * setRecyclerViewData.
     */
    interface Presenter {
        /**
         * 获取网络数据，并判断需不需要刷新
         * @param type
         */
        void getListData(boolean type);

        /**
         * Unlike the relation list contract, these take only the target user ID, with no charge
         * value.
         */
        void createRelation(int toUserId);

        void deleteRelation(int toUserId);

    }
}
