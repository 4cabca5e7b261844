/*
 * Shows either the follow list or the fan list of one user, chosen by the RELATION_TYPE extra (1
 * for follows, any other value for fans), with pull-to-refresh, scroll paging, follow toggles and
 * a jump to a user's page. onCreate reads the extras and sets the layout, then builds the toolbar,
 * views and list before it creates the FansPresenter, because the presenter's first fetch calls
 * back into views that must already exist. The presenter reports through onLoadedData, emptyView,
 * setIsLoadingMore and the follow callbacks, which change the shared mList or the view state and
 * refresh the adapter. An empty-state panel and the list swap visibility depending on whether
 * there are rows.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.ui.mainpage.contract.FansListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.FansPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter.FansListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注和我的粉丝二合一页面
 */
public class MyRelationNewActivity extends BaseNetActivity implements FansListContract.View,
        KsySwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = BlackListActivity.class.getSimpleName();
    /**
     * Shared by reference with FansListAdapter; it is filled and cleared in place.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> mList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private FansListAdapter mAdapter;
    private FansPresenter mPresenter;
    private RecyclerView mRecycleView;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private TextView tv_prompt;
    private LinearLayout no_data_view;
    private TextView no_data_textview;
    /**
     * Starts true; the presenter switches scroll paging off and on through setIsLoadingMore.
     */
    private boolean isLoadingMore = true;
    private int anchorOpenId;
    private int relationType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras read as 0 for both values, and a relation type of 0 falls into the fans
        // branch everywhere in this class.
        anchorOpenId = intent.getIntExtra("OpenId", 0);
        relationType = intent.getIntExtra("RELATION_TYPE", 0);
        setContentView(R.layout.ksyun_activity_fans_list);
        initToolbar();
        setUpViews();
        initRecyclerView();
        // Has to run last, because fetchData can call back into onLoadedData or emptyView, which
        // use no_data_view, mRecycleView and the adapter.
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new FansPresenter(this, this);
        // false requests the first page, which replaces the contents of mList.
        mPresenter.fetchData(false, anchorOpenId, relationType);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws all rows each time the activity comes back to the foreground.
        mAdapter.notifyDataSetChanged();


        //页面进入
        MobclickAgent.onPageStart(TAG);
        //友盟页面统计（放到onResume方法中)
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面退出
        MobclickAgent.onPageEnd(TAG);
        //友盟页面统计（放到onPause方法中）
        MobclickAgent.onPause(this);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);


        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);

        if (relationType == 1) {
            mTv_title.setText(getResources().getString(R.string.live_player_topfragment_follow));
        } else {
            mTv_title.setText(getResources().getString(R.string.tab_myinfofragment_fannumber_text));
        }

        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setUpViews() {
        no_data_view = (LinearLayout) findViewById(R.id.black_list_no_data_view);
        no_data_textview = (TextView) findViewById(R.id.no_data_tv);
        mSwipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);

        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        // The prompt line stays hidden on this page.
        tv_prompt.setVisibility(View.GONE);
    }

    public void initRecyclerView() {
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());

        mRecycleView.setHasFixedSize(true);
        mAdapter = new FansListAdapter(this, mList);
        mAdapter.setListClickListener(new FansListAdapter.ListClickListener() {
            @Override
            public void onFollowBtnClicked(int position, boolean actionType) {
                // true asks to follow the row's user and false to cancel; the presenter gets that
                // user's open id and the row so its callback can update the same row.
                if (actionType) {
                    mPresenter.DoFollowAction(mList.get(position).getOpenId(), position);
                } else {
                    mPresenter.DoCancelFollowAction(mList.get(position).getOpenId(), position);
                }
            }
        });

        mAdapter.setmHeaderListener(new FansListAdapter.HeaderClickListener() {
            @Override
            public void onJumpUserPage(int openId) {
                // The adapter's argument is used as a row index into mList, and the presenter
                // receives that row's open id.
                mPresenter.jumpToUserHomePage(mList.get(openId).getOpenId());
            }
        });

        mRecycleView.setAdapter(mAdapter);
        //滑动监听
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                //lastVisibleItem + 1 >= totalItemCount && dy > 0 是判断是否滚动到底部
                if (lastVisibleItem + 1 >= totalItemCount && dy > 0 && isLoadingMore) {
                    mPresenter.fetchData(true, anchorOpenId, relationType);
                }
            }
        });
    }

    @Override
    public void onLoadedData(List<RelationLisResponse.AnchorRelationUserInfo> items, boolean loadmore) {
        // A refresh replaces the rows, while a load-more appends to them.
        if (!loadmore) {
            mList.clear();
        }
        mList.addAll(items);
        // Only reveals the list; hiding it is left to emptyView, so a result with no rows leaves
        // the visibility as it was.
        if (!mList.isEmpty()) {
            no_data_view.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void emptyView() {
        no_data_view.setVisibility(View.VISIBLE);
        // Uses the same relation-type rule as the title: 1 gets the follow text and any other
        // value the fans text.
        if (relationType == 1) {
            no_data_textview.setText(getResources().getString(R.string.follow_no_data));
        } else {
            no_data_textview.setText(getResources().getString(R.string.fans_no_data));
        }
        mRecycleView.setVisibility(View.GONE);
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
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public void cancelSuccess(int position) {
        // position is the row that was passed to DoCancelFollowAction and returned here by the
        // presenter.
        mList.get(position).setRelationValue(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void followSuccess(int position) {
        // Works like cancelSuccess, but for a row passed to DoFollowAction.
        mList.get(position).setRelationValue(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showInfo(String info) {
        showSnackBar(info, false);
    }

    @Override
    public void jumpToUserHomePage(int position) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        // UserInfoActivity receives this value as the user id under KEY_ANCHOR_OPEN_ID.
        bundle.putInt("KEY_ANCHOR_OPEN_ID", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the first-page fetch with the same user and relation type.
        mPresenter.fetchData(false, anchorOpenId, relationType);
    }
}
