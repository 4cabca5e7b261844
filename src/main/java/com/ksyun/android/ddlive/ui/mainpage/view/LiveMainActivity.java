/*
 * Hosts the main screen after login: two tab fragments share one container, the bottom bar
 * switches them, and the go-live button starts an audit state query. onCreate wires the views,
 * restores or adds the fragments, builds the LiveMainPresenter and fires its start-up calls,
 * starts the cookie heartbeat and, when the launching intent asks, offers to resume an interrupted
 * show. The LiveMainContract.View methods here open the streamer, the anchor protocol or the
 * authority screen, and EventBus events show or hide the bottom bar or rerun the audit query.
 */
package com.ksyun.android.ddlive.ui.mainpage.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.LiveMainContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.LiveMainPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.ApplyAnchorCampaignActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.TabMainFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.TabMyInfoFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录后的主界面: the home tab, the "me" tab and the go-live button in the bottom bar. Starting
 * it connects IM and push, loads the black list, the chat-room rules, the next splash pages and
 * the user's data, and starts the cookie heartbeat. With the extra KEY_CAN_RESUME set it offers to
 * resume the show that was cut off.
 */
public class LiveMainActivity extends BaseNetActivity implements LiveMainContract.View, View.OnClickListener {
    private static final String TAG = "LiveMainActivity";

    public static final String KEY_CAN_RESUME = "KEY_CAN_RESUME";
    public static final String TAB_HOME = "home";
    public static final String TAB_ME = "me";
    private static final int REQUEST_CODE_GPS_PERMISSION = 101;
    /**
     * Colours are ARGB with an FF alpha byte; written as 0x999999 the text would be fully
     * transparent.
     */
    private static final int TAB_COLOR_SELECTED = 0xFFFF4D6A;
    private static final int TAB_COLOR_NORMAL = 0xFF999999;

    private LiveMainPresenter mPresenter;
    private View mBottomBar;
    private TextView mTabHome;
    private TextView mTabMe;
    private View mLiveBtn;
    private TabMainFragment mTabMainFragment;
    private TabMyInfoFragment mTabMyInfoFragment;
    private String mCurrentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_live_main);
        // Views come first because initFragments ends in updateTabViews, which colours mTabHome
        // and mTabMe; the presenter is built before checkLiveResume, whose dialog buttons call it.
        setupViews();
        initFragments();
        initPresenter();
        startHeartBeatCheckCookies();
        checkLiveResume();
    }

    private void setupViews() {
        mBottomBar = findViewById(R.id.live_main_bottom_bar);
        mTabHome = (TextView) findViewById(R.id.live_main_tab_home);
        mTabMe = (TextView) findViewById(R.id.live_main_tab_me);
        mLiveBtn = findViewById(R.id.live_main_live_btn);
        mTabHome.setOnClickListener(this);
        mTabMe.setOnClickListener(this);
        mLiveBtn.setOnClickListener(this);
    }

    private void initFragments() {
        // Both tabs are added once and then only shown or hidden, so each keeps its state
        mTabMainFragment = (TabMainFragment) getSupportFragmentManager().findFragmentByTag(TAB_HOME);
        mTabMyInfoFragment = (TabMyInfoFragment) getSupportFragmentManager().findFragmentByTag(TAB_ME);
        // After a recreation the fragment manager gives both tabs back under their tags; the
        // hidden one tells which tab was current, and nothing new is added.
        if (mTabMainFragment != null && mTabMyInfoFragment != null) {
            mCurrentTab = mTabMainFragment.isHidden() ? TAB_ME : TAB_HOME;
            updateTabViews();
            return;
        }
        mTabMainFragment = new TabMainFragment();
        mTabMyInfoFragment = new TabMyInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.live_main_content, mTabMainFragment, TAB_HOME);
        transaction.add(R.id.live_main_content, mTabMyInfoFragment, TAB_ME);
        // Home starts visible and "me" hidden, matching mCurrentTab = TAB_HOME below.
        transaction.hide(mTabMyInfoFragment);
        transaction.commit();
        mCurrentTab = TAB_HOME;
        updateTabViews();
    }

    private void initPresenter() {
        mPresenter = new LiveMainPresenter(new UserApi(), new UniversalApi(), this, new HomePageApi(), this);
        mPresenter.initIMConnection();
        mPresenter.initPushConnection(this);
        mPresenter.initBlackList();
        mPresenter.initSyncMessage();
        mPresenter.queryStartPageInfo();
        mPresenter.queryUserInfo();
        // The gift catalogue the rooms show, cached for the next start.
        GiftManager.refreshGiftList();
    }

    /**
     * A show cut off before (the splash screen's CanResume) may be resumed; giving it up ends the
     * anchor's room on the server.
     */
    private void checkLiveResume() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle counts as false, so a plain start shows no dialog.
        boolean canResume = bundle != null && bundle.getBoolean(KEY_CAN_RESUME, false);
        LogUtil.d(TAG, "checkLiveResume canResume = " + canResume);
        if (!canResume) {
            return;
        }
        // The dialog cannot be cancelled, so the user must either give up or resume, each through
        // the presenter.
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage("上次直播意外中断，是否继续直播？")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.giveUpLiveStream();
                    }
                })
                .setPositiveButton("继续直播", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.jumpToLiveStreamWithResume();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter and the analytics page timer are told each time the screen comes back;
        // onPause ends the same page.
        mPresenter.onResume();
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
    protected void onDestroy() {
        // Marks the IM token fetch as cancelled and unregisters the presenter from the default
        // EventBus before the activity goes.
        mPresenter.setGetRongImTokenCanceled(true);
        EventBus.getDefault().unregister(mPresenter);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_main_tab_home) {
            switchTab(TAB_HOME);
        } else if (id == R.id.live_main_tab_me) {
            switchTab(TAB_ME);
        } else if (id == R.id.live_main_live_btn) {
            // Going live does not start the streamer directly; it starts with the audit state
            // query.
            mPresenter.queryAuditState();
        }
    }

    private void switchTab(String tab) {
        // Tapping the current tab does nothing: no transaction and no tabChanged call.
        if (tab.equals(mCurrentTab)) {
            return;
        }
        Fragment show = TAB_HOME.equals(tab) ? mTabMainFragment : mTabMyInfoFragment;
        Fragment hide = TAB_HOME.equals(tab) ? mTabMyInfoFragment : mTabMainFragment;
        // Hide and show go in one transaction, so the switch is committed as a single change.
        getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
        mCurrentTab = tab;
        updateTabViews();
        mPresenter.tabChanged(tab);
    }

    private void updateTabViews() {
        mTabHome.setTextColor(TAB_HOME.equals(mCurrentTab) ? TAB_COLOR_SELECTED : TAB_COLOR_NORMAL);
        mTabMe.setTextColor(TAB_ME.equals(mCurrentTab) ? TAB_COLOR_SELECTED : TAB_COLOR_NORMAL);
    }

    public String getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so they may touch views whichever
     * thread posted them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventQueryAuditState event) {
        mPresenter.queryAuditState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventShowTab event) {
        mBottomBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventHideTab event) {
        // GONE rather than INVISIBLE, so the bar also gives up its space.
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void jumpToLiveStreamPrepare() {
        startActivity(new Intent(this, LiveStreamerActivity.class));
    }

    @Override
    public void jumpToLiveStreamWithResume() {
        Intent intent = new Intent(this, LiveStreamerActivity.class);
        Bundle bundle = new Bundle();
        // The same KEY_CAN_RESUME key this screen reads is passed on to the streamer.
        bundle.putBoolean(KEY_CAN_RESUME, true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void jumpToAnchorProtocol() {
        startActivity(new Intent(this, ApplyAnchorCampaignActivity.class));
    }

    @Override
    public void jumpToAnchorAuthority(int auditState, String reason) {
        Intent intent = new Intent(this, AnchorAuthorityExamineNewActivity.class);
        Bundle bundle = new Bundle();
        // The audit state and the reason text go to the authority screen as extras under its own
        // keys.
        bundle.putInt(AnchorAuthorityExamineNewActivity.E_ANCHOR_AUDIT_TYPE, auditState);
        bundle.putString(AnchorAuthorityExamineNewActivity.E_ANCHOR_AUDIT_REASON, reason);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void checkGpsPermission() {
        // Runtime permissions exist from API 23; below that nothing is asked. Only fine location
        // is checked, but fine and coarse are both requested.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_GPS_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry shows the message once and stops; an empty result array shows nothing.
        if (requestCode == REQUEST_CODE_GPS_PERMISSION) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDenied();
                    return;
                }
            }
        }
    }

    @Override
    public void showPermissionDenied() {
        showSnackBar("权限被拒绝，请在系统设置中开启", false);
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showErrorToast(String msg) {
        showSnackBar(msg, false);
    }

    /**
     * A restored connection shows nothing; only a lost one gets a message.
     */
    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        showSnackBar("网络已断开，请检查网络设置", false);
    }
}
