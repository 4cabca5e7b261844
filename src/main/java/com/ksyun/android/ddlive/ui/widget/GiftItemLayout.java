/*
 * Shows one gift notification inside a PeriscopeLayout: showAppearAnimation fills in the sender,
 * gift name and images, sets margins, adds the inflated row to the parent and starts one of two
 * entrance chains. A count above one pops the "X n" badge. Otherwise the row, avatar, name,
 * message and gift image grow in one after another. Both chains end in onHideAnimation, which asks
 * the parent for an OnGiftAnimationEndResult and then fades the row out, removes it, or asks the
 * BaseRoomActivity to show the next gift. onKeyboardEvent moves the row's margins while the soft
 * keyboard opens and closes.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.ui.liveplayer.contract.OnGiftAnimationEndResult;

/**
 * One instance owns one inflated row view and reuses it for each call to showAppearAnimation; the
 * fields set there are read again by the animation callbacks and by onHideAnimation.
 */
public class GiftItemLayout {
    private static final String TAG = GiftItemLayout.class.getSimpleName();
    private RelativeLayout giftLayout;
    /**
     * Milliseconds the row stays fully visible before it fades, unless the gift's animation type
     * is 2.
     */
    private static final int STAY_TIME = 2000;
    /**
     * Milliseconds of the alpha fade from 1 to 0 at the end.
     */
    private static final int DISPEAR_TIME = 500;
    /**
     * Milliseconds of the scale pop on the count badge for a repeated send.
     */
    private static final int SEQ_SHOW_TIME = 300;
    private RelativeLayout gift_anim_bg;
    private SimpleDraweeView gift_sender_kind;
    private SimpleDraweeView gift_sender_headimage;
    private TextView gift_sender_name;
    private TextView gift_sender_msg;
    private TextView gift_sender_numx;
    private TextView gift_sender_num;
    private RelativeLayout gift_num_rel;
    private ImageView giftnum_bg;
    private Context context;
    private PeriscopeLayout parentView;
    /**
     * Slot index from the caller; setLayoutParam gives slot 1 one set of margins and every other
     * value the "up" set, and it is passed back to the parent in onAnimEnd.
     */
    private int position;
    /**
     * Passed back to the parent in onAnimEnd so it can tell which running animation finished.
     */
    private int animationId;
    /**
     * Milliseconds to hold the row, used only when the gift's animation type is 2.
     */
    private int stayDuration;
    private GiftItem giftItem;
    /**
     * Last keyboard state seen by onKeyboardEvent, so a row shown later gets the matching margins.
     */
    private volatile boolean keyboardHiden = true;

    public GiftItemLayout(Context context, PeriscopeLayout parentView) {
        this.context = context;
        this.parentView = parentView;
        // The views must exist before any show call, because showAppearAnimation and
        // onKeyboardEvent use them at once.
        initGiftAnimChild();
    }

    private void initGiftAnimChild() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the row has no layout params until it is added in
        // showAppearAnimation.
        giftLayout = (RelativeLayout) inflater.inflate(
                R.layout.ksyun_gift_anim_item, null);
        this.gift_sender_kind = (SimpleDraweeView) giftLayout
                .findViewById(R.id.gift_sender_kind);
        // Animated parts start INVISIBLE; the entrance chains make each one visible just before it
        // animates in.
        this.gift_sender_kind.setVisibility(View.INVISIBLE);
        this.gift_sender_headimage = (SimpleDraweeView) giftLayout
                .findViewById(R.id.gift_sender_headimage);
        this.gift_sender_headimage.setVisibility(View.INVISIBLE);
        this.gift_anim_bg = (RelativeLayout) giftLayout
                .findViewById(R.id.gift_anim_bg);
        this.gift_sender_name = (TextView) giftLayout
                .findViewById(R.id.gift_sender_name);
        // Long sender names are cut to one line ending in an ellipsis, so the row height stays
        // fixed.
        gift_sender_name.setSingleLine();
        gift_sender_name.setEllipsize(TextUtils.TruncateAt
                .valueOf("END"));
        this.gift_sender_name.setVisibility(View.INVISIBLE);
        this.gift_sender_msg = (TextView) giftLayout
                .findViewById(R.id.gift_sender_msg);
        gift_sender_msg.setVisibility(View.INVISIBLE);
        this.gift_sender_numx = (TextView) giftLayout
                .findViewById(R.id.gift_sender_numx);
        gift_sender_numx.setVisibility(View.INVISIBLE);
        this.gift_sender_num = (TextView) giftLayout
                .findViewById(R.id.gift_sender_num);
        gift_sender_num.setVisibility(View.INVISIBLE);
        this.gift_num_rel = (RelativeLayout) giftLayout
                .findViewById(R.id.gift_num_rel);
        gift_num_rel.setVisibility(View.INVISIBLE);
    }


    /**
     * 连发特效动画
     */
    private void showSequenceAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Keyframes 0, 1, 0.8, 0.5, 1 over 300 ms give four even steps of 75 ms, so the badge
        // pops, shrinks twice and settles at full size.
        ObjectAnimator giftNumBgAnim_X = ObjectAnimator.ofFloat(gift_num_rel, "scaleX",
                0.0f, 1.0f, 0.8f, 0.5f, 1.0f);
        ObjectAnimator giftNumBgAnim_Y = ObjectAnimator.ofFloat(gift_num_rel, "scaleY", 0.0f, 1.0f, 0.8f, 0.5f, 1.0f);
        giftNumBgAnim_X.setDuration(SEQ_SHOW_TIME);
        giftNumBgAnim_Y.setDuration(SEQ_SHOW_TIME);
        animatorSet.playTogether(giftNumBgAnim_X, giftNumBgAnim_Y);
        animatorSet.start();
        // The listener overrides onAnimationEnd, so after the 300 ms pop the row waits 2000 ms and
        // fades over 500 ms.
        animatorSet.addListener(new AnimEndListener(giftLayout, animationId, position) {
            @Override
            public void onAnimationEnd(Animator animation) {
                onHideAnimation(giftLayout, STAY_TIME, DISPEAR_TIME);
            }
        });
    }

    /**
     * 基础特效动画
     *
     */
    private void showBasicAnimation() {
        // The static frame delay is a process-wide setting, so it also applies to every other
        // animator in the app.
        ObjectAnimator.setFrameDelay(25);
        final AnimatorSet set1 = new AnimatorSet();
        // Each step in this chain takes 50 ms and starts in the previous step's end callback: row,
        // then avatar, then name, then message, then gift image, about 250 ms in all before hiding
        // starts.
        anim_gettingBiggerAndDarker(set1, giftLayout, 50);
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gift_sender_headimage.setVisibility(View.VISIBLE);
                AnimatorSet set2 = new AnimatorSet();
                anim_gettingBiggerAndDarker(set2, gift_sender_headimage, 50);
                set2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final AnimatorSet textappear = new AnimatorSet();
                        // The listener below is added to textappear before anim_text_Appear starts
                        // it, so it fires only after the message fade, not after the name fade.
                        anim_text_Appear(textappear, gift_sender_name, gift_sender_msg, 50);// 名称和文本出现动画
                        textappear.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                AnimatorSet giftImageSet = new AnimatorSet();
                                gift_sender_kind
                                        .setVisibility(View.VISIBLE);
                                anim_gettingBiggerAndDarker(giftImageSet,
                                        gift_sender_kind, 50);
                                giftImageSet
                                        .addListener(new AnimatorListenerAdapter() {

                                            @Override
                                            public void onAnimationEnd(
                                                    Animator animation) {
                                                super.onAnimationEnd(animation);

                                                // Type 2 holds the row for the caller's
                                                // stayDuration; every other type holds it for the
                                                // fixed STAY_TIME.
                                                if (giftItem.getGiftAnimationType() == 2) {

                                                    // An alpha change from 1 to 1 leaves the avatar as
                                                    // it is; it only serves as a timer that ends
                                                    // stayDuration plus 10 ms later.
                                                    ObjectAnimator anim = ObjectAnimator.ofFloat(gift_sender_headimage, "alpha", 1,
                                                            1f);
                                                    anim.setDuration(10);
                                                    anim.setStartDelay(stayDuration);

                                                    anim.addListener(new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            // The hold has already run in the timer above, so
                                                            // the fade starts at once.
                                                            onHideAnimation(giftLayout, 0, DISPEAR_TIME);
                                                        }
                                                    });
                                                    anim.start();
                                                } else {
                                                    onHideAnimation(giftLayout, STAY_TIME, DISPEAR_TIME);
                                                }
                                            }
                                        });
                            }
                        });
                    }

                });
            }
        });

    }

    /**
     * Hiding depends on the parent's answer: with a null result or an unknown type nothing is
     * faded or removed here, and the row stays in the parent.
     */
    private void onHideAnimation(final ViewGroup view, final int stayTime, final int animTime) {

        // Asks the parent with flag 2 before any fade starts; case 0 below reports again with flag
        // 1 once the row is gone.
        final OnGiftAnimationEndResult result = parentView.onAnimEnd(animationId, position, 2);

        //根据返回值判断动画显示
        if (result != null) {
            // Cases 0 and 1 both hold for stayTime and fade for animTime, then remove the view;
            // case 2 removes the row at once with no fade.
            switch (result.getType()) {
                case 0:
                    anim_staySomeTimeThengettingDisappear(giftLayout, stayTime, animTime).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removal must come before the second onAnimEnd so the parent is told
                            // only once the row has left the screen.
                            parentView.removeView(view);
                            parentView.onAnimEnd(animationId, position, 1);
                        }
                    });
                    break;
                // After the fade the context is cast to BaseRoomActivity to start the queued gift
                // from the result, so the context passed in must be that activity.
                case 1:
                    anim_staySomeTimeThengettingDisappear(giftLayout, stayTime, animTime).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            parentView.removeView(view);
                            ((BaseRoomActivity) context).showAnimation(result.getGiftItem(), result.getSequenceNum(), result.getSenderName(), result.getSenderUrl(), result.getPosition(), result.getAnimationId());
                        }
                    });
                    break;
                case 2:
                    // The next gift replaces this one at once, with no stay and no fade.
                    parentView.removeView(giftLayout);
                    ((BaseRoomActivity) context).showAnimation(result.getGiftItem(), result.getSequenceNum(), result.getSenderName(), result.getSenderUrl(), result.getPosition(), result.getAnimationId());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Gift动画的显示  信息,图片，
     *
     * @param sequenceNum
     * @param senderName
     * @param position
     * @param animationId
     * @param stayDuration
     */
    public void showAppearAnimation(final GiftItem giftItem, int sequenceNum, String senderName, String senderUrl, int position, int animationId, int stayDuration) {
        // These fields must be set before any animation starts, because the callbacks and
        // setLayoutParam read them later.
        this.position = position;
        this.animationId = animationId;
        this.stayDuration = stayDuration;
        this.giftItem = giftItem;
        setGift_anim_kindImage(giftItem);
        setGift_anim_msg_content(giftItem);
        gift_sender_name.setText(senderName + "");
        // A previous fade leaves the row at alpha 0, so a reused instance would stay invisible
        // without this reset.
        giftLayout.setAlpha(1f);
        // The sender's avatar is loaded only when the URL contains "http:" or "https:". Otherwise an
        // empty URL is passed and only the 50-size default avatar shows.
        if (!TextUtils.isEmpty(senderUrl) && (senderUrl.contains("http:") || senderUrl.contains("https:"))) {
            ImageLoader.loadImageWithHolder(gift_sender_headimage, senderUrl, context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);

        } else {
            ImageLoader.loadImageWithHolder(gift_sender_headimage, "", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }
        // New params each time: full width and the simple_anim_height dimension as height, with
        // margins set next from the slot and the last keyboard state.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.simple_anim_height));

        setLayoutParam(params, keyboardHiden);

        // For example, sequenceNum 3 shows "X 3" with all parts visible and only the badge pops;
        // 1, 0 or a negative count runs the full basic entrance.
        if (sequenceNum > 1) {// 连发
            setAnimChildVisible();
            setLianFaVisible();
            gift_sender_num.setText("X " + sequenceNum);
            parentView.addView(giftLayout, params);
            showSequenceAnimation();
        } else {// 单发
            // Count views are hidden for a single send, in case this instance showed a repeated
            // send before.
            giftLayout.setVisibility(View.VISIBLE);
            setAnimChildInVisible();
            parentView.addView(giftLayout, params);
            showBasicAnimation();
        }
    }

    /**
     * 逐渐变大然后变暗的动画
     *
     * @param set
     * @param view
     */
    private void anim_gettingBiggerAndDarker(AnimatorSet set, View view,
                                             int duration) {
        // Alpha goes 0 to 1 while scale overshoots to 1.2 and settles at 1, so the view fades in
        // with a small bounce.
        ObjectAnimator anim_aphla = ObjectAnimator.ofFloat(view, "alpha", 0f,
                1f);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 0.0f,
                1.2f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f,
                1.2f, 1.0f);
        set.playTogether(anim_aphla, anim1, anim2);
        set.setDuration(duration);
        // The set starts here, so callers only add their end listeners after this call returns.
        set.start();
    }


    /**
     * 文本的出现动画
     *
     * @param set
     */
    private void anim_text_Appear(final AnimatorSet set, final View view_name, final View view_msg, final int duration) {
        // The name fades in on its own animator; the caller's set is filled and started only when
        // that ends, so the set's listeners mark the end of both fades.
        view_name.setVisibility(View.VISIBLE);
        ObjectAnimator anim_aphla = ObjectAnimator.ofFloat(view_name, "alpha",
                0f, 1f);
        anim_aphla.setDuration(duration);
        anim_aphla.start();

        anim_aphla.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                view_msg.setVisibility(View.VISIBLE);
                ObjectAnimator anim_aphla = ObjectAnimator.ofFloat(view_msg, "alpha",
                        0f, 1f);

                // Uses play on the set passed in, so callers must hand in an empty set that has
                // not started yet.
                set.play(anim_aphla);
                set.setDuration(duration);
                set.start();
            }
        });

    }


    /**
     * 待一定时间之后的文本消失动画
     *
     * @param view
     * @param duration
     */
    private ObjectAnimator anim_staySomeTimeThengettingDisappear(View view, int duration, int animDisappearTime) {
        ObjectAnimator anim_aphla = ObjectAnimator.ofFloat(
                view, "alpha", 1f, 0f);
        // The start delay is the stay time, so the row stays fully visible that long before the
        // fade begins.
        anim_aphla.setStartDelay(duration);
        anim_aphla
                .setDuration(animDisappearTime);
        // Returned already started; callers attach the end listener that removes the view.
        anim_aphla.start();
        return anim_aphla;
    }

    /**
     * 设置文本内容送出的Gift
     *
     * @param positiongift
     */
    private void setGift_anim_msg_content(GiftItem positiongift) {
        // The message is the send_a_gift string followed directly by the gift name, with no
        // separator added here.
        this.gift_sender_msg.setText(context.getString(R.string.send_a_gift) + positiongift.getGiftName());
    }

    /**
     * 设置Gift动画的Gift
     *
     * @param positiongift
     */
    private void setGift_anim_kindImage(GiftItem positiongift) {
        ImageLoader.loadImage(gift_sender_kind, positiongift.getGiftUrl());
    }


    /**
     * Used for repeated sends, where every part shows at once with no entrance chain.
     */
    private void setAnimChildVisible() {
        giftLayout.setVisibility(View.VISIBLE);
        gift_anim_bg.setVisibility(View.VISIBLE);
        gift_sender_headimage.setVisibility(View.VISIBLE);
        gift_sender_name.setVisibility(View.VISIBLE);
        gift_sender_msg.setVisibility(View.VISIBLE);
        gift_sender_kind.setVisibility(View.VISIBLE);
        if (giftnum_bg != null) {
            giftnum_bg.setVisibility(View.VISIBLE);
        }
        if (gift_sender_numx != null) {
            gift_sender_numx.setVisibility(View.VISIBLE);
        }
        if (gift_sender_num != null) {
            gift_sender_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also sets gift_num_rel alpha back to 1 for single sends.
     */
    private void setAnimChildInVisible() {
        if (gift_num_rel != null) {
            gift_num_rel.setVisibility(View.INVISIBLE);
            gift_num_rel.setAlpha(1.0f);
        }
        if (giftnum_bg != null) {
            giftnum_bg.setVisibility(View.INVISIBLE);
        }
        if (gift_sender_numx != null) {
            gift_sender_numx.setVisibility(View.INVISIBLE);
        }
        if (gift_sender_num != null) {
            gift_sender_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the count badge and its two labels for a repeated send.
     */
    private void setLianFaVisible() {
        gift_num_rel.setVisibility(View.VISIBLE);
        gift_sender_numx.setVisibility(View.VISIBLE);
        gift_sender_num.setVisibility(View.VISIBLE);
    }

    public void onKeyboardEvent(KsyunEventBus.EventSoftKeyboardStatus eventSoftKeyboardStatus) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                giftLayout.getLayoutParams();

        // The params are null until the row has been added to the parent, so an event before the
        // first show changes neither margins nor keyboardHiden.
        if (params != null) {
            switch (eventSoftKeyboardStatus.status) {
                // Status 0 means the keyboard is hidden and 1 means it is open; any other status
                // leaves margins and the flag unchanged.
                case 0:
                    setLayoutParam(params, true);
                    keyboardHiden = true;
                    break;
                case 1:
                    setLayoutParam(params, false);
                    keyboardHiden = false;
                    break;
            }
            // Runs after the margins change for any status, as long as the params are not null.
            giftLayout.invalidate();
        }
    }

    /**
     * 设置GiftLayout的LayoutParam
     *
     * @param params
     * @param hide
     */
    private void setLayoutParam(RelativeLayout.LayoutParams params, boolean hide) {
        // The left and right margins depend only on the slot; the keyboard state changes the top
        // margin and the bottom margin.
        if (hide) { //隐藏键盘
            if (position == 1) {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleft),
                        context.getResources().getDimensionPixelSize(R.dimen.animmargintop),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroght),
                        context.getResources().getDimensionPixelSize(R.dimen.marginbottom));
            } else {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleftup),
                        context.getResources().getDimensionPixelSize(R.dimen.animmargintopup),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup),
                        context.getResources().getDimensionPixelSize(R.dimen.marginbottomup));
            }


        } else {//弹出键盘
            // With the keyboard open the top margin comes from the keyboard dimensions and the
            // bottom margin is halved with integer division, for example 25 px becomes 12 px.
            if (position == 1) {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleft),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginbottomdown_keyboard_hide),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroght),
                        context.getResources().getDimensionPixelSize(R.dimen.marginbottom) / 2);
            } else {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleftup),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginbottomup_keyboard_hide),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup),
                        context.getResources().getDimensionPixelSize(R.dimen.marginbottomup) / 2);
            }

        }
    }


    /**
     * tools class you can ignor
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        /**
         * Keeps the row view and copies of animationId and position taken when the listener is
         * built, so later show calls do not change them.
         */
        private View target;
        int animationId;
        int position;

        public AnimEndListener(View target, int animationId, int position) {
            this.target = target;
            this.animationId = animationId;
            this.position = position;
        }

        /**
         * Only calls the adapter; the anonymous subclass in showSequenceAnimation overrides this
         * to start hiding.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    }


}
