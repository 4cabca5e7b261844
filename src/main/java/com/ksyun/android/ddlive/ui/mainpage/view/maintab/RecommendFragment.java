/*
 * Shows a vertical list of recommended live rooms with a banner area above it, filled by a
 * presenter that calls back into this fragment's view methods. onViewCreated finds the views,
 * builds the adapter over two lists this fragment owns (rooms and banners), then creates the
 * presenter and asks it for banners and a first page. Pull-to-refresh and push-to-load-more go
 * through the inner swipe helper to refreshData, and the presenter answers with
 * setRecyclerViewData and stopRefresh using the same flag. Item, avatar and banner taps report
 * analytics events and start the player, profile or web page with extras copied from the tapped
 * item.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseTabScrollFragment;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RecommendPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.RecommendListAdapter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.SimpleHtmlActivity;
import com.ksyun.android.ddlive.ui.widget.RecyclerViewItemAnimator;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RecommendFragment extends BaseTabScrollFragment implements RecommendContract.View,
        RecommendListAdapter.ListClickListener, View.OnClickListener, RecommendListAdapter.BannerClickListenner {

    /**
     * Used both as the analytics page name in onResume/onPause and as a log tag.
     */
    private final static String TAG = RecommendFragment.class.getSimpleName();

    private IMainPageAPi mainPageApi;
    private RecommendPresenter mPresenter;
    /**
     * The adapter holds this same list object, so it is changed in place and the adapter is
     * notified; assigning a new list after initRecyclerView would leave the adapter showing the
     * old one.
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendInfoArrayList;
    private KsyunSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecommendListAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout mEmptyViewRl;
    private Context mContext;
    private MySwipeRefreshUtil mSwipeRefreshUtil;
    /**
     * Shared with the adapter like the room list; setBannerViewData clears and refills it rather
     * than replacing it.
     */
    List<STBannerInfo> mSTBannerInfoList = new ArrayList<STBannerInfo>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity, used to build the adapter and every Intent started from this
        // fragment.
        mContext = getActivity();
        recommendInfoArrayList = new ArrayList<QueryRecommendListResponse.RecommendInfo>();
        // Order matters: setupViews finds mRecyclerView, which initRecyclerView needs, and
        // initRecyclerView creates mAdapter before the presenter exists, so presenter callbacks
        // that notify the adapter never find it null.
        setupViews(view);
        initRecyclerView();
        mainPageApi = new MainPageApi();
        mPresenter = new RecommendPresenter(mainPageApi, this, getActivity());
        getBannerData();
        // true makes the first result replace the list and later stop the pull indicator rather
        // than the load-more one.
        refreshData(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews(View view) {
        mSwipeRefreshLayout = (KsyunSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshUtil = new MySwipeRefreshUtil(mSwipeRefreshLayout);
        // One helper object serves both gestures; its overrides choose the refresh flag.
        mSwipeRefreshLayout.setOnPullRefreshListener(mSwipeRefreshUtil);
        mSwipeRefreshLayout.setOnPushLoadMoreListener(mSwipeRefreshUtil);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        mEmptyViewRl = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        mEmptyViewRl.setOnClickListener(this);
    }


    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new RecommendListAdapter(mContext, recommendInfoArrayList, mSTBannerInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListClickListener(this);
        mAdapter.setBannerClickListener(this);

        tabScrollWithList(mRecyclerView);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Tapping the empty placeholder reloads the first page from scratch.
        if (viewId == R.id.rl_no_data) {
            refreshData(true);
        }
    }

    @Override
    public void onListClicked(int position, QueryRecommendListResponse.RecommendInfo mAnchor) {
        // Stops any running pull or load-more indicator before leaving the list.
        mSwipeRefreshUtil.stopAllRefresh();
        UmengUtils.reportCustomEvent(getActivity(), "home_list_click_event", "type", "recommend");
        // Play type 2 goes to the replay player through the presenter; every other value goes to
        // the live player.
        if (mAnchor.getPlayType() == 2) {// 回看直播
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "video");
            mPresenter.jumpToLiveReplay(position, mAnchor);
        } else {// 普通直播
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "live");
            mPresenter.jumpToLive(position, mAnchor);
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void jumpToAnchorUserInfo(int position, QueryRecommendListResponse.RecommendInfo mRecommendInfo) {

        UmengUtils.reportCustomEvent(getActivity(), "home_click_event", "type", "personal_page");
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ANCHOR_OPEN_ID", mRecommendInfo.getAnchorOpenId());
        bundle.putString("KEY_ANCHOR_NAME", mRecommendInfo.getAnchorName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onListClickedToAnchor(int position, QueryRecommendListResponse.RecommendInfo mAnchor) {
        mSwipeRefreshUtil.stopAllRefresh();
        mPresenter.jumpToAnchorUserInfo(position, mAnchor);
    }

    @Override
    public void jumpToLive(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        Intent intent = new Intent(mContext, LivePlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ROOM_ID", roomInfo.getRoomId());
        bundle.putInt("KEY_ANCHOR_LEVEL", roomInfo.getAnchorLevel());
        bundle.putInt("KEY_ANCHOR_SEX", roomInfo.getAnchorSex());
        bundle.putString("KEY_THUMBNAIL", roomInfo.getThumbnail());
        bundle.putString("KEY_ANCHOR_URL", roomInfo.getAnchorUrl());
        bundle.putInt("KEY_ROOM_USER_NUM", roomInfo.getRoomUserNumber());
        bundle.putString("KEY_ANCHOR_NAME", roomInfo.getAnchorName());
        bundle.putString("KEY_PUSH_STREAM_URL", roomInfo.getPullStreamUrl());
        bundle.putInt("KEY_ANCHOR_OPEN_ID", roomInfo.getAnchorOpenId());
        bundle.putString("KEY_ANCHOR_INFO", roomInfo.getAnchorInfo());


        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void jumpToLiveReplay(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        Intent intent = new Intent(mContext, LivePlayerVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ROOM_ID", roomInfo.getRoomId());
        bundle.putInt("KEY_ANCHOR_LEVEL", roomInfo.getAnchorLevel());
        bundle.putInt("KEY_ANCHOR_SEX", roomInfo.getAnchorSex());
        bundle.putString("KEY_ANCHOR_URL", roomInfo.getAnchorUrl());
        bundle.putInt("KEY_ROOM_USER_NUM", roomInfo.getRoomUserNumber());
        bundle.putString("KEY_ANCHOR_NAME", roomInfo.getAnchorName());
        bundle.putString("KEY_PUSH_STREAM_URL", roomInfo.getHlsPlayUrl());
        bundle.putInt("KEY_ANCHOR_OPEN_ID", roomInfo.getAnchorOpenId());
        bundle.putInt("KEY_LIVE_ID", roomInfo.getLiveId());
        bundle.putString("KEY_ANCHOR_INFO", roomInfo.getAnchorInfo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setBannerViewData(List<STBannerInfo> STBannerInfoList) {
        // Expects a non-null argument; the list is emptied and refilled so the adapter's reference
        // stays valid.
        if (mSTBannerInfoList != null) {
            mSTBannerInfoList.clear();
            mSTBannerInfoList.addAll(STBannerInfoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> list, boolean isPullToRefresh) {
        // Pull-to-refresh replaces the list; load-more appends. Example: 20 items held, load-more
        // returns 20 of which 2 equal existing ones, giving 40 and then 38 after removeSameItem.
        if (isPullToRefresh) {
            recommendInfoArrayList.clear();
        }
        recommendInfoArrayList.addAll(list);
        removeSameItem();
        // Checked after de-duplication, so a page made only of repeats on an empty list still
        // shows the placeholder.
        if (recommendInfoArrayList.size() < 1) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        mAdapter.notifyDataSetChanged();
    }

    public void removeSameItem() {
        // LinkedHashSet keeps the first occurrence of each item in list order, with equality
        // decided by RecommendInfo's equals and hashCode.
        Set<QueryRecommendListResponse.RecommendInfo> mRecommendInfoSet = new LinkedHashSet<QueryRecommendListResponse.RecommendInfo>();
        mRecommendInfoSet.addAll(recommendInfoArrayList);
        recommendInfoArrayList.clear();
        recommendInfoArrayList.addAll(mRecommendInfoSet);
    }

    @Override
    public void showEmptyView() {
        // Guarded so a direct call from the presenter while rows exist changes nothing; when empty
        // it hides the list and posts EventShowTab on the default EventBus.
        if (recommendInfoArrayList.size() < 1) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mEmptyViewRl.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new KsyunEventBus.EventShowTab());
        }
    }

    @Override
    public void hideEmptyView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyViewRl.setVisibility(View.GONE);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onContentRefresh() {
        mSwipeRefreshUtil.stopAllRefresh();
        refreshData(true);
    }

    private void getBannerData() {
        LogUtil.d("lxxx", "qwerrtyutu");
        mPresenter.doQueryBannerListAction();
    }

    private void refreshData(boolean isPullToRefresh) {
        mPresenter.doQueryRecommendListAction(isPullToRefresh);
    }

    @Override
    public void stopRefresh(boolean isPullToRefresh) {
        if (isPullToRefresh) {
            mSwipeRefreshUtil.stopRefresh();
        } else {
            mSwipeRefreshUtil.stopLoadMore();
            LogUtil.d(TAG, "RecommendFragment->stopRefresh:>>>>");
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onBannerClicked(STBannerInfo info, int position, View imageView) {
        // Only a non-blank link opens the web page; a null or whitespace-only link does nothing,
        // not even the analytics event.
        if(info.getLinkUrl()!=null&&info.getLinkUrl().trim().length()!= 0){
            UmengUtils.reportCustomEvent(getActivity(), "home_click_event", "type", "banner");
            Intent intent = new Intent();
            intent.putExtra("isShowToolbar", true);
            intent.putExtra("title", info.getTitle());
            intent.putExtra("url", info.getLinkUrl());
            intent.setClass(mContext, SimpleHtmlActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Lets the base helper run its own handling first, then requests data: pull-to-refresh asks
     * for a replacing load, push-to-load-more for an appending one.
     */
    private class MySwipeRefreshUtil extends KsyunSwipeRefreshUtil {

        private MySwipeRefreshUtil(KsyunSwipeRefreshLayout refreshLayout) {
            super(refreshLayout);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            refreshData(true);
        }

        @Override
        public void onLoadMore() {
            super.onLoadMore();
            refreshData(false);
        }
    }

}
