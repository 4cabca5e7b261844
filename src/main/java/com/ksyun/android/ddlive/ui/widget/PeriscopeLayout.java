/*
 * Hosts a live room's overlay effects: floating like hearts, gift banners, a full-screen GIF for
 * some gifts, two bullet-comment slots and a countdown button for resending the last gift.
 * addHeart puts hearts into a queue and launches them no faster than one per QUEUE_DURATION ms.
 * Each heart fades and scales in, then rises along a curve while fading out, and is removed when
 * it ends. Gift and bullet-comment work goes to GiftItemLayout and DamuakuItemLayout slots created
 * on first use, which report back through onAnimEnd and onDamuakuAniamtionEnd to the hosting
 * BaseRoomActivity. Soft keyboard changes arrive through EventBus and are forwarded to the slots,
 * while one shared CountDownTimer drives the resend button's progress ring and removes the button
 * when it runs out.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.OnGiftAnimationEndResult;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All effect coordinates are fractions of mWidth and mHeight, so heart and button positions only
 * make sense after the first measure pass; before it they resolve to zero.
 */
public class PeriscopeLayout extends RelativeLayout implements SimpleAdapter.ViewBinder {
    Context context;
    private Interpolator line = new LinearInterpolator();
    private Interpolator acc = new AccelerateInterpolator();
    private Interpolator dce = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    /**
     * Holds only the linear interpolator, so random.nextInt(1) in getClickLikeAnimator always
     * picks index 0.
     */
    private Interpolator[] mInterpolators;
    private Drawable[] drawables;
    private static final String TAG = "PeriscopeLayout";
    /**
     * Intrinsic size of the first heart drawable, used only to size lp.
     */
    private int dHeight, dWidth;
    /**
     * Static handler that schedules hiding the GIF view after it has played.
     */
    private static Handler handler = new Handler();
    private Random random = new Random();
    /**
     * Latest measured size, refreshed in onMeasure; every start, end and control point of a heart
     * path is derived from these.
     */
    private int mWidth, mHeight;
    /**
     * Countdown length in ms for the resend button, also used as the maximum of its progress ring.
     */
    private static final int DURATION = 9000;
    /**
     * Base unit in ms for a heart's entrance, which lasts 4 to 6 units, that is 200 to 300 ms.
     */
    private static final int INTERVAL = 50;
    /**
     * Minimum gap in ms between two heart launches; queued hearts are released at this pace.
     */
    private static final int QUEUE_DURATION = 200;
    /**
     * Two slots of each kind, indexed by the position argument, so position must be 0 or 1.
     */
    private GiftItemLayout[] giftItemLayouts = new GiftItemLayout[2];
    private DamuakuItemLayout[] damuakuItemLayouts = new DamuakuItemLayout[2];
    private RelativeLayout.LayoutParams lp;
    /**
     * mHeartsList holds every heart still attached, whether waiting or animating; mHeartsQueue
     * holds only hearts not yet launched. A heart leaves the queue when launched and leaves the
     * list when its animation ends.
     */
    private List<ImageView> mHeartsList = new ArrayList<>();
    private Queue<ImageView> mHeartsQueue = new LinkedList<>();
    /**
     * Last combo count sent from the resend button; set by createRepeatSendGiftView and advanced
     * on each click.
     */
    private int sequenceNum = 1;
    GiftRoundProgressBar mProgressbar;
    /**
     * Upper bound for random drawable picks, set together with the drawables array so nextInt
     * never indexes past its end.
     */
    public  int  randomFlag;

    public PeriscopeLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Called by every constructor. Loads the heart drawables, sizes lp from the first one and
     * registers for EventBus. The margins computed here read mWidth and mHeight, which are still
     * zero before measuring.
     */
    private void init() {
        Drawable pl1 = getResources().getDrawable(R.mipmap.ksyun_pl_1);
        Drawable pl2 = getResources().getDrawable(R.mipmap.ksyun_pl_2);
        Drawable pl3 = getResources().getDrawable(R.mipmap.ksyun_pl_3);
        Drawable pl4 = getResources().getDrawable(R.mipmap.ksyun_pl_4);
        Drawable pl5 = getResources().getDrawable(R.mipmap.ksyun_pl_5);
        Drawable pl6 = getResources().getDrawable(R.mipmap.ksyun_pl_6);
        Drawable pl7 = getResources().getDrawable(R.mipmap.ksyun_pl_7);
        Drawable qtBone   = getResources().getDrawable(R.mipmap.ksyun_pl_qiutian_bone);
        // Both branches set the array length and randomFlag together; only the first branch
        // allocates and fills an eighth slot.
        if("mitaoxiu".equals("qiutian")) {
            drawables = new Drawable[8];
            randomFlag=8;
             drawables[7] = qtBone;  //如果是秋田  插入秋田的骨头图标
        }else{
            drawables = new Drawable[7];
            randomFlag=7;
        }
        drawables[0] = pl1;
        drawables[1] = pl2;
        drawables[2] = pl3;
        drawables[3] = pl4;
        drawables[4] = pl5;
        drawables[5] = pl6;
        drawables[6] = pl7;
        dHeight = pl1.getIntrinsicHeight();
        dWidth = pl1.getIntrinsicWidth();
        lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        lp.topMargin = getBeginningX();
        lp.leftMargin = getBeginningY();
        mInterpolators = new Interpolator[1];
        mInterpolators[0] = line;
        // Registers at construction; onAttachedToWindow registers again only after a detach has
        // unregistered.
        EventBus.getDefault().register(this);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because init has already registered, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the attach registration so a detached layout receives no keyboard events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * True for QUEUE_DURATION ms after a heart animation starts; while it is set, new hearts wait
     * in the queue instead of launching.
     */
    private boolean isStart;

    /**
     * On rapid taps the first heart launches at once; taps within the next 200 ms are queued, and
     * the start listener releases them one every 200 ms.
     */
    public void addHeart(boolean isDelayed) {
        if (isStart) {
            addClickLikeImgToQueue();
        } else {
            createClickLikeView();
            startCLickLikeAnim();
        }
    }

    /**
     * Builds one heart_size square heart with a random drawable, places it at the start point,
     * hides it until launch and adds it to both the queue and the list. addView at index 2 needs
     * at least two existing children and draws hearts above those two but below children with
     * higher indices.
     */
    private void createClickLikeView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawables[random.nextInt(randomFlag)]);
        int heardSize = getResources().getDimensionPixelSize(R.dimen.heart_size);
        LayoutParams params = new LayoutParams(
                heardSize,
                heardSize);
        imageView.setLayoutParams(params);
        imageView.setX(getBeginningX());
        imageView.setY(getBeginningY());
        imageView.setVisibility(View.INVISIBLE);
        mHeartsQueue.add(imageView);
        mHeartsList.add(imageView);
        addView(imageView, 2);
        LogUtil.d("CLICK_LIKE",TAG +"->createClickLikeView: 当前队列个数"+mHeartsQueue.size());

    }

    /**
     * Launches the oldest queued heart, if any. Its start listener schedules the next call, so a
     * non-empty queue drains itself one heart per QUEUE_DURATION, and an empty poll ends the
     * chain.
     */
    private void startCLickLikeAnim() {
        ImageView imageView = mHeartsQueue.poll();
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            Animator set = getClickLikeAnimator(imageView);
            set.addListener(new HeartAnimEndListener(imageView));
            set.start();
            LogUtil.d("CLICK_LIKE", TAG+"->startCLickLikeAnim:执行动画,点赞队列剩余:"+mHeartsQueue.size());
        } else {
            LogUtil.d("CLICK_LIKE", TAG+"->startCLickLikeAnim: 点赞队列为空");
        }
    }

    private class HeartAnimEndListener extends AnimatorListenerAdapter {
        private ImageView target;

        HeartAnimEndListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            isStart = true;
            // Each launch schedules exactly one follow-up. When the follow-up finds the queue
            // empty, isStart stays false, so the next tap launches directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isStart = false;
                    startCLickLikeAnim();
                }
            }, QUEUE_DURATION);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removing the heart from both the view tree and mHeartsList releases it once its fade
            // has finished.
            removeView(target);
            mHeartsList.remove(target);
        }
    }

    private void addClickLikeImgToQueue() {
        // Caps waiting hearts: a queue of 100 still accepts one more and reaches 101; at 101,
        // further taps are only logged.
        if (mHeartsQueue.size() <= 100) {
            createClickLikeView();
        } else {
            LogUtil.e("CLICK_LIKE",TAG+"->addClickLikeImgToQueue: 点赞个数数超过上限"+mHeartsQueue.size());
        }
    }

    /**
     * Detaches every heart still tracked, whether queued or in flight.
     */
    private void removeAllHearts() {
        if (mHeartsList == null || mHeartsList.size() == 0)
            return;
        for (ImageView heart : mHeartsList) {
            removeView(heart);
        }
        LogUtil.d("CLICK_LIKE",TAG+"->removeAllHearts: 移除所有点赞效果");
    }

    /**
     * Chains the entrance and the curved rise; the second playSequentially call sets the order,
     * entrance first. Setting the interpolator on the outer set applies it to both children, so
     * both run linearly.
     */
    private Animator getClickLikeAnimator(View target) {
        final AnimatorSet set = getEnterAnimator(target);
        final ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(set);
        finalSet.playSequentially(set, bezierValueAnimator);
        finalSet.setInterpolator(mInterpolators[random.nextInt(1)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private AnimatorSet getEnterAnimator(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.3f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        // 4 + nextInt(3) gives 4, 5 or 6 units, that is 200, 250 or 300 ms.
        enter.setDuration(INTERVAL * (4 + random.nextInt(3)));
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    /**
     * Start point at 4/5 of the width and 6/7 of the height; a 1080x1400 layout gives (864, 1200).
     */
    private int getBeginningX() {
        return mWidth * 4 / 5;
    }

    private int getBeginningY() {
        return mHeight * 6 / 7;
    }

    /**
     * End x lies right of the start by 0 to heart_size minus one pixel; end y is 2/7 of the
     * height, 400 for a height of 1400.
     */
    private int getEndingX() {
        return (mWidth * 4 / 5) + random.nextInt(getResources().getDimensionPixelSize(R.dimen.heart_size));
    }

    private int getEndingY() {
        return mHeight * 2 / 7;
    }

    /**
     * Moves the view from the start point to the end point, passing the evaluator the upper
     * control point (3/7 height) first and the lower one (5/7 height) second. The duration is 5, 6
     * or 7 times 400 ms, that is 2000 to 2800 ms.
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(getBeginningX(), getBeginningY()), new PointF(getEndingX(), getEndingY()));
        animator.addUpdateListener(new BezierListener(target));
        animator.setTarget(target);
        animator.setDuration((random.nextInt(3) + 5) * 400);
        return animator;
    }

    /**
     * Applies each evaluated point to the view and fades it in step with progress: halfway through
     * it is at alpha 0.5, and it reaches full transparency just before onAnimationEnd removes it.
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Control point x lies within heart_shake_size of 4/5 of the width, on a random side. y is 5/7
     * of the height for scale 1 and 3/7 for scale 2 (1000 and 600 for a height of 1400); any other
     * scale leaves y at 0.
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        if (Math.random() < .5) {
            pointF.x = mWidth * 4 / 5 + random.nextInt(getResources().getDimensionPixelSize(R.dimen.heart_shake_size));
        } else {
            pointF.x = mWidth * 4 / 5 - random.nextInt(getResources().getDimensionPixelSize(R.dimen.heart_shake_size));
        }
        switch (scale) {
            case 1:
                pointF.y = mHeight * 5 / 7;
                break;
            case 2:
                pointF.y = mHeight * 3 / 7;
                break;
        }
        return pointF;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean isHandled = false;
        if (view instanceof ImageView && data instanceof Bitmap) {
            ImageView imageView = (ImageView) view;
            Bitmap bmp = (Bitmap) data;
            imageView.setImageBitmap(bmp);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Creates the slot's DamuakuItemLayout on first use and reuses it afterwards, so each position
     * animates its comments through one instance.
     */
    public void showDamukuAnimation(int position, DamuakuContract.DamuakuItem item, int playMode) {
        if (damuakuItemLayouts[position] == null) {
            damuakuItemLayouts[position] = new DamuakuItemLayout(context, this);
        }
        damuakuItemLayouts[position].showDamuakuAnimation(position, item, playMode);
    }

    /**
     * 显示礼物动画
     */
    public void showGiftAnimation(final GiftItem giftItem, final int sequenceNum, final String senderName, final String avatarUrl, final int position, final int animationId) {
        // Type 2 plays the full-screen GIF first, which then starts the banner with the GIF's
        // duration as stay time; every other type shows the banner at once with a stay time of 0.
        if (giftItem.getGiftAnimationType() == 2) {
            frameAnim(giftItem, sequenceNum, senderName, avatarUrl, position, animationId);
        } else {
            showOnScreenAnimation(giftItem, sequenceNum, senderName, avatarUrl, position, animationId, 0);
        }
    }

    public void frameAnim(final GiftItem giftItem, final int sequenceNum, final String senderName, final String avatarUrl, final int position, final int animationId) {
        //根据屏幕宽度设置动画view大小
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Needs big_anim and relativeLayout_big_anim among this layout's descendants; if either is
        // missing, findViewById returns null and the next call on it fails.
        final SimpleDraweeView img3 = (SimpleDraweeView) findViewById(R.id.big_anim);
        img3.setVisibility(VISIBLE);
        RelativeLayout relativeLayout_big_anim = (RelativeLayout) findViewById(R.id.relativeLayout_big_anim);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout_big_anim.getLayoutParams();
        // Pins the container to the top and squares it to the display width, so the GIF spans the
        // full screen width.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.width = width;
        params.height = width;

        String animationUri = giftItem.getLocalUri();
        LogUtil.d("GIFT", TAG + "->frameAnim:" + animationUri + " id:" + giftItem.getGiftId() + " name:" + giftItem.getGiftName());

        // The callback fires once the GIF's duration is known; the banner's stay time is set to
        // that duration, and the GIF view is hidden 100 ms later, so a 3000 ms GIF is hidden at
        // 3100 ms.
        ImageLoader.loadGifImage(img3, animationUri, new ImageLoader.ImageDurationGetListener() {
            @Override
            public void animationDurationGet(int duration) {
                showOnScreenAnimation(giftItem, sequenceNum, senderName, avatarUrl, position, animationId, duration);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img3.setVisibility(INVISIBLE);
                    }
                }, duration + 100);
            }
        });
    }

    /**
     * Creates the slot's GiftItemLayout on first use; a stayDuration of 0 comes from gifts without
     * a GIF.
     */
    public void showOnScreenAnimation(final GiftItem giftItem, int sequenceNum, final String senderName, final String avatarUrl, int position, final int animationId, int stayDuration) {
        if (giftItemLayouts[position] == null) {
            giftItemLayouts[position] = new GiftItemLayout(context, this);
        }
        giftItemLayouts[position].showAppearAnimation(giftItem, sequenceNum, senderName, avatarUrl, position, animationId, stayDuration);
    }


    private Animator getGiftAnimator(View target) {
        final AnimatorSet set = getGiftEnterAnimtor(target);
        final ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(set);
        finalSet.playSequentially(set, bezierValueAnimator);
        finalSet.setInterpolator(mInterpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    /**
     * Gift variant of the entrance: a fixed 500 ms, starting from alpha 0.2 instead of 0.3.
     */
    private AnimatorSet getGiftEnterAnimtor(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSoftKeyboardStatus(KsyunEventBus.EventSoftKeyboardStatus eventSoftKeyboardStatus) {
        // Forwards the keyboard state only to gift slots that already exist.
        for (int i = 0; i < giftItemLayouts.length; i++) {
            if (giftItemLayouts[i] != null) {
                giftItemLayouts[i].onKeyboardEvent(eventSoftKeyboardStatus);
            }
        }
        for (int i = 0; i < damuakuItemLayouts.length; i++) {
            if (damuakuItemLayouts[i] != null) {
                damuakuItemLayouts[i].onKeyboardEvent(eventSoftKeyboardStatus);
            } else {
                // Creates any missing bullet-comment slot so both slots know the keyboard state
                // before their first comment.
                damuakuItemLayouts[i] = new DamuakuItemLayout(context, this);
                damuakuItemLayouts[i].onKeyboardEvent(eventSoftKeyboardStatus);
            }
        }
    }

    /**
     * Both callbacks cast context to BaseRoomActivity, so this layout must be created with that
     * activity as its context; any other context throws ClassCastException.
     */
    public OnGiftAnimationEndResult onAnimEnd(int animationId, int position, int type) {
        return ((BaseRoomActivity) context).onAnimEnd(animationId, position, type);
    }

    public void onDamuakuAniamtionEnd(int position) {
        ((BaseRoomActivity) context).onDamuakuAnimationEnd(position);
    }

    /**
     * The single resend button currently shown; each createRepeatSendGiftView call replaces it.
     */
    View giftView;
    /**
     * Ticks every countDownInterval ms to shrink the resend button's ring and removes the button
     * when time runs out.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            removeRepeatSendGiftView();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            LogUtil.d(TAG, "TimeCount->onTick:倒计时:" + millisUntilFinished);
            // Remaining ms against a maximum of DURATION, so the ring runs from full at 9000 to
            // empty; a 50 ms interval gives about 180 updates.
            mProgressbar.setProgress((int) millisUntilFinished);
        }
    }

    /**
     * Restarts the countdown, replaces any earlier button, fills in the gift image and price, and
     * wires a click to resend. mProgressbar is assigned here before any tick can use it.
     */
    public void createRepeatSendGiftView(final GiftItem giftItem, final GiftPresenter giftPresenter, final int roomOwnerOpenid, int clickNum) {
        resetTimer();
        this.sequenceNum = clickNum;
        if (giftView != null) {
            removeView(giftView);
        }
        giftView = LayoutInflater.from(getContext()).inflate(R.layout.ksyun_pop_repeat_send_gift, null);
        int heardSize = getResources().getDimensionPixelSize(R.dimen.app_80dp);
        LayoutParams params = new LayoutParams(heardSize, heardSize);
        giftView.setLayoutParams(params);

        // Right-aligned with a 16 dp margin and its bottom edge at 6/7 of the height; a width of
        // 1080, size 240 and margin 48 give x = 792.
        giftView.setX(mWidth - heardSize - Utils.dp2px(getContext(), 16));
        giftView.setY(mHeight * 6 / 7 - heardSize);

        SimpleDraweeView giftImg = (SimpleDraweeView) giftView.findViewById(R.id.pop_repeat_send_gift_sdv);
        TextView giftPrice = (TextView) giftView.findViewById(R.id.pop_repeat_send_gift_price_tv);
        ImageLoader.loadImage(giftImg, giftItem.getGiftUrl());
        giftPrice.setText("" + giftItem.getGiftFictitiousPrice());

        mProgressbar = (GiftRoundProgressBar) giftView.findViewById(R.id.pop_repeat_send_gift_rpb);
        mProgressbar.setRoundWidth(14);// 设置圆环的宽度
        mProgressbar.setCricleProgressColor(getResources().getColor(R.color.live_primary_colors)); // 设置进度的颜色
        mProgressbar.setCricleColor(getResources().getColor(R.color.ksyun_color_black_30));
        mProgressbar.setTextIsDisplayable(false);// 是否显示中间的进度
        mProgressbar.setMax(DURATION);


        mProgressbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The combo count wraps after 1314: the click after 1314 sends 1.
                if (sequenceNum == 1314) {
                    sequenceNum = 0;
                }
                sequenceNum++;
                giftPresenter.sendGift(giftItem, roomOwnerOpenid, sequenceNum);
                // Each resend restarts the full countdown, so the button stays while the user
                // keeps clicking.
                resetTimer();
            }
        });
        addView(giftView);
    }

    /**
     * One timer instance is reused for every button; CountDownTimer.start runs the full duration
     * again each time.
     */
    TimeCount timer = new TimeCount(DURATION, 50);
    /**
     * True from startTimer until the countdown finishes and removeRepeatSendGiftView clears it.
     */
    private boolean isStartTimer;


    /**
     * Cancels a running countdown before starting a new one, so only one sequence of ticks drives
     * the ring.
     */
    private void resetTimer() {
        if (isStartTimer) {
            timer.cancel();
        }
        startTimer();
    }

    private void startTimer() {
        isStartTimer = true;
        timer.start();
    }

    public void showRepeatSendGiftView() {
        if (giftView != null) {
            // Shows the button only while a countdown is running; after expiry it has been removed
            // and must be recreated.
            if (isStartTimer) {
                giftView.setVisibility(VISIBLE);
            }
        }
    }

    public void hideRepeatSendGiftView() {
        if (giftView != null) {
            // GONE keeps the button attached but takes it out of layout until
            // showRepeatSendGiftView.
            giftView.setVisibility(GONE);
        }
    }

    /**
     * Clearing the flag stops showRepeatSendGiftView from revealing a button that has expired.
     */
    public void removeRepeatSendGiftView() {
        isStartTimer = false;
        removeView(giftView);
    }

    /**
     * Clears both the hearts and the resend button together.
     */
    public void slideRemoveAllViews() {
        removeAllHearts();
        removeRepeatSendGiftView();
    }

}
