/*
 * Shows one anchor's replay videos in a two-column grid and opens the replay player for a tapped
 * item. onCreate reads the anchor open id and a HomePageInfoResponse from the arguments;
 * onViewCreated builds the grid over mList and then creates the presenter with that id and asks
 * for the first page. Scrolling down onto the last item asks for another page while isLoadingMore
 * is true, a flag the presenter controls through setIsLoadingMore, and pages arrive in
 * setRecyclerViewData. The swipe layout is disabled for gestures and serves only as the loading
 * indicator.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseNetFragment;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReplayFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ReplayFragmentPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.ReplayListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.RecycleViewGridLayoutDivider;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.util.ArrayList;
import java.util.List;

public class ReplayFragment extends BaseNetFragment implements ReplayFragmentContract.View {

    private ReplayFragmentPresenter mPresenter;
    private LinearLayout emptyView;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private ReplayListAdapter mAdapter;
    private List<MyReleaseInfo> mList;
    private int anchorOpenId;
    private HomePageInfoResponse mUserInfo;
    /**
     * Starts true and is updated only by the presenter; it gates the scroll-triggered page
     * request.
     */
    private boolean isLoadingMore = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 when the key is missing, so the presenter then receives 0.
            anchorOpenId = arguments.getInt("AnchorOpenId");
            // Can stay null; the item click handler reads the room id, level, sex, avatar URL and
            // name from it.
            mUserInfo = arguments.getParcelable("HomePageInfo");
            if (mUserInfo != null) {
                Log.e("ROOM_ID----->", String.valueOf(mUserInfo.getRoomId()));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_replay, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        mSwipeRefresh = (KsySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Disabled so the user cannot pull; showLoading and hideLoading still drive its spinner.
        mSwipeRefresh.setEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and adapter must exist before initMvp, because the presenter starts loading
        // immediately and its results go into them.
        setUpRecyclerView();
        initMvp();
    }


    /**
     * 初始化mvp
     */
    private void initMvp() {
        mPresenter = new ReplayFragmentPresenter(this, getActivity(), anchorOpenId);
        // false means a first-page load that replaces the list contents.
        mPresenter.getListData(false);
    }

    /**
     * recyclerView设置
     */
    private void setUpRecyclerView() {
        mList = new ArrayList<>();
        mAdapter = new ReplayListAdapter(getActivity(), mList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecycleViewGridLayoutDivider(getActivity(), 10));
        // Two columns; declared final so the scroll listener below can query it.
        final GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickReplayItemListener(new ReplayListAdapter.OnClickReplayItemListener() {
            @Override
            public void replayItemOnClick(int position) {
                // position indexes mList, the adapter's own list. Anchor fields (room, level, sex,
                // avatar, name) come from the profile passed in, while viewer count, m3u8 URL,
                // open id and live id come from the tapped video.
                MyReleaseInfo roomInfo = mList.get(position);
                Intent intent = new Intent(getActivity(), LivePlayerVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ROOM_ID", mUserInfo.getRoomId());
                bundle.putInt("KEY_ANCHOR_LEVEL", mUserInfo.getLevel());
                bundle.putInt("KEY_ANCHOR_SEX", mUserInfo.getSex());
                bundle.putString("KEY_ANCHOR_URL", mUserInfo.getUrl());
                bundle.putInt("KEY_ROOM_USER_NUM", roomInfo.getViewerNum());
                bundle.putString("KEY_ANCHOR_NAME", mUserInfo.getName());
                bundle.putString("KEY_PUSH_STREAM_URL", roomInfo.getM3u8Url());
                bundle.putInt("KEY_ANCHOR_OPEN_ID", roomInfo.getOpenId());
                bundle.putInt("KEY_LIVE_ID", roomInfo.getLiveId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = lm.findLastVisibleItemPosition();
                int totalItemCount = lm.getItemCount();
                // Fires once the last visible index reaches the end. Example: 10 items, last
                // visible index 9 gives 9 + 1 >= 10.
                if (lastVisibleItem + 1 >= totalItemCount) {
                    // dy > 0 limits this to downward scrolls; true asks the presenter for an
                    // appending page.
                    if (dy > 0 && isLoadingMore) {
                        mPresenter.getListData(true);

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

    /**
     * 显示进度条
     */
    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void showRecyclerView() {
    }

    @Override
    public void showError(String errorInfo) {
    }

    /**
     * 显示视频列表为空
     */
    @Override
    public void emptyView() {
        // Hides the grid and shows the placeholder.
        mRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示数据
     */
    @Override
    public void setRecyclerViewData(List<MyReleaseInfo> list, boolean isLoadMore) {
        // A first load clears the list; a load-more appends without removing repeats.
        if (!isLoadMore) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        // Built on the application context rather than this fragment's activity.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        // Set by the presenter to allow or stop further scroll-triggered loading.
        this.isLoadingMore = isLoadingMore;
    }

}
