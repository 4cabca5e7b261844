/*
 * Shows an anchor's contribution ranking in a pull-to-refresh list. onCreate reads the anchor id
 * and the ranking type from the launching intent. setupViews then builds the list and asks
 * CloudTicketPresenter for the first page. The presenter answers through the
 * CloudTicketContract.View methods here: it toggles the spinner, hands over rows, sets whether
 * paging is allowed and opens a user page. Pull-to-refresh asks for a fresh load, and scrolling
 * down to the last row asks for the next page while isLoadingMore allows it.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.liveplayer.contract.CloudTicketContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.CloudTicketPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.Adapter.CloudTicketAdapter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CloudTicketActivity extends BaseNetActivity implements View.OnClickListener, CloudTicketContract.View, KsySwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = CloudTicketActivity.class.getSimpleName();
    private TextView mTitle;
    private ImageButton mLeft;
    private int anchorOpenId;
    private int contributionType; // 1表示本周榜，其它显示贡献榜
    private CloudTicketAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private CloudTicketPresenter mPresenter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by the presenter through setIsLoadingMore. It starts true so the first scroll to the
     * bottom may page; once it is false, the scroll listener stops asking for more rows.
     */
    private boolean isLoadingMore = true;
    private List<STQueryContributionListRsp.STContributionInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_cloudticket);
        // The intent must carry extras. A missing key reads as 0 from Bundle.getInt, and a
        // ContributionType of 0 selects the contribution-ranking title rather than the weekly one.
        Bundle bundle = getIntent().getExtras();
        anchorOpenId = bundle.getInt("Anchor_openId");
        contributionType = bundle.getInt("ContributionType");
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the page-end call in onPause so the analytics SDK times this screen under
        // TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    private void setupViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mLeft = (ImageButton) findViewById(R.id.left_btn);
        if (contributionType == 1) {
            mTitle.setText(getResources().getString(R.string.activity_cloud_ticket_week_title));
        } else {
            mTitle.setText("贡献榜");
        }
        mLeft.setOnClickListener(this);
        mSwipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        RelationApi mRelationApi = new RelationApi();
        mPresenter = new CloudTicketPresenter(mRelationApi, this, this);
        // Initial load. Passing false as the third argument marks a fresh load, the same call
        // onRefresh makes, while the scroll listener passes true to request the next page.
        mPresenter.getListData(anchorOpenId, contributionType, false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // dy > 0 表示向下滑动
                if (lastVisibleItem + 1>= totalItemCount && dy > 0) {
                    if (isLoadingMore) {
                        mPresenter.getListData(anchorOpenId, contributionType, true);
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        }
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
    public void showError(String info) {

    }

    @Override
    public void emptyView() {

    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void setRecyclerViewData(final List<STQueryContributionListRsp.STContributionInfo> list, long total) {
        // Each delivery builds a new adapter over the given list and total and swaps it in. The
        // rows shown are whatever the presenter passes, not a list accumulated in this activity.
        mAdapter = new CloudTicketAdapter(this, contributionType, list, total);
        mAdapter.setmHeaderListener(new CloudTicketAdapter.HeaderClickListener() {
            @Override
            public void onJumpUserPage(int position) {
                // Adapter positions run one ahead of list indices, so position 1 opens
                // list.get(0). The click goes through the presenter rather than starting the user
                // page directly.
                mPresenter.jumpToUserHomePage(list.get(position-1).getOpenId());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(getApplicationContext(), msg, 3500).show();
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public void onRefresh() {
        mPresenter.getListData(anchorOpenId, contributionType, false);
    }

    @Override
    public void jumpToUserHomePage(int openId) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        // The chosen user's open id is passed to UserInfoActivity under KEY_ANCHOR_OPEN_ID.
        bundle.putInt("KEY_ANCHOR_OPEN_ID", openId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
