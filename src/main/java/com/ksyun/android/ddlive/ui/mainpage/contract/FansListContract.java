package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

/**
 * Contract for the combined follow / fans list of a user.
 */
public interface FansListContract {

    interface View {

        /**
         * @param loadMore false replaces the rows, true appends the page
         */
        void onLoadedData(List<RelationLisResponse.AnchorRelationUserInfo> items, boolean loadMore);

        void emptyView();

        void showLoading();

        void hideLoading();

        /**
         * The flag tells the view whether another page may still be requested.
         */
        void setIsLoadingMore(boolean isLoadingMore);

        /**
         * The position names the row whose follow state changed, so only that row needs updating.
         */
        void cancelSuccess(int position);

        void followSuccess(int position);

        void showInfo(String info);

        void jumpToUserHomePage(int openId);
    }

    interface Presenter {

        /**
         * @param relationType 1 the users openId follows, 2 openId's fans
         */
        void fetchData(boolean loadMore, int openId, int relationType);

        /**
         * The openId is the user acted on. The position is the row index in the list, not a user
         * id.
         */
        void DoFollowAction(int openId, int position);

        void DoCancelFollowAction(int openId, int position);

        void jumpToUserHomePage(int openId);
    }
}
