/*
 * Shows the signed-in user's released replays in a vertical list, with delete and play actions per
 * row. onCreate wires the presenter, toolbar, views and list, then asks MyReleasePresenter for the
 * replays. The presenter answers through the contract callbacks: setDataToRecyclerView fills the
 * list, showEmpty swaps in the no-data layout, showInfo shows a message and removeReplay drops a
 * row. mList is shared with ReleaseListAdapter, so it is only changed in place and then the
 * adapter is notified.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyReleaseContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyReleasePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter.ReleaseListAdapter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的发布
 */
public class MyReleaseActivity extends BaseNetActivity implements MyReleaseContract.View {
    private RecyclerView mRecyclerView;
    private ReleaseListAdapter mAdapter;
    /**
     * The same instance is handed to the adapter in initRecyclerView, so it must be cleared and
     * refilled rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<MyReleaseInfo> mList;
    private RelativeLayout mRl_no_data;
    private TextView tv_prompt;
    private Button btn_go_live;

    private MyReleasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_release);
        initMvp();
        initToolbar();
        // Must run before initRecyclerView, which configures mRecyclerView and would fail on a
        // null view otherwise.
        setUpViews();
        initRecyclerView();
        // Called last so that every callback the presenter may make already finds the views, mList
        // and mAdapter in place.
        mPresenter.getReplayList();
    }

    /**
     * 设置toolbar
     */
    private void initToolbar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.my_release_activity_title));
        ImageButton back_btn = (ImageButton) findViewById(R.id.left_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initMvp() {
        mPresenter = new MyReleasePresenter(this, this);
    }


    private void initRecyclerView() {
        mList = new ArrayList<>();
        mAdapter = new ReleaseListAdapter(this, mList);
        LinearLayoutManager lm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Deleting is two-step: the user confirms in a dialog, the presenter is asked to delete by
        // live id, and the presenter later calls removeReplay(position) to drop the row locally.
        mAdapter.setOnRemoveReleaseListener(new ReleaseListAdapter.OnRemoveReleaseListener() {
            @Override
            public void onRemove(final int position) {
                DialogUtil.getInstants(MyReleaseActivity.this).CreateDialog(getResources().
                        getString(R.string.my_release_activity_dialog_message), getResources().
                        getString(R.string.cancel), getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        // The live id is read from mList when the user confirms, using the
                        // position captured when the dialog was opened.
                        mPresenter.removeReplay(position, mList.get(position).getLiveId());
                    }
                });
            }
        });

        mAdapter.setOnJumpReplayLisener(new ReleaseListAdapter.OnJumpReplayListener() {
            @Override
            public void onJumpReplay(int postion) {
                MyReleaseInfo roomInfo = mList.get(postion);
                Intent intent = new Intent(MyReleaseActivity.this, LivePlayerVideoActivity.class);
                Bundle bundle = new Bundle();
                // The anchor fields come from the signed-in user held by UserInfoManager, while
                // viewer count, stream URL, open id and live id come from the tapped row.
                bundle.putInt("KEY_ROOM_ID", UserInfoManager.getUserInfo().getAnchorRoomId());
                bundle.putInt("KEY_ANCHOR_LEVEL", UserInfoManager.getUserInfo().getLevel());
                bundle.putInt("KEY_ANCHOR_SEX", UserInfoManager.getUserInfo().getUserSex());
                bundle.putString("KEY_ANCHOR_URL", UserInfoManager.getUserInfo().getAvatarUrl());
                bundle.putInt("KEY_ROOM_USER_NUM", roomInfo.getViewerNum());
                bundle.putString("KEY_ANCHOR_NAME", UserInfoManager.getUserInfo().getUserName());
                //保存发布页的URL
                bundle.putString("KEY_PUSH_STREAM_URL", roomInfo.getM3u8Url());
                bundle.putInt("KEY_ANCHOR_OPEN_ID", roomInfo.getOpenId());
                bundle.putInt("KEY_LIVE_ID", roomInfo.getLiveId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void setUpViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);

        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        btn_go_live = (Button) findViewById(R.id.btn_go_live);
        btn_go_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts a query event on the default EventBus; what happens next is up to its
                // subscribers.
                EventBus.getDefault().post(new KsyunEventBus.EventQueryAuditState());
            }
        });

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void showEmpty() {
        // The empty state hides both the list and the prompt text and shows the no-data layout;
        // setDataToRecyclerView reverses all three.
        mRecyclerView.setVisibility(View.GONE);
        tv_prompt.setVisibility(View.GONE);
        mRl_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDataToRecyclerView(List<MyReleaseInfo> mList) {
        mRl_no_data.setVisibility(View.GONE);
        tv_prompt.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        this.mList.clear();
        this.mList.addAll(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showInfo(String content) {
        KsyunTopSnackBar.make(this, content,
                3500).show();
    }

    @Override
    public void removeReplay(int position) {
        // Drops the row only after the presenter reports success; when the last row goes, for
        // example removing position 0 from a one-item list leaves size 0, the screen switches to
        // the empty layout.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showEmpty();
        }
    }
}
