/*
 * Drives one comment row that flies across a PeriscopeLayout. The constructor inflates the row
 * (avatar, styled sender name, comment) once. showDamuakuAnimation attaches it to the parent and
 * fills it, then executeAnimation slides it from the right edge past the left over 11 seconds,
 * detaches it and reports which lane finished. setLayoutParam places the row by lane and by
 * soft-keyboard state, and onKeyboardEvent moves a row that is already laid out when that state
 * changes. showDamuakuAnimation must run before executeAnimation, which reads item.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

public class DamuakuItemLayout {
    public static final String TAG = "DamuakuItemLayout";
    private Context context;
    private PeriscopeLayout parentView;

    //弹幕item 动态布局
    private RelativeLayout damukuaLayout;
    //弹幕发送者头像和用户名字
    private SimpleDraweeView sdAvatar;
    private TextView tvSenderName;
    //弹幕评论
    private TextView tvComment;
    /**
     * Keyboard state remembered between calls; it stays true until a 'shown' event arrives and
     * picks the margin set used on the next show.
     */
    private  volatile boolean keyboardHiden = true;

    /**
     * Lane of the current show: 1 is the lower lane, and any other value is the higher one (see
     * setLayoutParam).
     */
    private int position;
    private  DamuakuContract.DamuakuItem item;

    /**
     * Both ids are read once here and compared with each item in showDamuakuAnimation to pick the
     * name style.
     */
    private int businessId;
    private int openId;
    public static final int ANIMATION_DURATION = 11000;
    public DamuakuItemLayout(Context context, PeriscopeLayout parentView) {
        this.context = context;
        this.businessId = UserInfoManager.getBusinessId();
        this.openId = UserInfoManager.getUserInfo().getUserId();
        this.parentView = parentView;
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row has no LayoutParams until its first addView;
        // showDamuakuAnimation and onKeyboardEvent rely on that null.
        damukuaLayout = (RelativeLayout) inflater.inflate(R.layout.ksyun_damuaku_item, null);
        sdAvatar = (SimpleDraweeView) damukuaLayout.findViewById(R.id.damuaku_sender_headimage);
        tvSenderName = (TextView) damukuaLayout.findViewById(R.id.damuaku_sender_name);
        tvComment = (TextView) damukuaLayout.findViewById(R.id.tv_damuaku_comment);
    }

    /**
     * 显示弹幕动画
     */
    public  void  showDamuakuAnimation(int position,  DamuakuContract.DamuakuItem item, int playMode){
        LogUtil.d(TAG,"showDamuku animation"+item);
        this.position = position;
        this.item = item;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.damukuaLayout.getLayoutParams();

        if(params != null){
            setLayoutParam(params, keyboardHiden);
        }else {
            params = new RelativeLayout.LayoutParams(context.getResources().
                    getDimensionPixelSize(R.dimen.app_360dp),
                    context.getResources().getDimensionPixelSize
                            (R.dimen.damuaku_item_height));
            setLayoutParam(params, keyboardHiden);
        }
        // A view can have only one parent, so the previous run's end listener must have removed
        // the row before this is called again.
        parentView.addView(damukuaLayout, params);
        parentView.invalidate();

        SpannableStringBuilder chatBuilder = new SpannableStringBuilder();
        SpannableStringBuilder commentBuilder = new SpannableStringBuilder();

        // Example: a sender from the same business shows as a bold name only; a sender from
        // another business gets a red '* ' before the name, unless the sender's openId is the
        // current user's.
        if (businessId == item.getBusinessId()) {
            SpannableStringBuilder str_username = new SpannableStringBuilder(item.getSenderName());
            StyleSpan span = new StyleSpan(Typeface.BOLD); //加粗
            str_username.setSpan(span, 0, str_username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            str_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)),
                    0,str_username.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            chatBuilder.append(str_username);
        } else {
            SpannableStringBuilder str_star_damuaku = new SpannableStringBuilder("* ");
            str_star_damuaku.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)),
                    0,str_star_damuaku.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder str_username = new SpannableStringBuilder(item.getSenderName());
            StyleSpan span = new StyleSpan(Typeface.BOLD); //加粗
            str_username.setSpan(span, 0, str_username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            str_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)),
                    0,str_username.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (item.getOpenId() == openId) {
                chatBuilder.append(str_username);
            } else {
                chatBuilder.append(str_star_damuaku).append(str_username);
            }
        }

        SpannableStringBuilder str_comment = new SpannableStringBuilder(item.getComment());
        str_comment.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_primary_colors)),
                0, str_comment.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        commentBuilder.append(str_comment);

        ImageLoader.loadImageWithHolder
                (sdAvatar,item.getAvatarUrl(),
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),true);
        tvSenderName.setText(chatBuilder);
        tvComment.setText(commentBuilder);
        executeAnimation();
    }

    /**
     * 开始执行动画
     */
    public void executeAnimation(){
        // setFrameDelay is static, so this 25 ms request applies to every animator in the process,
        // not only this row.
        ObjectAnimator.setFrameDelay(25);
        // The end point lies past the left edge by an avatar allowance plus a text-width estimate.
        // Example: a 1080 px screen, item height 100, comment size 40 and 10 characters give -1080
        // - 120 - 400 = -1600, so the row covers 2680 px in 11000 ms; longer comments move faster
        // because the duration is fixed.
        ObjectAnimator anim = ObjectAnimator.ofFloat(damukuaLayout, "translationX", new float[]{ScreenSizeUtil.getScreenWidth(context),
                -(ScreenSizeUtil.getScreenWidth(context)) - (int) (context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height)*1.2)
                        -context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_comment_size)*
                                item.getComment().length()});

        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new LinearInterpolator());
        // When the animation ends, the row leaves the parent and the parent receives the lane
        // number through onDamuakuAniamtionEnd, which lets this object show again.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parentView.removeView(damukuaLayout);
                parentView.onDamuakuAniamtionEnd(position);
            }
        });
        anim.start();
    }

    /**
     *设置弹幕动画的尺寸上下文
     */
    private  void setLayoutParam(RelativeLayout.LayoutParams params, boolean hide){
        // Integer division comes first. Example with height 1920 and item height 100: with the
        // keyboard hidden, lane 1 gets a top margin of 1280 - 200 = 1080 and other lanes 1280 -
        // 340 = 940. With the keyboard shown, the height is halved to 960, giving 440 and 300, and
        // the right margins are dropped.
        int heigth = ScreenSizeUtil.getScreenHeight(context);
        if(hide){
            if (position == 1) {
                params.setMargins
                        (0, heigth / 3 * 2 -
                                        (context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height)*2),
                                context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), 0);
            } else {
                params.setMargins
                        (0, (int) ((heigth / 3 * 2 -
                                        (context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height)*3.4))),
                                context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup),
                                context.getResources().getDimensionPixelSize(R.dimen.marginbottomup));
            }
        }else {
            heigth = heigth / 2;
            if (position == 1) {
                params.setMargins
                        (0, heigth / 3 * 2 -
                                        (context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height)*2),
                                0, 0);
            } else {
                params.setMargins
                        (0, (int) ((heigth / 3 * 2 -
                                        (context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height)*3.4))),
                                0, context.getResources().getDimensionPixelSize(R.dimen.marginbottomup));
            }
        }
    }

    /**
     * 键盘事件
     */

    public  void onKeyboardEvent(KsyunEventBus.EventSoftKeyboardStatus eventSoftKeyboardStatus){
        // Params are null before the first showDamuakuAnimation, so keyboard events that arrive
        // earlier change no layout, but the keyboard flag is still stored.
        if (eventSoftKeyboardStatus.status == 0) {
            keyboardHiden = true;
        } else if (eventSoftKeyboardStatus.status == 1) {
            keyboardHiden = false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.damukuaLayout.getLayoutParams();
        if(params != null){
            // Statuses other than 0 and 1 leave both the flag and the margins as they are, though
            // the row is still invalidated.
            switch (eventSoftKeyboardStatus.status){
                case 0: // keyboard hidden
                    setLayoutParam(params, true);
                    keyboardHiden = true;
                    LogUtil.d(TAG,"onKeyboardEvent KEYBOARD_STATE_HIDE"+eventSoftKeyboardStatus.bottom);
                    break;
                case 1: // keyboard shown
                    setLayoutParam(params, false);
                    keyboardHiden = false;
                    LogUtil.d(TAG,"onKeyboardEvent KEYBOARD_STATE_SHOW"+eventSoftKeyboardStatus.bottom);
                    break;
            }
            damukuaLayout.invalidate();
        }
    }
}
