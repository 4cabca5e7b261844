/*
 * Shows the user's block list in a vertical RecyclerView and lets them unblock an entry after a
 * confirmation dialog. onCreate builds the toolbar, the views and the list before it creates
 * BlackListPresenter, which fetches the data and reports back through the BlackListContract.View
 * methods. mList is the single list handed to BlackListAdapter. onLoadedData fills it in place and
 * notifies the adapter. A removal goes through the presenter and then blackPeopleRemoved, which
 * switches to the no-data view once nothing is left.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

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
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.BlackListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.BlackListPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter.BlackListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseNetActivity implements BlackListAdapter.ListClickListener, BlackListContract.View {
    private static final String TAG = BlackListActivity.class.getSimpleName();
    private BlackListAdapter mAdapter;
    private RecyclerView mRecycleView;
    private LinearLayoutManager layoutManager;
    private BlackListPresenter mPresenter;
    /**
     * Backing list shared with the adapter created in initRecyclerView. It is cleared and refilled
     * in place and never reassigned, so the adapter keeps reading the current rows.
     */
    private List<UserBlackListInfo> mList = new ArrayList<>();
    private LinearLayout no_data_view;
    private TextView tv_prompt;
    private KsySwipeRefreshLayout swipe_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_black_list);
        initToolbar();
        setUpViews();
        initRecyclerView();
        // Runs last so that mAdapter, mRecycleView and the empty-state views already exist when
        // fetchData reports through onLoadedData or emptyView.
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new BlackListPresenter(this);
        mPresenter.fetchData();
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
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(getResources().getString(R.string.activity_black_list_title));
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpViews() {
        no_data_view = (LinearLayout) findViewById(R.id.black_list_no_data_view);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        swipe_refresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is turned off, so the list is fetched only by initPresenter.
        swipe_refresh.setEnabled(false);
    }

    public void initRecyclerView() {
        mRecycleView = (RecyclerView) this.findViewById(R.id.mRecycleView);
        this.layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        mAdapter = new BlackListAdapter(this, mList);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListClickListener(BlackListActivity.this);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前屏幕最后一个可见子项的位置
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                //当前RecyclerView的所有子项个数
                int totalItemCount = layoutManager.getItemCount();
            }
        });
    }

    /**
     * A first load (loadingMore false) replaces the rows and a load-more appends to them. For
     * example, 3 shown rows plus a load-more of 2 gives 5 rows, while a fresh load of 2 gives 2.
     */
    @Override
    public void onLoadedData(List<UserBlackListInfo> items, boolean loadingMore) {
        if (!loadingMore) {
            mList.clear();
        }
        mList.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the no-data layout and hides both the list and the prompt text.
     */
    @Override
    public void emptyView() {
        no_data_view.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
        tv_prompt.setVisibility(View.GONE);
    }

    @Override
    public void showInfo(String content) {
        showSnackBar(content, false);
    }

    /**
     * The row is removed through the adapter. The empty check then reads mList, the list the
     * adapter was built with, and shows the no-data view when that list holds nothing.
     */
    @Override
    public void blackPeopleRemoved(int position, UserBlackListInfo userInfo) {
        mAdapter.removeItem(position);
        if (mList.size() == 0) {
            emptyView();
        }
    }

    /**
     * Tapping does not remove anything by itself. Only the dialog's DialogClick callback asks the
     * presenter to remove the entry, passing the position and info captured here.
     */
    @Override
    public void onFollowBtnClicked(final int position, final UserBlackListInfo info) {
        DialogUtil.getInstants(BlackListActivity.this).CreateDialog(getString(R.string.confirm_remove_black_list), getString(R.string.cancel), getString(R.string.remove), new DialogUtil.DialogClick() {
            @Override
            public void onClick() {
                mPresenter.removeFromList(position, info);
            }
        }, false);
    }
}
