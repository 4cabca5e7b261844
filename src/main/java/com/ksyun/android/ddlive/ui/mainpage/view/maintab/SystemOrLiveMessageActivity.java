/*
 * Reads the list type from the intent, sets the title, and fills a sectioned RecyclerView. The
 * live-reminder list is read at once from RemindMsgCacheApi, and the system list is requested from
 * SystemorLiveMessagePresenter, which reports back through setRecyclerViewData and the other view
 * methods. setRecyclerViewData rebuilds mSections, which the adapter holds, as a day header
 * followed by that day's messages. Pull-to-refresh calls the presenter's onRefreshData and then
 * loads again.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.protocol.response.MySection;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.SystemorLiveMessageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.SystemorLiveMessagePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.SectionAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 系统消息 / 开播提醒列表. The int extra "MessageType" picks the list: 1 system messages (the IM
 * system conversation), 2 "anchor went live" reminders (stored remind messages). Rows are grouped
 * under a header per day.
 */
public class SystemOrLiveMessageActivity extends BaseActivity implements SystemorLiveMessageContract.View,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "SystemOrLiveMessageActivity";

    /**
     * Defaults to system messages when the intent has no type; for the title and for loading, any
     * value other than MESSAGE_LIVE is treated as the system list.
     */
    private int mMessageType = HomePageMessageActivity.MESSAGE_SYSTEM;
    private SystemorLiveMessagePresenter mPresenter;
    private KsySwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private SectionAdapter mAdapter;
    /**
     * The adapter holds this list; it is refilled in place.
     */
    private final List<MySection> mSections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_system_or_live_message);
        mMessageType = getIntent().getIntExtra(HomePageMessageActivity.MESSAGE_TYPE, HomePageMessageActivity.MESSAGE_SYSTEM);
        initTitle();
        setupViews();
        // The presenter must exist before loadData, because the system list is requested through
        // it.
        mPresenter = new SystemorLiveMessagePresenter(this, this);
        loadData();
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

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.left_btn);
        title.setText(mMessageType == HomePageMessageActivity.MESSAGE_LIVE ? "开播提醒" : "系统消息");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViews() {
        mSwipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.message_recycler_view);
        mEmptyTv = (TextView) findViewById(R.id.message_empty_tv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SectionAdapter(this, R.layout.ksyun_system_message_item,
                R.layout.ksyun_system_message_header, mSections, mMessageType);
        mRecyclerView.setAdapter(mAdapter);
        // Nothing to show until a list arrives; the system list calls back only when it has rows
        emptyView();
    }

    private void loadData() {
        if (mMessageType == HomePageMessageActivity.MESSAGE_LIVE) {
            // The cached reminders are set directly, so this branch is complete before loadData
            // returns.
            setRecyclerViewData(RemindMsgCacheApi.getStartLiveMsgList());
        } else {
            mPresenter.doQuerySystemMessageListAction();
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.onRefreshData();
        loadData();
        // Stops the spinner right after loading starts; for the live list the rows are already in
        // place by then.
        onRefreshComplete();
    }

    @Override
    public void setRecyclerViewData(List<RemindMsg> msgList) {
        mSections.clear();
        if (msgList != null) {
            // Dates are formatted per day in the default time zone, so two times on the same local
            // day share one header.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String lastHeader = null;
            for (RemindMsg msg : msgList) {
                // Messages the IM client holds in another form come through as null
                if (msg == null) {
                    continue;
                }
                // The time is in seconds and is scaled to milliseconds, so 86400 becomes 86400000
                // ms. A null time gives an empty header.
                String header = msg.getTime() != null ? format.format(new Date(msg.getTime() * 1000L)) : "";
                // A header is added only when the day differs from the previous message's day, so
                // the input must be ordered by day. Days A, A, B give two headers, while A, B, A
                // give three. The first message always gets a header, because lastHeader starts as
                // null.
                if (!header.equals(lastHeader)) {
                    mSections.add(new MySection(true, header));
                    lastHeader = header;
                }
                mSections.add(new MySection(msg));
            }
        }
        LogUtil.d(TAG, "setRecyclerViewData rows = " + mSections.size());
        mAdapter.notifyDataSetChanged();
        // Every kept message adds a row, so an empty list means there were no messages, or only
        // nulls.
        if (mSections.isEmpty()) {
            emptyView();
        } else {
            showRecyclerView();
        }
    }

    @Override
    public void onRefreshComplete() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String msg) {
        LogUtil.d(TAG, "showError " + msg);
        // An error only logs and shows the empty label; rows from an earlier load stay in
        // mSections.
        emptyView();
    }

    @Override
    public void showRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyTv.setVisibility(View.GONE);
    }

    @Override
    public void emptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefresh.setRefreshing(false);
    }
}
