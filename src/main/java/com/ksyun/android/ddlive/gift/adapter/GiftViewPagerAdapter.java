/*
 * Pages the gift popup, one prebuilt page view per position in pageList. When the pager
 * instantiates a page, it fills that page's RecyclerView as a four-column grid backed by a new
 * GiftListPopupAdapter for the gifts at that page index. All page adapters share one
 * PopWindowGiftList. Their click callback starts a download when the gift's local resource file is
 * missing, then enables or disables sending based on whether the clicked cell ended up selected.
 */
package com.ksyun.android.ddlive.gift.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.gift.ui.PopWindowGiftList;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.FileUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义的礼物列表viewPagerAdapter
 */
public class GiftViewPagerAdapter extends PagerAdapter {
    private static final String TAG = "GiftViewPagerAdapter";

    private List<View> pageList;
    private Context mContext;
    /**
     * Overwritten on every instantiateItem, so these refer only to the most recently created page.
     */
    RecyclerView mRecycleView;
    private GiftListPopupAdapter mAdapter;
    private PopWindowGiftList popWindowGiftList;

    public GiftViewPagerAdapter(List pageList, Context context, final PopWindowGiftList popWindowGiftList) {
        this.pageList = pageList;
        this.mContext = context;
        this.popWindowGiftList = popWindowGiftList;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return view == (object);
    }

    @Override
    public Object instantiateItem (ViewGroup container, final int position) {
        LogUtil.d(TAG,"instantiateItem " + position);
        View view = pageList.get(position);
        // Each page view must contain a RecyclerView with id relview.
        mRecycleView = (RecyclerView) view.findViewById(R.id.relview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        // A fresh adapter is built every time the pager recreates this page, using the gift list
        // for this page index.
        mAdapter = new GiftListPopupAdapter(GiftManager.getGiftListByPageIndex(position),mContext, popWindowGiftList);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GiftListPopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, GiftItem giftItem) {
                // The send button is reset before the selection is re-evaluated below.
                popWindowGiftList.resetSendBtn();
                Log.d(TAG, "onGiftItemClick: " + giftItem.getGiftName());
                // A missing resource triggers a download and a loading event, but the selection
                // logic still runs afterwards.
                if (!FileUtil.exists(giftItem.getLocalSetUri())) {
                    LogUtil.d("GIFT","GiftViewPagerAdapter->onItemClick:资源不存在");
                    GiftManager.downloadGiftAnimResource(giftItem);
                    EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(101, 0));
                }
                // isSelected was just toggled by GiftListPopupAdapter: a selected cell enables
                // sending with this gift, and a deselected one disables sending and clears the
                // gift.
                if (view.isSelected()) {
                    popWindowGiftList.setCanSendOrNot(true);
                    popWindowGiftList.setGiftItem(giftItem);

                } else {
                    //没有选中的礼物
                    //赠送按钮禁用
                    popWindowGiftList.setCanSendOrNot(false);                                                       //赠送按钮
                    popWindowGiftList.setGiftItem(null);
                }
            }

            @Override
            public void onItemLongClick(View view, GiftItem giftItem) {

            }
        });


        // The returned object is this same view, which matches isViewFromObject.
        container.addView(view);
        return pageList.get(position);
    }

    public void resetSendBtn() {
        popWindowGiftList.resetSendBtn();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but stays in pageList, so instantiateItem can add
        // it again later.
        container.removeView(pageList.get(position));

    }
}
