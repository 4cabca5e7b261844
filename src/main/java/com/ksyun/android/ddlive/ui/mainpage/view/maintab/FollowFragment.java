/*
 * Shows the followed-anchors live list in a vertical RecyclerView with pull-to-refresh and
 * push-to-load-more, and sends row taps to live, replay or profile screens. refreshData hands each
 * query to FollowPresenter, which receives this fragment as its FollowContract.View; the view
 * methods here, such as setRecyclerViewData and stopRefresh, are that callback surface. The
 * fragment owns recommendInfoArrayList and shares that same instance with LiveListAdapter. The
 * list is therefore changed in place and followed by notifyDataSetChanged. onViewCreated builds
 * the views and adapter before creating the presenter and sending the first query.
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
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseTabScrollFragment;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.FollowContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.FollowPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.LiveListAdapter;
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

public class FollowFragment extends BaseTabScrollFragment implements FollowContract.View,
        LiveListAdapter.ListClickListener, View.OnClickListener {


    private static final String TAG = FollowFragment.class.getSimpleName();

    /**
     * Callback that jumpToMoreLive forwards to; the host registers it through
     * setGoToMoreLiveListener.
     */
    public interface GoToMoreLiveListener {
        void ToMoreLive();
    }

    private LinearLayoutManager layoutManager;

    private FollowPresenter mPresenter;

    private RecyclerView mRecyclerView;

    private LiveListAdapter mAdapter;

    /**
     * Shared by reference with mAdapter, so it is never reassigned after initRecyclerView. A new
     * list here would leave the adapter drawing the old one.
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendInfoArrayList;

    private float scrollDistance;
    private float originY;
    private Context mContext;
    private Button mBtnMoreLive;

    private GoToMoreLiveListener mListener;
    private IMainPageAPi mainPageApi;

    private KsyunSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * A single object serves as both the pull and the push listener, and stopRefresh and
     * onContentRefresh use it to end the spinners.
     */
    private MySwipeRefreshUtil mSwipeRefreshUtil;
    private RelativeLayout mEmptyViewRl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_follow, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        recommendInfoArrayList = new ArrayList<QueryRecommendListResponse.RecommendInfo>();
        setupViews(view);
        initRecyclerView();
        mainPageApi = new MainPageApi();
        // Created after setupViews and initRecyclerView because refreshData dereferences
        // mPresenter, and the results it delivers write into mAdapter's list.
        mPresenter = new FollowPresenter(mainPageApi, this, getActivity());
        refreshData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every return to the foreground. On first display this follows
        // the query already sent from onViewCreated.
        refreshData(true);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        mEmptyViewRl = (RelativeLayout) view.findViewById(R.id.rl_nolive);
        // The empty placeholder is clickable so the user can retry. See onClick, which reloads
        // with isPullToRefresh true.
        mEmptyViewRl.setOnClickListener(this);
        mBtnMoreLive = (Button)view.findViewById(R.id.btn_gomorelive);
        mSwipeRefreshLayout = (KsyunSwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh);
        mSwipeRefreshUtil = new MySwipeRefreshUtil(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnPullRefreshListener(mSwipeRefreshUtil);
        mSwipeRefreshLayout.setOnPushLoadMoreListener(mSwipeRefreshUtil);
        mBtnMoreLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button goes through the presenter rather than calling mListener directly.
                mPresenter.jumpToMoreLive();
            }
        });
    }

    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        // Row changes never resize the RecyclerView itself, so layout can skip remeasuring it on
        // data changes.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new LiveListAdapter(mContext, recommendInfoArrayList, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListClickListener(this);

        /**监听上下滚动，显示/隐藏tab*/
        tabScrollWithList(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_nolive) {
            refreshData(true);
        }
    }

    @Override
    public void onListClicked(int position, final QueryRecommendListResponse.RecommendInfo mAnchor) {
        UmengUtils.reportCustomEvent(getActivity(),"home_list_click_event", "type", "follow");
        if(mAnchor.getPlayType() == 2){
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_watch_type", "type", "video");
            mPresenter.jumpToLiveReplay(position, mAnchor);
        }else{
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_watch_type", "type", "live");
            mPresenter.jumpToLive(position, mAnchor);
        }

    }

    /**
     * Guarded because the host may call this before onViewCreated has found the RecyclerView.
     */
    public void scrollToTop(){
        if(mRecyclerView != null){
            mRecyclerView.scrollToPosition(0);
        }
    }
    @Override
    public void jumpToAnchorUserInfo(int position, QueryRecommendListResponse.RecommendInfo mRecommendInfo) {
        UmengUtils.reportCustomEvent(getActivity(),"home_click_event", "type", "personal_page");
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ANCHOR_OPEN_ID", mRecommendInfo.getAnchorOpenId());
        bundle.putString("KEY_ANCHOR_NAME", mRecommendInfo.getAnchorName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onListClickedToAnchor(int position,final QueryRecommendListResponse.RecommendInfo mAnchor) {
        mPresenter.jumpToAnchorUserInfo(position,mAnchor);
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
        // The pull-stream URL travels under the KEY_PUSH_STREAM_URL key, which the player screen
        // reads.
        bundle.putString("KEY_PUSH_STREAM_URL", roomInfo.getPullStreamUrl());
        bundle.putInt("KEY_ANCHOR_OPEN_ID", roomInfo.getAnchorOpenId());
        bundle.putString("KEY_ANCHOR_INFO", roomInfo.getAnchorInfo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void jumpToLiveReplay(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        Intent intent = new Intent(mContext,LivePlayerVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ROOM_ID", roomInfo.getRoomId());
        bundle.putInt("KEY_ANCHOR_LEVEL", roomInfo.getAnchorLevel());
        bundle.putInt("KEY_ANCHOR_SEX", roomInfo.getAnchorSex());
        bundle.putString("KEY_ANCHOR_URL", roomInfo.getAnchorUrl());
        bundle.putInt("KEY_ROOM_USER_NUM", roomInfo.getRoomUserNumber());
        bundle.putString("KEY_ANCHOR_NAME", roomInfo.getAnchorName());
        // For replays the same key carries the HLS play URL instead, and KEY_LIVE_ID identifies
        // the recording.
        bundle.putString("KEY_PUSH_STREAM_URL", roomInfo.getHlsPlayUrl());
        bundle.putInt("KEY_ANCHOR_OPEN_ID", roomInfo.getAnchorOpenId());
        bundle.putString("KEY_ANCHOR_INFO", roomInfo.getAnchorInfo());
        bundle.putInt("KEY_LIVE_ID", roomInfo.getLiveId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void jumpToMoreLive() {
        mListener.ToMoreLive();
    }

    public void setGoToMoreLiveListener(GoToMoreLiveListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> queryRecommendListResponse, boolean isPullToRefresh) {
        if (isPullToRefresh) {
            recommendInfoArrayList.clear();
        }

        recommendInfoArrayList.addAll(queryRecommendListResponse);
        removeSameItem();

        // Checked after deduplication, so a refresh that returns nothing switches the screen to
        // the placeholder.
        if(recommendInfoArrayList.size() < 1){
            showEmptyView();
        } else {
            hideEmptyView();
        }

        // A full notify is used because deduplication can shift any position, not just the
        // appended tail.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list through a LinkedHashSet, keeping the first occurrence of each item in its
     * original order. Two items count as the same by RecommendInfo's equals and hashCode.
     */
    public void removeSameItem(){
        Set<QueryRecommendListResponse.RecommendInfo>  ss  =  new  LinkedHashSet<QueryRecommendListResponse.RecommendInfo>();
        ss.addAll(recommendInfoArrayList);
        recommendInfoArrayList.clear();
        recommendInfoArrayList.addAll(ss);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showEmptyView() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mEmptyViewRl.setVisibility(View.VISIBLE);
        //关注页面显示空页面，筛选tab显示
        EventBus.getDefault().post(new KsyunEventBus.EventShowTab());
    }

    @Override
    public void hideEmptyView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyViewRl.setVisibility(View.GONE);
    }

    @Override
    protected void onContentRefresh() {
        mSwipeRefreshUtil.stopAllRefresh();
        refreshData(true);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void refreshData(boolean isPullToRefresh) {
        mPresenter.doQueryFollowListAction(isPullToRefresh);
    }

    @Override
    public void stopRefresh(boolean isPullToRefresh) {
        if (isPullToRefresh)
            mSwipeRefreshUtil.stopRefresh();
        else
            mSwipeRefreshUtil.stopLoadMore();
    }

    /**
     * Calls the base behaviour first, then maps pull to a first-page reload (true) and push to a
     * load-more query (false).
     */
    private class MySwipeRefreshUtil extends KsyunSwipeRefreshUtil {
        private MySwipeRefreshUtil(KsyunSwipeRefreshLayout viewGroup) {
            super(viewGroup);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            FollowFragment.this.refreshData(true);
        }

        @Override
        public void onLoadMore() {
            super.onLoadMore();
            FollowFragment.this.refreshData(false);
        }
    }
}
