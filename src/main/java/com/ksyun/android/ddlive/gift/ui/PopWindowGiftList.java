/*
 * Shows a bottom popup with the gift catalogue split into ViewPager pages, the user's diamond
 * balance, and a send button that can turn into a ten-second repeat-send countdown for gifts
 * flagged for continuous sending. The constructor inflates the layout, wires click and page
 * listeners, builds the pages through initViewPager and registers on EventBus. A send tap greys
 * the button, calls the room's GiftPresenter and posts a delayed runnable that polls a shared send
 * status kept in UserInfoManager (values 0, 1, 2); TimeCount ticks read the same status to style
 * the repeat button. EventBus events refresh the balance and toggle a loading overlay, and
 * onDismiss unregisters and passes any active repeat-send combo to the activity's periscope
 * layout.
 */
package com.ksyun.android.ddlive.gift.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.gift.adapter.GiftViewPagerAdapter;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.widget.PageIndicatorView;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.JumpAccountAtyUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopWindowGiftList extends PopupWindow implements View.OnClickListener, ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener {
    private static final String TAG = "PopWindowGiftList";
    private View mPopView;
    private Context mContext;
    private final Button mBtnRecharge;
    private final LinearLayout mLayout;
    private OnPopWindowGiftListListener listener;
    private final ImageView mIvDiamond;
    private ViewPager giftViewPager;
    private PageIndicatorView mPageIndicatorView;
    private GiftViewPagerAdapter giftViewPagerAdapter;
    private TextView mTv_recharge;
    private Button sendGift;
    private RelativeLayout gift_lianfa;
    public ImageView gift_sender_kind;
    private List pageList;
    private int mTotalPage;
    private GiftItem giftItem = null;
    private TextView gift_lianfa_time;
    private TextView gift_lianfa_text;
    private TextView tv_money;
    private int roomOwnerOpenid;
    private GiftPresenter mGiftPresenter;

    /**
     * Sequence count sent with each gift: 1 for a single send, raised by each repeat tap, and put
     * back to 1 by resetSendBtn and resetSeqButton.
     */
    private int sequenceNum = 1;
    /**
     * Created on the thread that builds the popup, so the runnables below run there and may touch
     * views.
     */
    private Handler handler = new Handler();
    /**
     * Set from outside through setCanSendOrNot; while false a send tap only shows a prompt and
     * restores the button.
     */
    private boolean canSendOrNot = false;
    /**
     * Posted 300 ms after a non-repeat send. Status 1 or 2 re-enables the greyed button at once
     * and clears the status to 0; any other value defers to runnableTimer, so the button comes
     * back at most about 5.3 s after the tap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (UserInfoManager.getmSendGiftStatus() == 1) {
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ksyun_shape_gift_give));
                UserInfoManager.setmSendGiftStatus(0);
            } else if (UserInfoManager.getmSendGiftStatus() == 2) {
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ksyun_shape_gift_give));
                UserInfoManager.setmSendGiftStatus(0);
            } else {
                handler.postDelayed(runnableTimer, 5000);
            }
        }
    };


    /**
     * Fallback that re-enables the send button and clears the status no matter what the status
     * holds.
     */
    Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            sendGift.setClickable(true);
            sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ksyun_shape_gift_give));
            UserInfoManager.setmSendGiftStatus(0);
        }
    };

    /**
     * Posted 300 ms after sending a repeat-capable gift; a nonzero diamond balance starts the
     * countdown that shows the repeat button, a zero balance puts the single-send button back.
     */
    Runnable runnableContinue = new Runnable() {
        @Override
        public void run() {
            if (UserInfoManager.getUserInfo().getUserDiamond() != 0) {
                startRepeatSendTimer();
            } else {
                //不够钱
                resetSendBtn();
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ksyun_shape_gift_give));
            }
        }
    };
    /**
     * Ten-second countdown with one-second ticks; each repeat tap restarts it, and onFinish
     * reverts to single send.
     */
    private TimeCount time;
    private BaseRoomActivity mBaseRoomActivity;
    /**
     * True from a repeat-capable send until resetSendBtn; onDismiss reads it to decide whether the
     * combo continues in the room after the popup closes.
     */
    private boolean isStartRepeatSendGift;
    private GiftPopWindowDismissListener mGiftPopWindowDismissListener;
    private RelativeLayout mLoadingRl;

    /**
     * The activity serves as Context, as the source of the GiftPresenter and as owner of
     * periscopeLayout used on dismiss.
     */
    public PopWindowGiftList(BaseRoomActivity context, OnPopWindowGiftListListener listener, int roomOwnerOpenid) {
        super(context);
        this.listener = listener;
        this.mContext = context;
        this.mBaseRoomActivity = context;
        this.roomOwnerOpenid = roomOwnerOpenid;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_pop_gift_list_dailianfa, null);

        mLayout = (LinearLayout) mPopView.findViewById(R.id.diamond_area);
        mIvDiamond = (ImageView) mPopView.findViewById(R.id.iv_diamond);
        mBtnRecharge = (Button) mPopView.findViewById(R.id.btn_show_recharge_page);

        giftViewPager = (ViewPager) mPopView.findViewById(R.id.gift_viewpager);
        mPageIndicatorView = (PageIndicatorView) mPopView.findViewById(R.id.pop_gift_indicator_piv);

        setContentView(mPopView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mGiftPresenter = context.getGiftPresenter();
        mTv_recharge = (TextView) mPopView.findViewById(R.id.tv_gift_recharge);
        sendGift = (Button) mPopView.findViewById(R.id.btn_send_gift);
        gift_lianfa = (RelativeLayout) mPopView.findViewById(R.id.rel_gift_lianfa);
        gift_lianfa_time = (TextView) mPopView.findViewById(R.id.gift_lianfa_time);
        gift_lianfa_text = (TextView) mPopView.findViewById(R.id.gift_lianfa_text);
        tv_money = (TextView) mPopView.findViewById(R.id.tv_amount_of_diamond);
        mLoadingRl = (RelativeLayout) mPopView.findViewById(R.id.pop_gift_loading_rl);

        // 10000 ms total with a 1000 ms interval gives about ten ticks before onFinish.
        time = new TimeCount(10000, 1000);
        giftViewPager.addOnPageChangeListener(this);
        mLayout.setOnClickListener(this);
        mIvDiamond.setOnClickListener(this);
        mBtnRecharge.setOnClickListener(this);
        tv_money.setOnClickListener(this);
        mTv_recharge.setOnClickListener(this);
        sendGift.setOnClickListener(this);
        gift_lianfa.setOnClickListener(this);
        mLoadingRl.setOnClickListener(this);
        // Runs only after every view above is found, because it may show the loading overlay and
        // writes the balance into tv_money.
        initViewPager();
        setFocusable(true);//设置点击返回键使popUpWindow消失
        setOutsideTouchable(true);//设置点击外部时popUpWindow消失
        setAnimationStyle(R.style.mypopwindow_anim_style);//设置布局动画（从下往上滑出效果）
        //设置弹出窗口的背景
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        // ACTION_UP above the top of the list container dismisses the popup; returning true
        // consumes every touch that reaches the root view.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            //触摸消失事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The area above this container is see-through (background is ColorDrawable(0)),
                // so a release there counts as an outside tap.
                int height = mPopView.findViewById(R.id.pop_gift_list_f).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Paired with the unregister in onDismiss; the subscriber methods below only receive
        // events between these two calls.
        EventBus.getDefault().register(this);
        setOnDismissListener(this);
    }


    @Override
    public void onDismiss() {
        EventBus.getDefault().unregister(this);
        if (null != mGiftPopWindowDismissListener) {
            mGiftPopWindowDismissListener.onGiftDismiss();
        }
        // With an active combo, the activity builds its own repeat-send view carrying the current
        // sequenceNum so counting goes on outside the popup; otherwise it only shows its existing
        // repeat-send view.
        if (isStartRepeatSendGift && giftItem != null && mGiftPresenter != null) {
            mBaseRoomActivity.periscopeLayout.createRepeatSendGiftView(giftItem, mGiftPresenter, roomOwnerOpenid, sequenceNum);
        } else {
            mBaseRoomActivity.periscopeLayout.showRepeatSendGiftView();
        }
    }

    /**
     * Called by the constructor and again when the gift list finishes loading; each call rebuilds
     * every page and the adapter and clears selectedGiftView. An empty list only logs, leaving the
     * pager as it was.
     */
    private void initViewPager() {

        if (Utils.isEmpty(UserInfoManager.getShowGiftList())) {
            LogUtil.e("GIFT", "PopWindowGiftList->initViewPager:礼物列表为空");
        } else {
            LogUtil.d("GIFT", "PopWindowGiftList->initViewPager:礼物状态:" + UserInfoManager.getGiftStatus());
            // Any status other than 1 shows the loading overlay until a GiftLoadingEvent hides it.
            if (UserInfoManager.getGiftStatus() != 1) {
                showGiftLoading();
            }

            LayoutInflater inflater = LayoutInflater.from(mContext);
            selectedGiftView = null;
            pageList = new ArrayList();

            mTotalPage = GiftManager.getGIftTotalPage();
            // 添加view到恰当的ViewPager页面
            for (int i = 0; i < mTotalPage; i++) {
                View page = inflater.inflate(R.layout.ksyun_gift_list_page2, null);
                pageList.add(page);
            }

            mPageIndicatorView.initIndicator(mTotalPage);
            giftViewPagerAdapter = new GiftViewPagerAdapter(pageList, mContext, this);
            giftViewPager.setAdapter(giftViewPagerAdapter);
            // Keeping all other pages alive preserves their state while swiping; with one or zero
            // pages the value drops below 1, which ViewPager replaces with its default of 1.
            giftViewPager.setOffscreenPageLimit(mTotalPage - 1);
            refreshMoney();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_gift_recharge) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_recharge_entrance_event", "type", "live_room_gift_recharge");
            switchToMyAccount();
        } else if (id == R.id.btn_send_gift) {
            // Greyed and made unclickable at once to block double taps; a posted runnable or the
            // prompt branch below restores it.
            sendGift.setClickable(false);
            sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ksyun_shape_gift_give_grey));
            if (!canSendOrNot) {
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mContext.getResources().getString(R.string.gift_pop_choose), 3500).show();
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ksyun_shape_gift_give));
            } else {
                if(giftItem != null) {
                    LogUtil.d("PopWindowGiftList", "openid: " + roomOwnerOpenid + " giftItem: " + giftItem.getGiftName());
                }

                mGiftPresenter.sendGift(giftItem, roomOwnerOpenid, 1);
                //进行连发
                if (giftItem.getIsContinueSend() == 1 && Utils.isNetworkAvailable(mContext)) {
                    isStartRepeatSendGift = true;
                    handler.postDelayed(runnableContinue, 300);
                } else {
                    handler.postDelayed(runnable, 300);
                }
            }
        } else if (id == R.id.rel_gift_lianfa) {
            // Wraps after 1314: the value is set to 0 and then incremented, so taps send 2, 3 …
            // 1314 and then 1 again.
            if (sequenceNum == 1314) {
                sequenceNum = 0;
            }
            sequenceNum++;
            mGiftPresenter.sendGift(giftItem, roomOwnerOpenid, sequenceNum);
            // Each repeat tap gives the user a fresh ten-second window.
            resetTime();
        } else if (id == R.id.iv_diamond) {
            switchToMyAccount();
        } else if (id == R.id.btn_show_recharge_page) {
            switchToMyAccount();
        } else if (id == R.id.tv_amount_of_diamond) {
            switchToMyAccount();
        } else if (id == R.id.diamond_area) {
            switchToMyAccount();
        }
    }

    private void switchToMyAccount() {
        JumpAccountAtyUtil.jumpChargeAty(mContext);
    }

    private void startRepeatSendTimer() {
        time.start();
    }

    /**
     * Cancelling first makes the countdown restart from the full ten seconds.
     */
    private void resetTime() {
        time.cancel();
        startRepeatSendTimer();
    }

    /**
     * Restores single-send mode; called when the countdown finishes and when the balance is zero
     * after a repeat-capable send.
     */
    public void resetSendBtn() {
        isStartRepeatSendGift = false;
        sendGift.setVisibility(View.VISIBLE);
        gift_lianfa.setVisibility(View.INVISIBLE);
        sendGift.setText(mContext.getString(R.string.present_gift));
        sendGift.setClickable(true);
        time.cancel();
        sequenceNum = 1;
    }

    public void setGiftItem(GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    public void setCanSendOrNot(boolean canSendOrNot) {
        this.canSendOrNot = canSendOrNot;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected: " + position);
        mPageIndicatorView.setSelectedPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnPopWindowGiftListListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Drives the repeat-send button: each tick shows it with the seconds left, and onFinish
     * restores the send button.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            resetSendBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (sendGift == null || gift_lianfa_time == null) {
                return;
            }

            sendGift.setClickable(false);
            sendGift.setVisibility(View.INVISIBLE);
            gift_lianfa.setVisibility(View.VISIBLE);

            // Shows one less than the rounded-up seconds: 9999 ms gives ceil(9.999) − 1 = 9, and
            // 5400 ms gives 6 − 1 = 5.
            int time = (int) Math.ceil(millisUntilFinished / 1000.0) - 1;
            gift_lianfa_time.setText(time + "");

            // With status 0 the repeat button is greyed and unclickable except during the tick
            // whose displayed value is 5, when it turns white and clickable until the next tick.
            if (UserInfoManager.getmSendGiftStatus() == 0) {
                gift_lianfa.setClickable(false);
                gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.bg_gray));
                gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.bg_gray));

                if (time == 5) {
                    gift_lianfa.setClickable(true);
                    gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                    gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                }

            } else if (UserInfoManager.getmSendGiftStatus() == 1) {
                gift_lianfa.setClickable(true);
                gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                UserInfoManager.setmSendGiftStatus(1);

            } else if (UserInfoManager.getmSendGiftStatus() == 2) {
                gift_lianfa.setClickable(false);
                gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                UserInfoManager.setmSendGiftStatus(2);
            }


            // sendGift was checked at the top of onTick, so this re-enables the hidden send button
            // and its background on every tick, ready for when the countdown ends.
            if (sendGift == null) {
                UserInfoManager.setmSendGiftStatus(0);
            } else {
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ksyun_shape_gift_give));
            }
        }
    }

    /**
     * Without user info the balance text keeps its previous value.
     */
    private void refreshMoney() {
        if (UserInfoManager.getUserInfo() == null) {
            return;
        }
        if (tv_money != null) {
            tv_money.setText(String.valueOf(UserInfoManager.getUserInfo().getUserDiamond()));
        }
    }

    /**
     * Like resetSendBtn but leaves isStartRepeatSendGift and the timer alone and uses a literal
     * label; the caller cancels the timer itself.
     */
    private void resetSeqButton() {
        sendGift.setVisibility(View.VISIBLE);
        gift_lianfa.setVisibility(View.INVISIBLE);
        sendGift.setText("赠送");
        sendGift.setClickable(true);
        sequenceNum = 1;
    }

    /**
     * A refresh with attentMessage 1 also ends repeat mode; the balance is refreshed for every
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.OnRefreshMoney event) {
        if (event.attentMessage == 1) {
            resetSeqButton();
            if (time != null) {
                time.cancel();
            }
        }
        refreshMoney();
    }

    /**
     * Cleared on each initViewPager rebuild, since the old page views are discarded.
     */
    private View selectedGiftView;

    public View getSelectedGiftView() {
        return selectedGiftView;
    }

    public void setSelectedGiftView(View selectedGiftView) {
        this.selectedGiftView = selectedGiftView;
    }

    /**
     * Status 0 shows the overlay and any other status hides it; for the gift list, pages are
     * rebuilt first. Load types other than 100 and 101 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.GiftLoadingEvent loadingEvent) {
        LogUtil.d("GIFT", "PopWindowGiftList->onEvent:" + loadingEvent.loadType + " " + loadingEvent.loadStatus);
        switch (loadingEvent.loadType) {
            case 100: // gift list
                if (loadingEvent.loadStatus == 0) {
                    showGiftLoading();
                } else {
                    initViewPager();
                    hideGiftLoading();
                }
                break;
            case 101: // gift images
                if (loadingEvent.loadStatus == 0) {
                    showGiftLoading();
                } else {
                    hideGiftLoading();
                }
                break;
        }
    }

    /**
     * mLoadingRl has a click listener that onClick ignores, so while visible it takes taps meant
     * for the pages beneath.
     */
    public void showGiftLoading() {
        mLoadingRl.setVisibility(View.VISIBLE);
    }

    public void hideGiftLoading() {
        mLoadingRl.setVisibility(View.GONE);
    }

    public void setGiftPopWindowDismissListener(GiftPopWindowDismissListener giftPopWindowDismissListener) {
        mGiftPopWindowDismissListener = giftPopWindowDismissListener;
    }

    /**
     * Lets the owner react each time the popup closes, before the repeat-send hand-off in
     * onDismiss.
     */
    public interface GiftPopWindowDismissListener {
        void onGiftDismiss();
    }
}
