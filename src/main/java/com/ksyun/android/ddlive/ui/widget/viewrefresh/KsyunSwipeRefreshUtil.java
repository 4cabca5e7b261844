/*
 * Drives a KsyunSwipeRefreshLayout's pull-to-refresh and push-to-load-more states, and animates
 * the header logo while the user pulls. The layout calls back into this class through the two
 * listener interfaces. Starting a refresh or a load-more locks scrolling of the inner view. The
 * caller ends each state with stopRefresh, stopLoadMore or stopAllRefresh, which unlock scrolling
 * again. During a pull, the pulled distance selects one of a fixed series of background frames for
 * the header logo.
 */
package com.ksyun.android.ddlive.ui.widget.viewrefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.ksyun.android.ddlive.R;

public class KsyunSwipeRefreshUtil implements KsyunSwipeRefreshLayout.OnPullRefreshListener, KsyunSwipeRefreshLayout.OnPushLoadMoreListener {
    private static final String TAG = KsyunSwipeRefreshUtil.class.getSimpleName();

    public static final int PAGE_SIZE = 50;

    public static final boolean PULL_TO_REFRESH = true;
    /**
     * Defined as the negation of PULL_TO_REFRESH, so it is false, and one boolean can name either
     * direction.
     */
    public static final boolean PUSH_TO_LOAD = !PULL_TO_REFRESH;

    private KsyunSwipeRefreshLayout mRefreshLayout;

    /**
     * Delay in milliseconds before stopRefresh clears the refreshing state.
     */
    private int REFRESH_DELAY = 500;

    public KsyunSwipeRefreshUtil(KsyunSwipeRefreshLayout layout) {
        this.mRefreshLayout = layout;
    }

    /**
     * OnPullRefreshListener
     */
    @Override
    public void onRefresh() {
        // Scrolling of the inner view stays locked while refreshing, until stopRefresh or
        // stopAllRefresh releases it.
        mRefreshLayout.setInnerViewCannotScroll(true);
    }

    @Override
    public void onPullDistance(int distance) {
        // Each pull update replaces the header logo's background with the frame for the current
        // distance, so the logo animates as the finger moves.
        mRefreshLayout.getHeaderLogoIv().setBackgroundDrawable(getPullBg(mRefreshLayout.getContext(), distance));
    }

    @Override
    public void onPullEnable(boolean enable) {
        if (enable) {
            // A distance of 360 falls past every band into the final else branch, so an enabled
            // pull shows the last frame.
            mRefreshLayout.getHeaderLogoIv().setBackgroundDrawable(getPullBg(mRefreshLayout.getContext(), 360));
        }
    }


    /**
     * OnPushLoadMoreListener
     */
    @Override
    public void onLoadMore() {
        // Load-more uses the same scroll lock as refresh; stopLoadMore or stopAllRefresh releases
        // it.
        mRefreshLayout.setInnerViewCannotScroll(true);
    }

    @Override
    public void onPushDistance(int distance) {
    }

    @Override
    public void onPushEnable(boolean enable) {
    }

    public void stopRefresh() {
        // new Handler() binds to the calling thread's Looper, so stopRefresh must be called from a
        // thread that has one. The reset then runs 500 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setInnerViewCannotScroll(false);
                mRefreshLayout.setRefreshing(false);
            }
        }, REFRESH_DELAY);
    }

    public void stopLoadMore() {
        // Unlike stopRefresh, this clears the state at once, with no delay.
        mRefreshLayout.setInnerViewCannotScroll(false);
        mRefreshLayout.setLoadMore(false);
    }

    /**
     * Clears the lock and both the refresh and load-more states in one call, for example when a
     * request ends and the caller does not track which gesture started it.
     */
    public void stopAllRefresh() {
        mRefreshLayout.setInnerViewCannotScroll(false);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadMore(false);
    }

    /**
     * Maps a distance to one of a numbered series of frames, using bands of about 18 units checked
     * in order. For example, 50 falls in 36..53 and gives bg3, and 100 falls in 90..107 and gives
     * bg6. A negative distance, or one above 357, reaches the final else branch and gives bg21.
     * Each call loads a new Drawable from the resources.
     */
    private static Drawable getPullBg(Context ctx, int distance) {
        Drawable pullBg = null;

        if (distance >= 0 && distance <= 17) {
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg1);
        } else if (distance >= 18 && distance <= 35){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg2);
        } else if (distance >= 36 && distance <= 53){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg3);
        } else if (distance >= 54 && distance <= 71){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg4);
        } else if (distance >= 72 && distance <= 89){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg5);
        } else if (distance >= 90 && distance <= 107){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg6);
        } else if (distance >= 108 && distance <= 124){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg7);
        } else if (distance >= 125 && distance <= 142){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg8);
        } else if (distance >= 143 && distance <= 160){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg9);
        } else if (distance >= 161 && distance <= 160){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg10);
        } else if (distance >= 161 && distance <= 178){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg11);
        } else if (distance >= 179 && distance <= 196){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg12);
        } else if (distance >= 197 && distance <= 214){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg13);
        } else if (distance >= 215 && distance <= 232){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg14);
        } else if (distance >= 233 && distance <= 250){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg15);
        } else if (distance >= 251 && distance <= 268){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg16);
        } else if (distance >= 269 && distance <= 286){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg17);
        } else if (distance >= 287 && distance <= 322){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg18);
        } else if (distance >= 323 && distance <= 340){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg19);
        } else if (distance >= 340 && distance <= 357){
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg20);
        } else {
            pullBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg21);
        }
        return pullBg;
    }

    /**
     * Uses the same distance bands as getPullBg but returns the push frames; for example, 20 gives
     * push bg2 and 400 gives push bg21.
     */
    private static Drawable getPushBg(Context ctx, int distance) {
        Drawable pushBg = null;
        if (distance >= 0 && distance <= 17) {
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg1);
        } else if (distance >= 18 && distance <= 35){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg2);
        } else if (distance >= 36 && distance <= 53){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg3);
        } else if (distance >= 54 && distance <= 71){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg4);
        } else if (distance >= 72 && distance <= 89){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg5);
        } else if (distance >= 90 && distance <= 107){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg6);
        } else if (distance >= 108 && distance <= 124){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg7);
        } else if (distance >= 125 && distance <= 142){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg8);
        } else if (distance >= 143 && distance <= 160){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg9);
        } else if (distance >= 161 && distance <= 160){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg10);
        } else if (distance >= 161 && distance <= 178){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg11);
        } else if (distance >= 179 && distance <= 196){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg12);
        } else if (distance >= 197 && distance <= 214){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg13);
        } else if (distance >= 215 && distance <= 232){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg14);
        } else if (distance >= 233 && distance <= 250){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg15);
        } else if (distance >= 251 && distance <= 268){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg16);
        } else if (distance >= 269 && distance <= 286){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg17);
        } else if (distance >= 287 && distance <= 322){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg18);
        } else if (distance >= 323 && distance <= 340){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg19);
        } else if (distance >= 340 && distance <= 357){
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg20);
        } else {
            pushBg = ctx.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg21);
        }
        return pushBg;
    }
}
