/*
 * Hosts the private-message screen, with two pages in a ViewPager driven by a two-button
 * RadioGroup tab bar. Tab taps move the pager through onCheckedChanged. A settled swipe sets the
 * matching button checked and recolours both buttons. The tag string suppresses one list refresh
 * in onResume: it comes from the launching intent or from a result with code 1, and "personCenter"
 * skips the refresh once. New private messages delivered to onPrivateMsgrArrival, and every other
 * resume, reload the lists through the pager adapter.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseMsgActivity;
import com.ksyun.android.ddlive.bean.protocol.response.MessageListResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyMessageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyMessagePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter.FragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Message;

import java.util.List;

public class MyMessageActivity extends BaseMsgActivity implements MyMessageContract.View, RadioGroup.OnCheckedChangeListener
        , ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = MyMessageActivity.class.getSimpleName();

    private MyMessagePresenter messagePresenter;

    public static final int PAGE_ONE = 0;

    public static final int PAGE_TWO = 1;

    private FragmentPagerAdapter mAdapter;

    private ViewPager vpager;

    private RadioGroup rg_tab_bar;

    private RadioButton rbFriends;

    private RadioButton rbStranger;

    private TextView notReadText;

    private ImageButton backImage;

    private static final int RESULT_CODE = 1;
    /**
     * Holds a one-shot marker; it is read and reset by onResume and set by setupViews and
     * onActivityResult.
     */
    private String tag = "";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_mymessage);

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtil.d(TAG, "MyMessageActivity onResume tag = " + tag);
        // Comparing from the literal side also works when getStringExtra returned null. The marker
        // is cleared so that only the first resume after it was set skips the refresh.
        if ("personCenter".equals(tag)) {
            tag = "";
        } else {
            mAdapter.refreshListData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setupViews() {
        // This runs from onCreate, before the first onResume, so a launch with tag "personCenter"
        // skips the refresh on the first resume.
        tag = getIntent().getStringExtra("tag");
        //设置viewpager
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rbFriends = (RadioButton) findViewById(R.id.rb_friends);
        rbStranger = (RadioButton) findViewById(R.id.rb_stranger);
        notReadText = (TextView) findViewById(R.id.tv_ignore_not_read);
        backImage = (ImageButton) findViewById(R.id.left_btn);
        rbFriends.setOnClickListener(this);
        notReadText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        rg_tab_bar.setOnCheckedChangeListener(this);
        vpager = (ViewPager) findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        vpager.setCurrentItem(0);
        vpager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //viewpager的pager监听事件。
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 2 is ViewPager's settling state, so the tab bar is synced only once a swipe has
        // chosen its page.
        if (state == 2) {
            switch (vpager.getCurrentItem()) {
                case 0:
                    LogUtil.d(TAG, "onPageScrollStateChanged  PAGE_ONE ");
                    // Checking the button also fires onCheckedChanged, which sets the same page
                    // again and repeats the text colours.
                    rbFriends.setChecked(true);
                    rbFriends.setBackgroundColor(getResources().getColor(R.color.live_white));
                    rbFriends.setTextColor(getResources().getColor(R.color.font_color_3));
                    rbStranger.setBackgroundColor(getResources().getColor(R.color.global_background));
                    rbStranger.setTextColor(getResources().getColor(R.color.followed_text_color));
                    break;
                case 1:
                    LogUtil.d(TAG, "onPageScrollStateChanged  PAGE_TWO ");
                    rbStranger.setChecked(true);
                    rbStranger.setBackgroundColor(getResources().getColor(R.color.live_white));
                    rbStranger.setTextColor(getResources().getColor(R.color.font_color_3));
                    rbFriends.setBackgroundColor(getResources().getColor(R.color.global_background));
                    rbFriends.setTextColor(getResources().getColor(R.color.followed_text_color));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A RadioGroup reports no change when an already checked button is tapped, so this click
        // handler still sends the pager back to page 0.
        if (id == R.id.rb_friends) {
            vpager.setCurrentItem(0);
        } else if (id == R.id.tv_ignore_not_read) {
            // 1 is the value the conversation list's adapter reads as "hide the unread badges".
            mAdapter.ignoreNotReadPage(1);
        } else if (id == R.id.left_btn) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the selected button's background is set here. The other button's background is
        // restored to the global background by the swipe handler.
        if (checkedId == R.id.rb_friends) {
            vpager.setCurrentItem(0);
            rbFriends.setBackgroundColor(getResources().getColor(R.color.live_white));
            rbFriends.setTextColor(getResources().getColor(R.color.font_color_3));
            rbStranger.setTextColor(getResources().getColor(R.color.followed_text_color));
        } else if (checkedId == R.id.rb_stranger) {
            vpager.setCurrentItem(1);
            rbStranger.setBackgroundColor(getResources().getColor(R.color.live_white));
            rbStranger.setTextColor(getResources().getColor(R.color.font_color_3));
            rbFriends.setTextColor(getResources().getColor(R.color.followed_text_color));
        }
    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.ksyun_live_topic_list_loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void loadListData(List<MessageListResponse> rspUserInfo) {

    }

    @Override
    public void emptyData() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResultrequestCode" + requestCode + "\n resultCode=" + resultCode);
        // Android delivers the result before onResume, so a child activity that returns code 1
        // with tag "personCenter" stops the refresh on this return. data must be non-null whenever
        // the code is 1.
        if (resultCode == RESULT_CODE) {
            tag = data.getStringExtra("tag");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPrivateMsgrArrival(Message msg) {
        // Any arriving private message reloads the lists shown by the pager.
        mAdapter.refreshListData();
    }
}
