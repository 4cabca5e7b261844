/*
 * Shows the message hub with two entries, system messages and live-start messages, each labelled
 * with its latest message time from RemindMsgCacheApi. HomePageMessagePresenter is given this
 * activity as its view. A tap asks the presenter to navigate, and the view's jumpTo methods open
 * SystemOrLiveMessageActivity with MESSAGE_TYPE set to MESSAGE_SYSTEM or MESSAGE_LIVE. After the
 * presenter call, the tapped category's cached messages are marked read. The time labels are
 * filled once during onCreate and are not refreshed on resume.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomePageMessageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.HomePageMessagePresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息界面
 */
public class HomePageMessageActivity extends BaseActivity implements View.OnClickListener,HomePageMessageContract.View{
    private static final String TAG = HomePageMessageActivity.class.getSimpleName();


    /**
     * Intent extra key under which the jump methods put the message category.
     */
    public static final String MESSAGE_TYPE = "MessageType";

    /**
     * 系统消息
     */
    public static final int MESSAGE_SYSTEM = 1;
    /**
     * 开播
     */
    public static final int MESSAGE_LIVE = 2;


    private TextView mTitle;
    private ImageButton mBtnLeft;
    private LinearLayout mSystemMessge;
    private LinearLayout mLiveMessage;
    private ImageView mSystem_message_icon;
    private ImageView mLiving_message_icon;
    private HomePageMessagePresenter mPresenter;


    private TextView mSystemTime;
    private TextView mLiveTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_homepagemessage);
        initTitle();
        setupViews();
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
        mTitle = (TextView) findViewById(R.id.title);
        mBtnLeft = (ImageButton) findViewById(R.id.left_btn);
        mTitle.setText("消息");
        mBtnLeft.setOnClickListener(this);
    }

    private void setupViews() {
        HomePageApi mIHomePageApi = new HomePageApi();
        // Built before saveSystemMessage and before any click listener is attached, so every later
        // call finds a presenter.
        mPresenter = new HomePageMessagePresenter(this,mIHomePageApi);

        mPresenter.saveSystemMessage();
        //系统消息
        mSystemMessge = (LinearLayout) findViewById(R.id.ll_system_message);
        mSystemMessge.setOnClickListener(this);
        //直播消息
        mLiveMessage = (LinearLayout) findViewById(R.id.ll_live_message);
        mLiveMessage.setOnClickListener(this);

        //系统消息图标
        mSystem_message_icon = (ImageView) findViewById(R.id.iv_system_message_icon);
        //直播消息图标
        mLiving_message_icon = (ImageView) findViewById(R.id.iv_living_message_icon);

        //系统消息的时间
        mSystemTime = (TextView) findViewById(R.id.ac_msg_system_message_time);
        //直播消息的时间
        mLiveTime = (TextView) findViewById(R.id.ac_msg_live_message_time);
        // The literals 1 and 2 have the same values as MESSAGE_SYSTEM and MESSAGE_LIVE. The labels
        // keep these creation-time values until the activity is recreated.
        mSystemTime.setText(RemindMsgCacheApi.getMsgLatestTime(1));
        mLiveTime.setText(RemindMsgCacheApi.getMsgLatestTime(2));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_system_message) {
            // Each branch first asks the presenter to navigate, then clears unread state for only
            // its own cached list; the other category is left untouched.
            mPresenter.jumpToSystemMesage();
            /**
             * 点击消息页面,将所有消息设置为已读
             */
            RemindMsgCacheApi.setNotStartLiveMsgListAllHasReaded();
        } else if (id == R.id.ll_live_message) {
            mPresenter.jumpToLiveMessage();
            /**
             * 点击消息页面,将所有消息设置为已读
             */
            RemindMsgCacheApi.setStartLiveMsgListAllHasReaded();
        } else if (id == R.id.left_btn) {
            // The title bar's left button closes this screen.
            finish();
        }
    }

    @Override
    public void jumpToSystemMesage() {
        // Both entries open the same activity, told apart only by the MESSAGE_TYPE extra.
        Intent intent = new Intent(this, SystemOrLiveMessageActivity.class);
        intent.putExtra(MESSAGE_TYPE,MESSAGE_SYSTEM);
        startActivity(intent);
    }

    @Override
    public void jumpToLiveMessage() {
        Intent intent = new Intent(this, SystemOrLiveMessageActivity.class);
        intent.putExtra(MESSAGE_TYPE,MESSAGE_LIVE);
        startActivity(intent);

    }

    @Override
    public void showLivingMessageView() {

    }

    @Override
    public void showSystemMessageView() {

    }
}
