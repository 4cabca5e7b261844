/*
 * Shows one user's relation list in a swipe-to-refresh RecyclerView: the follow list when the tab
 * value is 1, the fan list when it is 2. onCreate reads the tab and the user id from the launch
 * extras and builds the views, then passes both values to MyRelationPresenter and asks for the
 * first page. The presenter calls back through the view methods: setRecyclerViewData fills the
 * shared mList that the adapter reads, setIsLoadingMore gates scroll-triggered paging, and the
 * follow callbacks flip one row's relation flag. The extras must be read before initToolbar and
 * initRecyclerView run, since both read tab_relation.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyRelationPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.UserInfoAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个页面是用户的关注列表与粉丝列表
 */
public class MyRelationActivity extends BaseActivity implements MyRelationContract.View, UserInfoAdapter.ListClickListener,
        KsySwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MyRelationActivity.class.getSimpleName();
    /**
     * Id of the user whose list is shown; it stays 0 when the activity is started without extras.
     */
    private int OpenId;
    private LinearLayoutManager layoutManager;
    /**
     * Chooses the list: 1 selects the follow title and 2 the fans title; the value is also passed
     * to the adapter and the presenter.
     */
    private int tab_relation;
    private RecyclerView mRecycleView;
    private UserInfoAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and never
     * replaced.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;
    private Context mContext;
    private MyRelationPresenter mMyRelationPresenter;
    /**
     * Starts true so the first bottom scroll may load a page; after that the presenter controls it
     * through setIsLoadingMore.
     */
    private boolean isLoadingMore = true;
    private KsySwipeRefreshLayout mSwipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_relation);

        mContext = this;
        mList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // A missing key reads as 0, which matches neither title branch in initToolbar.
            tab_relation = bundle.getInt("TAB_RELATION");
            OpenId = bundle.getInt("KEY_OPEN_ID");
        }

        initToolbar();
        initRecyclerView();
        RelationApi mRelationApi = new RelationApi();
        mMyRelationPresenter = new MyRelationPresenter(mRelationApi, this, mContext);
        // setData must come before getListData so the request uses this tab and user.
        mMyRelationPresenter.setData(tab_relation,OpenId);//将tab_relation,OpenId传递给presenter
        // false asks for a fresh first page, which replaces mList in setRecyclerViewData.
        mMyRelationPresenter.getListData(false);//获取列表数据
    }

    @Override
    protected void onResume() {
        super.onResume();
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

        // Any value other than 1 or 2 leaves the title text the layout already has.
        if (tab_relation==1){
            mTv_title.setText(getResources().getString(R.string.tab_myinfofragment_concernednum_text));
        }else if (tab_relation==2){
            mTv_title.setText(getResources().getString(R.string.tab_myinfofragment_fannumber_text));
        }

        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initRecyclerView() {

        mSwipeRefresh = (KsySwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);

        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);

        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());


        mRecycleView.setHasFixedSize(true);
        // The adapter holds mList itself, so later clear and addAll calls appear once
        // notifyDataSetChanged runs.
        mAdapter = new UserInfoAdapter(mContext, mList, tab_relation);


        mRecycleView.setAdapter(mAdapter);
        //设置点击监听
        mAdapter.setListClickListener(this);

        //滑动监听
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 rows and the last visible row at index 19, 19 + 1 >= 20 passes;
                // dy > 0 keeps upward scrolls and layout passes with dy 0 from loading a page.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                //lastVisibleItem + 1 >= totalItemCount && dy > 0 是判断是否滚动到底部
                if (lastVisibleItem + 1 >= totalItemCount && dy > 0 && isLoadingMore) {
                    // Every qualifying scroll event repeats this call for as long as isLoadingMore
                    // stays true.
                    mMyRelationPresenter.getListData(true);
                }
            }
        });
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
    public void emptyView() {

    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> mList_tmp, boolean isLoadingMore) {
        // A refresh (false) drops the old rows, while a load-more keeps them and appends the new
        // page.
        if (!isLoadingMore){
            mList.clear();
        }
        mList.addAll(mList_tmp);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String info) {
        // Shown through the application context, with 3500 passed as the display duration.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, info, 3500).show();
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public void cancelFollowSuccess(int position) {
        // position is the adapter row reported to onFollowBtnClicked, carried through the
        // presenter and back to here.
        mList.get(position).setRelationValue(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addFollowSuccess(int position) {
        mList.get(position).setRelationValue(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowBtnClicked(int position, boolean isFollowStatus, RelationLisResponse.AnchorRelationUserInfo itemInfo) {
        // true means the row is already followed, so the click unfollows; false means it follows.
        if (isFollowStatus) {
            mMyRelationPresenter.deleteRelation(itemInfo.getOpenId(), position);
        } else {
            mMyRelationPresenter.createRelation(itemInfo.getOpenId(), position);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page, the same request as the initial load.
        mMyRelationPresenter.getListData(false);
    }
}
