/*
 * Builds the home screen: a three-page pager for the follow, recommend and newest lists under a
 * tab strip, plus header buttons for search, the ranking list and messages, with tab switches and
 * clicks reported to Umeng analytics. onViewCreated calls setupViews, which creates the child
 * fragments, adapter, listeners and the presenter, and only then asks the presenter to sync
 * messages. The presenter answers through the contract View methods, such as showShockPoint and
 * jumpToMessage. Double taps on any tab title go through one shared gesture detector, which
 * scrolls the visible page to the top. A main-thread EventBus subscriber lets other screens pick
 * the current page.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseNetFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMainFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.TabMainFragmentPresenter;
import com.ksyun.android.ddlive.ui.widget.PagerSlidingTabStrip;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class TabMainFragment extends BaseNetFragment implements TabMainFragmentContract.View {
    /**
     * Also used as the page name for MobclickAgent, so onPageStart in onResume and onPageEnd in
     * onPause refer to the same page.
     */
    private final static String TAG = TabMainFragment.class.getSimpleName();

    private static final int PAGE_SIZE = 3;

    private TabMainFragmentPresenter mPresenter;

    private ImageView mRankListIv;

    /**
     * Set by the jumpTo callbacks below.
     */
    private BaseNetFragment fragment = null;

    /**
     * One detector serves all three tab title views; it is created in setupViews before their
     * touch listeners can fire.
     */
    private GestureDetectorCompat mDetector;

    private FollowFragment followFragment;
    private RecommendFragment recommendFragment;
    private NewestFragment newestFragment;

    private ImageView mSearchIv;
    private ImageView mMessageIv;
    private View mShockPoint;
    private PagerSlidingTabStrip indicator;
    private ViewPager mViewPager;

    /**
     * Order matters: index 0 is follow, 1 is recommend and 2 is newest, matching TITLES and the
     * position switches below.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Its length sets the adapter's page count and how many tab title views get the double-tap
     * listener.
     */
    private String[] TITLES = new String[]{"关注", "推荐", "最新"};
    private TypePagerAdapter mPageAdapter;

    public TabMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.ksyun_fragment_tab_main,
                container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run first, because it creates mPresenter, which getSyncMessage uses.
        setupViews(view);
        getSyncMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    private void getSyncMessage() {
        // Delegates to the presenter; calling this before setupViews would find mPresenter still
        // null.
        mPresenter.getSyncMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews(View view) {
        mSearchIv = (ImageView) view.findViewById(R.id.fg_tab_main_search_iv);
        indicator = (PagerSlidingTabStrip) view.findViewById(R.id.fg_tab_main_hs);
        mViewPager = (ViewPager) view.findViewById(R.id.fg_tab_main_vp);
        mRankListIv = (ImageView) view.findViewById(R.id.fg_tab_main_ranklist_iv);
        mMessageIv = (ImageView) view.findViewById(R.id.fg_tab_main_message_iv);
        mShockPoint = view.findViewById(R.id.fg_tab_main_shock_point);


        // A limit of 2 keeps every page alive: from page 0 pages 1 and 2 are kept, and from page 1
        // both neighbours are kept.
        mViewPager.setOffscreenPageLimit(2);


        followFragment = new FollowFragment();
        recommendFragment = new RecommendFragment();
        newestFragment = new NewestFragment();
        newestFragment = new NewestFragment();

        fragments.add(followFragment);
        fragments.add(recommendFragment);
        fragments.add(newestFragment);

        // The follow page's "more live" link switches to the recommend tab, index 1.
        followFragment.setGoToMoreLiveListener(new FollowFragment.GoToMoreLiveListener() {
            @Override
            public void ToMoreLive() {
                mViewPager.setCurrentItem(1);
            }
        });

        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mPageAdapter = new TypePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPageAdapter);

        indicator.setViewPager(mViewPager);
        indicator.setTextColorResource(R.color.ksyun_color_333333, R.color.ksyun_color_333333_50);
        indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.app_24dp));
        indicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.app_30dp));
        indicator.setTextSelectType(1);
        // The listener is registered on the strip, not directly on the pager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps each position to an analytics label; positions outside 0..2 report nothing
                // but still post the event.
                switch (position) {
                    case 0:
                        UmengUtils.reportCustomEvent(getActivity(), "home_tab_event", "type", "follow");
                        break;
                    case 1:
                        UmengUtils.reportCustomEvent(getActivity(), "home_tab_event", "type", "recommend");
                        break;
                    case 2:
                        UmengUtils.reportCustomEvent(getActivity(), "home_tab_event", "type", "newest");
                        break;
                }
                // Posted on every page selection, whatever the position.
                EventBus.getDefault().post(new KsyunEventBus.EventShowTab());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The recommend tab is the default page.
        mViewPager.setCurrentItem(1);


        mSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportCustomEvent(getActivity(), "home_click_event", "type", "search");
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        mRankListIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportCustomEvent(getActivity(), "home_click_event", "type", "billboard");
                Intent intent = new Intent();
                    // Passes the ranking JSON string from GlobalInfo to the ranking screen under
                    // the "rankList" key.
                    intent.putExtra("rankList", getRankListInfo());
                    intent.setClass(getActivity(), RankListActivity.class);
                    startActivity(intent);
            }
        });

        // 设置Presenter
        HomePageApi mIHomePageApi = new HomePageApi();
        // Created only after the view lookups; the message button and getSyncMessage depend on it.
        mPresenter = new TabMainFragmentPresenter(this, getActivity(), mIHomePageApi);

        mMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the new-message dot before leaving, so it stays hidden until
                // showShockPoint runs again.
                mShockPoint.setVisibility(View.GONE);
                mPresenter.jumpToMessage();
            }
        });

        // Double tap on a tab title scrolls the current page to the top
        mDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener());

        // Attaches the listener to the title view at each index 0..2.
        for (int i = 0; i < TITLES.length; i++) {
            setDoubleTapListener(indicator.getTextView(i));
        }

    }

    private void setDoubleTapListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the gesture detector only observes the touch and the tab's
                // normal tap handling still runs.
                mDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
    }


    /**
     * getItem hands back the prebuilt instances in fragments, so the casts in MyGestureListener
     * reach the same objects the pager shows.
     */
    public class TypePagerAdapter extends FragmentStatePagerAdapter {

        public String[] getTITLES() {
            return TITLES;
        }

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to 2, the size of both TITLES and fragments.
            return fragments.get(position);
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtil.d(TAG, ">>>" + indicator.getCurrentPosition());
            // Each cast relies on the list order: index 0 follow, 1 recommend, 2 newest.
            switch (indicator.getCurrentPosition()) {
                case 0:
                    ((FollowFragment) mPageAdapter.getItem(0)).scrollToTop();
                    break;
                case 1:
                    ((RecommendFragment) mPageAdapter.getItem(1)).scrollToTop();
                    break;
                case 2:
                    ((NewestFragment) mPageAdapter.getItem(2)).scrollToTop();
                    break;
            }
            // Returning true marks the double tap as handled.
            return true;

        }
    }


    /**
     * Returns the ranking list info stored in GlobalInfo unchanged, and is the value put into the
     * ranking Intent.
     */
    public String getRankListInfo() {
        LogUtil.d(TAG,"getRecommendUrl: " + GlobalInfo.getEnum_global_ranking_list_info());
        String listJsonString = GlobalInfo.getEnum_global_ranking_list_info();
        return listJsonString;
    }

    /**
     * No UI change is made when the network drops.
     */
    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    /**
     * Likewise, nothing happens when the network returns.
     */
    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    public void showShockPoint() {
        // Shows the red dot beside the message icon; the message button click hides it again.
        mShockPoint.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventSetTabMainViewPager event) {
        // Out-of-range pages fall back to recommend: currentPage 5 or -1 selects page 1, while 0,
        // 1 or 2 is used as given.
        if (event.currentPage < 0 || event.currentPage > 2) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(event.currentPage);
        }
    }


    /**
     * Only stores a fresh FollowFragment in the fragment field; the pager's pages are unchanged.
     */
    @Override
    public void jumpToFollowFragment() {
        fragment = new FollowFragment();
    }

    @Override
    public void jumpToRecommendFragment() {
        // Stores a fresh RecommendFragment in the fragment field without touching the pager.
        fragment = new RecommendFragment();
    }

    @Override
    public void jumpToNewsLiveFragment() {
        // Stores a fresh NewestFragment in the fragment field without touching the pager.
        fragment = new NewestFragment();
    }

    @Override
    public void jumpToMessage() {
        // Opens the message screen; the message button reaches it through mPresenter.jumpToMessage
        // rather than calling it directly.
        startActivity(new Intent(getActivity(), HomePageMessageActivity.class));
    }

}
