/*
 * Shows a two-column grid of recommended rooms loaded through a presenter, with pull-to-refresh,
 * push-to-load-more, a tap-to-retry empty placeholder and opening a live or replay player on item
 * click. setupViews wires the refresh helper, the adapter and the presenter, then starts the first
 * load. Each load request carries an isPullToRefresh flag; the presenter answers through
 * setRecyclerViewData, stopRefresh and the empty-view callbacks. A true flag replaces the list,
 * and a false flag appends to it. The adapter and this fragment share one list, which is changed
 * in place.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseTabScrollFragment;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.NewsLiveContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.NewsLivePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.NewestListAdapter;
import com.ksyun.android.ddlive.ui.widget.RecycleViewGridLayoutDivider;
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

public class NewestFragment extends BaseTabScrollFragment
        implements NewsLiveContract.View,
        NewestListAdapter.ListClickListener,
        View.OnClickListener {
    private static final String TAG = NewestFragment.class.getSimpleName();

    private NewsLivePresenter mPresenter;
    private KsyunSwipeRefreshLayout mSwipeRefreshLayout;
    private MySwipeRefreshUtil mSwipeRefreshUtil;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridManger;
    private NewestListAdapter mNewestListAdapter;
    private Context mContext;
    private IMainPageAPi mainPageApi;
    /**
     * The same instance is given to the adapter in setupViews, so it is only cleared and refilled,
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendInfoArrayList;
    private RelativeLayout mEmptyViewRl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ksyun_fragment_newest, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is null until this runs; the jumpTo methods build their intents from it.
        mContext = getActivity();
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period is reported under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The presenter must be created before refreshData(true), because refreshData dereferences
     * mPresenter. The adapter is attached to the empty list first, so the first results only need
     * a notify.
     */
    private void setupViews(View view) {
        mSwipeRefreshLayout = (KsyunSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshUtil = new MySwipeRefreshUtil(mSwipeRefreshLayout);
        // One helper serves both gestures; its overrides turn pull into refreshData(true) and push
        // into refreshData(false).
        mSwipeRefreshLayout.setOnPullRefreshListener(mSwipeRefreshUtil);
        mSwipeRefreshLayout.setOnPushLoadMoreListener(mSwipeRefreshUtil);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mGridManger = new GridLayoutManager(getActivity(), 2);
        mEmptyViewRl = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        mEmptyViewRl.setOnClickListener(this);
        mRecyclerView.setLayoutManager(mGridManger);
        mRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        mRecyclerView.addItemDecoration(new RecycleViewGridLayoutDivider(getActivity(), 6));
        recommendInfoArrayList = new ArrayList<>();
        mNewestListAdapter = new NewestListAdapter(getActivity(), recommendInfoArrayList);
        mNewestListAdapter.setListClickListener(this);
        mRecyclerView.setAdapter(mNewestListAdapter);
        mainPageApi = new MainPageApi();
        mPresenter = new NewsLivePresenter(mainPageApi, this, getActivity());
        // The first load is treated as a pull-to-refresh, so any previous contents are replaced.
        refreshData(true);
        tabScrollWithList(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the no-data placeholder retries with a full reload.
        if (id == R.id.rl_no_data) {
            refreshData(true);
        }
    }

    @Override
    public void onListClicked(int position, QueryRecommendListResponse.RecommendInfo mAnchor) {
        UmengUtils.reportCustomEvent(getActivity(), "home_list_click_event", "type", "newest");
        // Play type 2 takes the replay route; every other value is treated as live. Both routes
        // report the item click and the watch type before delegating to the presenter.
        if (mAnchor.getPlayType() == 2) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "video");
            mPresenter.jumpToLiveReplay(position, mAnchor);
        } else {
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
    public void showError(String message) {

    }

    @Override
    public void jumpToLive(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        // The stream address from getPullStreamUrl is stored under KEY_PUSH_STREAM_URL, and the
        // thumbnail is included; the replay variant differs in these extras.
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
        // The replay uses the HLS URL under the same KEY_PUSH_STREAM_URL key, adds KEY_LIVE_ID and
        // sends no thumbnail.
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

    /**
     * Example: the list holds [A, B] and a load-more returns [B, C]; the flag is false, so nothing
     * is cleared and the list becomes [A, B, B, C]. removeSameItem reduces it to [A, B, C], and
     * because it is non-empty the placeholder is hidden before the adapter is notified.
     */
    @Override
    public void setRecyclerViewData(List<QueryRecommendListResponse.RecommendInfo> list, boolean isPullToRefresh) {

        if (isPullToRefresh) {
            recommendInfoArrayList.clear();
        }
        recommendInfoArrayList.addAll(list);
        removeSameItem();
        // The emptiness check comes after de-duplication, so a refresh that returns nothing shows
        // the placeholder.
        if (recommendInfoArrayList.size() < 1) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        mNewestListAdapter.notifyDataSetChanged();
    }

    /**
     * LinkedHashSet keeps the first occurrence of each element in its original order. It uses
     * RecommendInfo's equals/hashCode to decide what counts as the same item. The list is refilled
     * in place so the adapter's reference stays valid.
     */
    public void removeSameItem() {
        Set<QueryRecommendListResponse.RecommendInfo> set = new LinkedHashSet<>();
        set.addAll(recommendInfoArrayList);
        LogUtil.d(TAG, ">>>" + set.size());
        recommendInfoArrayList.clear();
        recommendInfoArrayList.addAll(set);
    }

    @Override
    public void showEmptyView() {
        // The guard makes this a no-op while items exist, so a presenter call cannot hide a
        // populated grid. When empty, the refresh layout is hidden and an EventShowTab is posted
        // on the default EventBus.
        if (recommendInfoArrayList.size() < 1) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mEmptyViewRl.setVisibility(View.VISIBLE);
            Log.d("CHAN","emp");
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

    /**
     * Running refresh and load-more indicators are stopped before the full reload starts.
     */
    @Override
    protected void onContentRefresh() {
        mSwipeRefreshUtil.stopAllRefresh();
        refreshData(true);
    }

    private void refreshData(boolean isPullToRefresh) {
        mPresenter.doQueryNewsLiveListAction(isPullToRefresh);
    }

    /**
     * The flag selects which indicator to stop, matching the flag that refreshData passed to the
     * presenter.
     */
    @Override
    public void stopRefresh(boolean isPullToRefresh) {
        if (isPullToRefresh) {
            mSwipeRefreshUtil.stopRefresh();
        } else {
            mSwipeRefreshUtil.stopLoadMore();
        }
    }

    /**
     * Each override calls super first and then requests data: a pull reloads from scratch, and a
     * push appends.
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
