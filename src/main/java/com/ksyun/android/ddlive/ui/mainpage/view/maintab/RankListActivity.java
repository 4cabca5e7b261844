/*
 * Shows several ranking lists as RankListFragment pages in a ViewPager, with a RadioGroup of tab
 * buttons kept in step with the pager. onCreate parses the "rankList" intent extra into
 * mRankTabList. initData then builds one fragment per entry, and initViews builds the matching
 * buttons and the adapter. When nothing is parsed, three fragments with empty URLs and three
 * default tabs from TITLES are used instead. A checked button moves the pager, and a selected page
 * checks its button, so both controls always index the same position.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.STAllRankingLists;
import com.ksyun.android.ddlive.bean.business.STRankingListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.RankListActivityContract;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseNetActivity implements RankListActivityContract.View, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRaidoGroup;
    private ViewPager mViewPager;
    private ImageView mBackButton;

    /**
     * These are fallback tab titles for an empty parsed list; their count also sets the number of
     * fallback fragments in initData.
     */
    private String[] TITLES = {"富豪", "主播", "人气"};
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<STRankingListInfo> mRankTabList = new ArrayList<STRankingListInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        String jsonString = getIntent().getStringExtra("rankList");
        if (mRankTabList != null) {
            mRankTabList.clear();
        }

        mRankTabList = getRankListInfo(jsonString);
        // initData must run before initViews: it sees the list as parsed, while addButton later
        // appends default entries when it is empty. Either way, the number of fragments equals the
        // number of buttons.
        initData();
        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.activity_rank_list_viewpager);
        mRaidoGroup = (RadioGroup) findViewById(R.id.activity_rank_list_radiogroup);
        mBackButton = (ImageView) findViewById(R.id.ib_back_btn);
        initButton();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        mBackButton.setOnClickListener(this);
        ((RadioButton) mRaidoGroup.getChildAt(0)).setChecked(true);
        mRaidoGroup.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mRaidoGroup.getChildAt(position)).setChecked(true);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The group is cleared and the parsed entry count is handed to addButton, which does all the
     * building.
     */
    private void initButton() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mRaidoGroup.removeAllViews();
        int size = mRankTabList.size();
        addButton(size);

    }

    /**
     * There are three cases. One entry gives a single full-width button with larger coloured text.
     * Several entries give one weighted button each, with positional backgrounds. No entries
     * appends three defaults and recurses with 3, which takes the several-entries branch.
     */
    public void addButton(int size) {
        LayoutInflater inflater = LayoutInflater.from(this);
        mRaidoGroup.removeAllViews();
        if (size == 1) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.ranklist_tab_button, null);
            radioButton.setText(mRankTabList.get(0).getTitle());
            radioButton.setTextSize(20);
            radioButton.setTextColor(getResources().getColor(R.color.live_primary_colors));
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f));
            mRaidoGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        } else if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.ranklist_tab_button, null);
                radioButton.setText(mRankTabList.get(i).getTitle());
                if (i == 0) {
                    radioButton.setBackground(getResources().getDrawable(R.drawable.ksyun_btn_ranklist_text_background_left_selector));
                } else if (i == 1 && size - 1 != 1 || i == 2 && size - 1 != 2 || i == 3 && size - 1 != 3) {
                    radioButton.setBackground(getResources().getDrawable(R.drawable.ksyun_btn_ranklist_text_background_middle_selector));
                } else {
                    radioButton.setBackground(getResources().getDrawable(R.drawable.ksyun_btn_ranklist_text_background_right_selector));
                }
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f));
                mRaidoGroup.addView(radioButton, i);
            }
        } else {
            // This mutates mRankTabList, so getPageTitle and later reads see three entries after
            // the fallback.
            mRankTabList.add(new STRankingListInfo("", TITLES[0], 0));
            mRankTabList.add(new STRankingListInfo("", TITLES[1], 1));
            mRankTabList.add(new STRankingListInfo("", TITLES[2], 2));
            addButton(3);
        }
    }

    private void initData() {
        // With an empty list, each fragment gets an empty URL. Otherwise each entry's URL is
        // combined with the user's business id through UrlUtil.
        if (mRankTabList.size() < 1) {
            for (int i = 0; i < TITLES.length; i++) {
                fragments.add(RankListFragment.newInstance(""));
            }
        } else {
            for (int i = 0; i < mRankTabList.size(); i++) {
                fragments.add(RankListFragment.newInstance(UrlUtil.addIdToUrl(mRankTabList.get(i).getURL(), UserInfoManager.getBusinessId())));
            }
        }
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the parsed entries only when there is more than one; a single
            // entry, or the empty fallback, uses TITLES at that position.
            return mRankTabList.size() > 1 ? mRankTabList.get(position).getTitle() : TITLES[position];
        }

        @Override
        public int getCount() {
            // The page count follows the prebuilt fragments, not mRankTabList, whose size can grow
            // in addButton.
            return fragments.size();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Parses the ranking tab list from JSON; returns an empty list when nothing could be parsed.
     */
    public ArrayList<STRankingListInfo> getRankListInfo(String rankListJson) {
        // A null result from json2Bean becomes a new empty list. Otherwise the list held by the
        // parsed object is returned as is.
        STAllRankingLists rankingList = GsonUtil.json2Bean(rankListJson, STAllRankingLists.class);
        ArrayList<STRankingListInfo> request = null;
        if (rankingList == null) {
            request = new ArrayList<STRankingListInfo>();
        } else {
            request = rankingList.getRankingListList();
        }
        return request;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back_btn) {
            finish();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's id is mapped back to its child index, and the pager moves to that
        // page.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                mViewPager.setCurrentItem(i);
            }
        }
    }


    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }


}
