/*
 * Shows one relation list for an anchor, chosen by the tab and AnchorOpenId arguments, in a
 * vertical RecyclerView and forwards follow-button clicks to a presenter. onCreate reads the
 * arguments. onActivityCreated then builds the list and a UserInfoFragmentPresenter and asks it
 * for the first batch. The presenter calls back through the contract methods to toggle the
 * spinner, show the empty view, deliver rows and turn paging on or off. Scrolling to the bottom
 * requests more while isLoadingMore is true, and each delivered batch is reported to an optional
 * UserInfoUpdateListener.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseNetFragment;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.UserInfoFragmentPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.UserInfoAdapter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.UserInfoNewAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseNetFragment implements UserInfoFragmentContract.View,UserInfoAdapter.ListClickListener {

    private static final String TAG = UserInfoFragment.class.getSimpleName();
    /**
     * Tab index from the arguments, or -1 when there are none; it is passed to the presenter and
     * sent back to mUpdateListener.
     */
    private int tab;
    /**
     * 0 when the fragment has no arguments.
     */
    private int anchorOpenId;
    private UserInfoFragmentPresenter mUserInfoFragmentPresenter;
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;
    private UserInfoNewAdapter mAdapter;
    private Context mContext;
    private RecyclerView mRecycleView;
    private LinearLayout empty_view;
    /**
     * Gate for scroll-triggered paging; it starts true and changes only through setIsLoadingMore.
     */
    private boolean isLoadingMore = true;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private LinearLayoutManager layoutManager;
    private UserInfoUpdateListener mUpdateListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments returns null when the fragment was created without arguments, hence the
        // defaults; a missing key in a present bundle also reads as 0.
        tab = bundle != null ? bundle.getInt("tab") : -1;
        anchorOpenId = bundle != null ? bundle.getInt("AnchorOpenId") : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics time the page only while the fragment is
        // resumed.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ksyun_fragment_user_info, container, false);
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.mRecycleView);
        mSwipeRefresh = (KsySwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        empty_view = (LinearLayout) rootView.findViewById(R.id.empty_view);
        // The swipe gesture is disabled; the layout remains only to show the spinner driven by
        // showLoading and hideLoading.
        mSwipeRefresh.setEnabled(false);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecycleView exists by the time initRecyclerView runs. mList
        // must be created first because the adapter is built around that same list instance.
        mContext = getActivity();
        mList = new ArrayList<>();
        initRecyclerView();
        RelationApi mRelationApi = new RelationApi();
        mUserInfoFragmentPresenter = new UserInfoFragmentPresenter(mRelationApi, this,mContext);
        // setData must come before getListData so the presenter knows which tab and anchor to
        // load; the scroll listener calls the same method with true to load more.
        mUserInfoFragmentPresenter.setData(tab, anchorOpenId);
        mUserInfoFragmentPresenter.getListData(false);
    }

    /**
     * Reloads data for each tab index passed: 0 calls getCharmValueData, 1 getFollowData and 2
     * getFansData, and any other value is ignored. For example, refreshFansData(1, 2) requests
     * follows and then fans. Nothing happens before onActivityCreated has built the presenter.
     */
    public void refreshFansData(int... tabs) {
       if (mUserInfoFragmentPresenter != null) {
           for(int tab : tabs) {
               switch (tab) {
                   case 0:
                       mUserInfoFragmentPresenter.getCharmValueData();
                       break;
                   case 1:
                       mUserInfoFragmentPresenter.getFollowData();
                       break;
                   case 2:
                       mUserInfoFragmentPresenter.getFansData();
                       break;
               }
           }
       }
    }

    public void initRecyclerView() {

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the adapter's content do not change the view's own
        // size.
        mRecycleView.setHasFixedSize(true);
        mAdapter = new UserInfoNewAdapter(mList, mContext);
        mRecycleView.setAdapter(mAdapter);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的ItemPosition
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With 20 items the last position is 19, so 19 + 1 >= 20 holds once the last row
                // is visible; dy > 0 limits this to downward scrolls. Every scroll event past that
                // point calls getListData(true) again until the presenter turns isLoadingMore off.
                int totalItemCount = layoutManager.getItemCount();

                // 判断是否滚动到底部
                if ((lastVisibleItem + 1 >= totalItemCount) && dy > 0) {
                    //加载更多功能的代码
                    if (isLoadingMore) {
                        mUserInfoFragmentPresenter.getListData(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void emptyView() {
        // Swaps the list for the empty view; no method in this class reverses the swap.
        empty_view.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list, boolean isLoadMore) {
        // A first batch replaces the rows and a further batch is appended. Both go into the same
        // list the adapter holds, so one notifyDataSetChanged redraws either case.
        if (!isLoadMore) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (mUpdateListener != null) {
            LogUtil.d(TAG, tab + "< >" + list.size());
            // Reports the size of this batch, not the total in mList: after a 20-row batch and
            // then a 5-row batch, the listener last receives 5.
            mUpdateListener.onUserRelationNumberChange(tab, list.size());
        }
    }

    public void setUserInfoUpdateListener(UserInfoUpdateListener mListener) {
        this.mUpdateListener = mListener;
    }

    @Override
    public void showToast(String msg) {
        // Shown against the application context with a duration of 3500.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        // Called by the presenter; false stops the scroll listener from requesting further
        // batches.
        this.isLoadingMore = isLoadingMore;
    }


    @Override
    public void onFollowBtnClicked(int position, boolean isFollowed, RelationLisResponse.AnchorRelationUserInfo itemInfo) {
        // isFollowed is the state before the tap. A followed entry is removed with deleteRelation
        // and an unfollowed one is added with createRelation, both keyed by the entry's open id.
        if (isFollowed) {
            mUserInfoFragmentPresenter.deleteRelation(itemInfo.getOpenId());
        } else {
            mUserInfoFragmentPresenter.createRelation(itemInfo.getOpenId());
        }
    }

    /**
     * Receives the tab index and the row count of each delivered batch.
     */
    public interface UserInfoUpdateListener {
        void onUserRelationNumberChange(int tab, int number);
    }
}
