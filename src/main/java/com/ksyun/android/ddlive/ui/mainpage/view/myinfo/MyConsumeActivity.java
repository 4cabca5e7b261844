/*
 * A paged consumption record list with pull-to-refresh. initPresenter loads the first page, and a
 * swipe refresh reloads it with loadData(false). Scrolling down to the last row requests the next
 * page with loadData(true) while isLoadingMore allows it. The presenter delivers pages through
 * loadedData, which replaces the list on a reload or appends on load-more, and drives the refresh
 * spinner through showLoading and hideLoading. Tapping a row's header goes through the presenter
 * back to jumpToUserHomePage, which opens that user's page.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyConsumeContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyConsumePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter.ConsumeAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录界面
 */
public class MyConsumeActivity extends BaseNetActivity implements KsySwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MyConsumeContract.View {

    /**
     * 消费记录列表
     */
    private RecyclerView mRecycleView;
    /**
     * Kept as a field so the scroll listener can read the last visible position and the item
     * count.
     */
    private LinearLayoutManager mLayoutManager;
    private LinearLayout mLayoutNotData;    // 无消费记录时显示
    /**
     * Set by the presenter: false while a page is loading and after the last page.
     */
    private boolean isLoadingMore = true;

    private MyConsumePresenter consumePresenter;

    /**
     * 下拉刷新控件
     */
    private KsySwipeRefreshLayout mSwipeRefresh;

    /**
     * 消费记录列表适配器
     */
    private ConsumeAdapter consumeAdapter;

    /**
     * 标题栏相关控件
     */
    private ImageButton mBackBtn;
    private TextView mTitleText;

    /**
     * This list is shared with the adapter; loadedData changes it in place.
     */
    private List<STQueryConsumeListRsp.STConsumeInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_consume_list);
        initView();
        // This runs after initView, so the views that the presenter's callbacks touch already
        // exist.
        initPresenter();
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mBackBtn = (ImageButton) findViewById(R.id.ib_back_btn);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mTitleText.setText(getResources().getString(R.string.live_consume_list));

        mSwipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);

        mLayoutNotData = (LinearLayout) findViewById(R.id.consume_list_no_data_view);

        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0: scrolling down; the last row in sight asks for the next page
                if (dy > 0 && isLoadingMore
                        && mLayoutManager.findLastVisibleItemPosition() + 1 >= mLayoutManager.getItemCount()) {
                    consumePresenter.loadData(true);
                }
            }
        });

        mBackBtn.setOnClickListener(this);
    }

    /**
     * 现把数据相关的准备就绪
     */
    private void initPresenter() {
        UserApi userApi = new UserApi();
        consumePresenter = new MyConsumePresenter(userApi, this, this);
        consumePresenter.loadData(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void onRefresh() {
        // A reload passes false, so loadedData clears mList before adding the fresh page.
        consumePresenter.loadData(false);
    }

    @Override
    public void emptyView() {

    }

    /**
     * 显示刷新状态
     */
    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);
    }

    /**
     * 关闭刷新状态
     */
    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    /**
     * 加载完刷新或者加载更多
     *
     * @param items
     */
    @Override
    public void loadedData(final List<STQueryConsumeListRsp.STConsumeInfo> items, boolean isLoadingMore, int totalCount) {
        // The adapter is created once on mList with the first batch's totalCount; later calls keep
        // that totalCount and only notify a change.
        if (consumeAdapter == null) {
            consumeAdapter = new ConsumeAdapter(this, mList, totalCount);
            mRecycleView.setAdapter(consumeAdapter);
        }
        // The header listener is set again on every delivery, replacing the previous one with an
        // equivalent instance.
        consumeAdapter.setmHeaderListener(new ConsumeAdapter.HeaderClickListener() {
            @Override
            public void onJumpUserPage(int position) {
                // position - 1 skips the adapter's header row
                consumePresenter.jumpToUserHomePage(mList.get(position - 1).getOpenId());
            }
        });
        // This parameter shadows the field. False means a reload, so the old rows are dropped;
        // true appends the new rows after the existing ones.
        if (!isLoadingMore) {
            mList.clear();
        }
        mList.addAll(items);
        consumeAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转到个人中心
     * @param mOpenId 用户Id
     */
    @Override
    public void jumpToUserHomePage(int mOpenId) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        // The open id travels in the extras under the key KEY_ANCHOR_OPEN_ID.
        bundle.putInt("KEY_ANCHOR_OPEN_ID", mOpenId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
