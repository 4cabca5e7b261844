/*
 * A notification settings screen with two switches, one for fan notifications and one for follow
 * notifications, and a list of followed users that each have their own switch. onCreate reads both
 * switch states from preferences, with true as the default, and builds the views. It then creates
 * the presenter, asks it for the follow list, applies the stored states to the toggles and tells
 * the presenter whether follow reminding is on. Later toggle changes are saved, mirrored into
 * fields and forwarded to the presenter. The presenter fills and shows or hides the list through
 * the View callbacks.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MessageSettContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MessageSettPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.MessageAdapter;
import com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageSettActivity extends BaseNetActivity implements MessageSettContract.View, CompoundButton.OnCheckedChangeListener, MessageAdapter.ListClickListener {
    private static final String TAG = MessageSettActivity.class.getSimpleName();
    MessageSettPresenter mMessageSettPresenter;
    private RecyclerView mRecycleView;
    /**
     * This list is handed to the adapter once, so it must only be changed in place and never
     * reassigned.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;
    private MessageAdapter mAdapter;
    private Context mContext;
    private ToggleButton mTb_fans;
    private ToggleButton mTb_follow;
    /**
     * These mirror the stored switch states; togglefollow also decides whether showRecyclerView
     * may reveal the list.
     */
    private boolean togglefans;
    private boolean togglefollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_message_sett);
        mContext = this;
        mList = new ArrayList<>();
        // These are the same keys that onCheckedChanged writes, so the last choice survives a
        // restart, and both switches start on when nothing is stored yet.
        togglefans = PreferencesUtil.getBoolean(mContext, "ToggleFans", true);
        togglefollow = PreferencesUtil.getBoolean(mContext, "ToggleFollow", true);
        initToolbar();
        initView();
        initRecyclerView();
        RelationApi mRelationApi = new RelationApi();
        UserApi mUserApi = new UserApi();
        // The presenter is built only after initView has attached the toggle listeners, which is
        // why onCheckedChanged checks it for null.
        mMessageSettPresenter = new MessageSettPresenter(mRelationApi, mUserApi, this, mContext);
        mMessageSettPresenter.getFollowList();
        // The listeners are already attached here, so setChecked fires onCheckedChanged whenever
        // the stored value differs from the button's current state. That re-saves the preference
        // and calls the presenter's toggle methods.
        mTb_fans.setChecked(togglefans);
        mTb_follow.setChecked(togglefollow);
        // This is called directly because setChecked fires no callback when the state does not
        // change, and the presenter still needs the follow state.
        mMessageSettPresenter.isFollowRemind(togglefollow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟页面统计

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(getResources().getString(R.string.message_sett_title));
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        mTb_fans = (ToggleButton) findViewById(R.id.tb_fans);
        mTb_follow = (ToggleButton) findViewById(R.id.tb_follow);
        mTb_fans.setOnCheckedChangeListener(this);
        mTb_follow.setOnCheckedChangeListener(this);
    }

    /**
     * This must run after initView, because it uses mRecycleView, which initView assigns.
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(mContext.getResources().getColor(R.color.divider_color)).build());
        mAdapter = new MessageAdapter(mContext, mList);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void emptyView() {

    }

    @Override
    public void showRecyclerView() {
        // The list is shown only while the follow switch is on; when it is off, visibility is
        // left unchanged.
        if (togglefollow) {
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRecyclerView() {
        mRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void setRecyclerViewData(List<RelationLisResponse.AnchorRelationUserInfo> list) {
        // The list is refilled in place rather than replaced, so the adapter, which holds this
        // same list, sees the new rows after the notify.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves both toggles and is dispatched by view id. Each branch saves the
        // state first, then updates the field, then informs the presenter.
        int id = buttonView.getId();
        if (id == R.id.tb_fans) {
            PreferencesUtil.putBoolean(mContext, "ToggleFans", isChecked);//存储开关状态
            togglefans = isChecked;
            if (mMessageSettPresenter != null) {
                mMessageSettPresenter.toggleFansNotifyMsg(isChecked);
            }
        } else if (id == R.id.tb_follow) {
            PreferencesUtil.putBoolean(mContext, "ToggleFollow", isChecked);//存储开关状态
            togglefollow = isChecked;
            if (mMessageSettPresenter != null) {
                mMessageSettPresenter.toggleFollowNotifyMsg(isChecked);
                // Besides the server-side toggle, the presenter is told the new follow state,
                // which leads to showRecyclerView or hideRecyclerView.
                mMessageSettPresenter.isFollowRemind(isChecked);
            }
        }

    }

    @Override
    public void onToggleButtonClicked(int position, RelationLisResponse.AnchorRelationUserInfo itemInfo, boolean isChecked) {
        // The row position and the user's open id are passed on, so the presenter can update that
        // specific user's setting.
        mMessageSettPresenter.toggleFollowNotifyItemClicked(position, itemInfo.getOpenId(), isChecked);
    }
}
