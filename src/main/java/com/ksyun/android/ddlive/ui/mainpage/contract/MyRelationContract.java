/*
 * Contract for a paged list of AnchorRelationUserInfo rows, with load-more, follow and unfollow.
 * getListData takes a load-more flag, and setRecyclerViewData carries a matching loadMore flag, so
 * the view can either append the rows or replace the list.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

public interface MyRelationContract {

    interface View {

        void showLoading();

        void hideLoading();

        /**
         *  添加数据到recyclerview
         * @param myRelationList
         */
        void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> myRelationList,boolean loadMore);

        /**
         * Separate from the loadMore data flag, this one marks whether a load-more request is
         * currently underway.
         */
        void setIsLoadingMore(boolean isLoadingMore);

        /**
         * 显示recyclerview，隐藏进度条
         */
        void showRecyclerView();

        /**
         * 显示空白界面
         */
        void emptyView();

        /**
         * 显示toast
         * @param msg
         */
        void showToast(String msg);

        /**
         * 取消关注成功
         */
        void cancelFollowSuccess(int position);

        /**
         * 添加关注
         * @param position
         */
        void addFollowSuccess(int position);
    }

    /**
     * deleteRelation and createRelation take a charge value next to the target user ID. The View's
     * success callbacks report a list position, not that user ID.
     */
    interface Presenter {
        /**
         * 获取网络数据，并判断需不需要刷新
         * @param isLoadMore
         */
        void getListData(boolean isLoadMore);

        /**
         * 取消关注
         * @param toUserId
         */
        void deleteRelation(int toUserId,int chargevalue);

        /**
         * 添加关注
         * @param toUserId
         */
        void createRelation(int toUserId,int chargevalue);
    }
}
