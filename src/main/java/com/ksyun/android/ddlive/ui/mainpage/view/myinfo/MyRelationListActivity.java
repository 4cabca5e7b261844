/*
 * Hosts three pages for one user, for charm value, follows and fans, in a ViewPager tied to a
 * TabLayout whose tabs carry custom views with a label and a count. onCreate reads the starting
 * tab index and a parcelable HomePageInfoResponse from the extras; that response supplies the
 * title, the open id given to each page fragment and the three counts. initView must run before
 * showRelationNumber, because the count TextViews only exist once getTabView has inflated the
 * custom tab views. The presenter can later send a new response through
 * showRelationNumber(HomePageInfoResponse), which replaces the stored one and rewrites the counts.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyRelationListPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个页面是用户的关注列表与粉丝列表
 */
public class MyRelationListActivity extends BaseNetActivity implements MyRelationListContract.View,TabLayout.OnTabSelectedListener {
    private static final String TAG = MyRelationListActivity.class.getSimpleName();
    /**
     * This order fixes both the fragment order and the indexes 0 to 2 that getTabView maps to
     * labels and count fields.
     */
    protected static final String[] Tab = {"魅力值", "关注", "粉丝"};
    private MyRelationListPresenter mMyRelationListPresenter;
    private Context mContext;
    private TextView mTv_concernedNum;
    private TextView mTv_fanNumber;
    private ViewPager mPager;
    private TabLayout mTabLayout;
    private int mOpenId;
    /**
     * Read from the "UserInfo" extra; initView, showRelationNumber and onCreate use it directly,
     * without a null check.
     */
    private HomePageInfoResponse homePageInfoResponse;
    private TextView mTv_charmValue;
    private UserInfoFragmentAdapter mAdapetr;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page to open first, from the "tabId" extra; it is 0 when the extra is absent.
     */
    private int tabId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_relation_list);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            tabId = bundle.getInt("tabId");
            homePageInfoResponse = bundle.getParcelable("UserInfo");
        }

        initToolbar();
        initView();
        showRelationNumber();
        // The same id has already been put into each fragment's arguments in initView.
        mOpenId = homePageInfoResponse.getOpenId();
        HomePageApi mHomePageApi = new HomePageApi();
        mMyRelationListPresenter = new MyRelationListPresenter(mHomePageApi, this, mContext);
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

        // The only null check on the response; the calls that follow in onCreate do not have one.
        if (homePageInfoResponse!=null){
            mTv_title.setText(homePageInfoResponse.getName());
        }

        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.id_tablayout);

        mPager = (ViewPager) findViewById(R.id.view_pager);
        // Builds one fragment per label, giving each its label under "tab" and the user's id under
        // "AnchorOpenId".
        for (String aTab : Tab) {
            UserInfoFragment mUserInfoFragment = new UserInfoFragment();
            Bundle data = new Bundle();
            data.putInt("AnchorOpenId", homePageInfoResponse.getOpenId());
            data.putString("tab", aTab);
            mUserInfoFragment.setArguments(data);
            fragments.add(mUserInfoFragment);
        }
        mAdapetr = new UserInfoFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapetr);
        // setupWithViewPager makes one tab per adapter page; getPageTitle returns null, so the
        // custom views set below supply the visible text.
        mTabLayout.setupWithViewPager(mPager);

        //设置当前ViewPage初始值
        mPager.setCurrentItem(tabId);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                // getTabView also assigns the three count TextView fields, so this loop has to
                // finish before any count is written.
                tabAt.setCustomView(mAdapetr.getTabView(i));
            }
        }

    }

    /**
     * 此方法用于刷新tab对应的数量
     */
    private void showRelationNumber() {
        // The counts come straight from the stored response; running this before initView would
        // find these fields still null.
        mTv_charmValue.setText(String.valueOf(homePageInfoResponse.getCharmValue()));
        mTv_concernedNum.setText(String.valueOf(homePageInfoResponse.getConcernedNum()));
        mTv_fanNumber.setText(String.valueOf(homePageInfoResponse.getFanNumber()));
    }

    @Override
    public void showRelationNumber(HomePageInfoResponse rspObject) {
        // Replaces the stored response so that later reads use the new numbers.
        homePageInfoResponse = rspObject;
        showRelationNumber();
    }

    /**
     * An inner class, so it can read the activity's fragments list and assign the activity's count
     * fields.
     */
    class UserInfoFragmentAdapter extends FragmentPagerAdapter {

        public UserInfoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in initView instead of creating new ones, so they keep
            // the arguments set there.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        public View getTabView(int position) {
            // Inflated without a parent; the TabLayout attaches it through setCustomView.
            View v = LayoutInflater.from(mContext).inflate(R.layout.ksyun_custom_tab, null);
            TextView mTv_tabName = (TextView) v.findViewById(R.id.tv_tabName);
            // A position outside 0 to 2 gets a view whose label and count are left unset.
            if (position == 0) {
                mTv_charmValue = (TextView) v.findViewById(R.id.tv_tabNumber);
                mTv_tabName.setText("魅力值");
            } else if (position == 1) {
                mTv_concernedNum = (TextView) v.findViewById(R.id.tv_tabNumber);
                mTv_tabName.setText("关注");
            } else if (position == 2) {
                mTv_fanNumber = (TextView) v.findViewById(R.id.tv_tabNumber);
                mTv_tabName.setText("粉丝");
            }
            return v;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        LogUtil.i("onTabSelected","onTabSelected");
        // Colours the charm-value count no matter which tab the event reports.
        mTv_charmValue.setTextColor(getResources().getColor(R.color.live_primary_colors));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
