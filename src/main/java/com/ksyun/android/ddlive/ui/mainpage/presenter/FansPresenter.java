/*
 * Serves the follow and fans lists through the shared relation paging in MyRelationPresenter. Each
 * FansListContract call is passed on to a base-class method, and RelationViewAdapter turns the
 * base class's MyRelationContract.View calls back into FansListContract.View calls, so one base
 * implementation can drive this screen.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.FansListContract;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the combined follow / fans screen. The paging and the follow / unfollow requests
 * are MyRelationPresenter's; this class only speaks FansListContract on top of it.
 */
public class FansPresenter extends MyRelationPresenter implements FansListContract.Presenter {

    private final FansListContract.View mFansView;

    public FansPresenter(Context context, FansListContract.View view) {
        super(new RelationApi(), new RelationViewAdapter(view), context);
        mFansView = view;
    }

    @Override
    public void fetchData(boolean loadMore, int openId, int relationType) {
        // setData runs first so the request that follows uses this call's relation type and
        // openId.
        setData(relationType, openId);
        getListData(loadMore);
    }

    @Override
    public void DoFollowAction(int openId, int position) {
        // position is passed through so that the view can update that row when addFollowSuccess
        // comes back.
        createRelation(openId, position);
    }

    @Override
    public void DoCancelFollowAction(int openId, int position) {
        deleteRelation(openId, position);
    }

    @Override
    public void jumpToUserHomePage(int openId) {
        mFansView.jumpToUserHomePage(openId);
    }

    /**
     * Passes MyRelationPresenter's view calls on to a FansListContract.View.
     */
    private static class RelationViewAdapter implements MyRelationContract.View {
        private final FansListContract.View mView;

        RelationViewAdapter(FansListContract.View view) {
            mView = view;
        }

        @Override
        public void showLoading() {
            mView.showLoading();
        }

        @Override
        public void hideLoading() {
            mView.hideLoading();
        }

        @Override
        public void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list, boolean loadMore) {
            // The presenter reuses its list for every page, so the view gets a copy.
            if (!loadMore && list.isEmpty()) {
                mView.emptyView();
            } else {
                mView.onLoadedData(new ArrayList<>(list), loadMore);
            }
        }

        @Override
        public void setIsLoadingMore(boolean isLoadingMore) {
            mView.setIsLoadingMore(isLoadingMore);
        }

        @Override
        public void showRecyclerView() {
        }

        @Override
        public void emptyView() {
            mView.emptyView();
        }

        @Override
        public void showToast(String msg) {
            mView.showInfo(msg);
        }

        @Override
        public void cancelFollowSuccess(int position) {
            mView.cancelSuccess(position);
        }

        @Override
        public void addFollowSuccess(int position) {
            mView.followSuccess(position);
        }
    }
}
