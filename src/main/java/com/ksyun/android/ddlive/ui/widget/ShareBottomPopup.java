/*
 * Bottom popup with two WeChat share targets, friends and Moments, that shares the current user's
 * invite. initView reads the logged-in user's id and sets up the views. onClick passes the user
 * name, inviteCode and that id to Utils.shareGetDrillSocial with the chosen platform name and a
 * shared MyPlatformActionListener. Share errors reach the listener's onError, which forwards them
 * to the handler. The handler then picks a failure message and shows it in a top snack bar.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.HashMap;

public class ShareBottomPopup extends PopupWindow  implements View.OnClickListener {

    private View mPopView;
    private ImageView shareWechatMonmentImage;
    private ImageView shareWechatImage;
    /**
     * The logged-in user's id, read once in initView. onClick shares only when it is positive.
     */
    private int openId;
    private int inviteCode;
    private Context mContext;

    public ShareBottomPopup(Context context, int inviteCode) {
        super(context);
        mContext = context;
        this.inviteCode = inviteCode;
        initView(context);
    }

    private void initView(Context context) {
        // UserInfoManager.getUserInfo() must not be null here, or construction throws.
        openId = UserInfoManager.getUserInfo().getUserId();
        platformActionListener =  new MyPlatformActionListener() ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_share_drill, null);
        setContentView(mPopView);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The target is decided by the clicked view's id in onClick, not by which field holds the
        // view.
        shareWechatImage = (ImageView) mPopView.findViewById(R.id.share_wechatmontent_image);
        shareWechatMonmentImage = (ImageView) mPopView.findViewById(R.id.share_wechat_image);
        shareWechatImage.setOnClickListener(this);
        shareWechatMonmentImage.setOnClickListener(this);

        setFocusable(true);
        setOutsideTouchable(true);
        // A translucent dark background. It also lets PopupWindow close on outside touches.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // A release above the top of ll_pop_parent closes the popup. Every touch on the root view
        // is consumed.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height =  mPopView.findViewById(R.id.ll_pop_parent).getTop();
                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    private MyPlatformActionListener platformActionListener;

    /**
     * Only the two share images have this listener. Each click tries a share and then always
     * closes the popup.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        UserInfo userInfo = UserInfoManager.getUserInfo();

        if (viewId == R.id.share_wechatmontent_image) {// 朋友圈
            // A share is skipped when the user id is zero or negative, but the popup still closes.
            if (openId > 0) {
                Utils.shareGetDrillSocial(mContext, userInfo.getUserName(), inviteCode, openId, WechatMoments.NAME, platformActionListener);
            }
        } else if (viewId == R.id.share_wechat_image) {
            if (openId > 0) {
                Utils.shareGetDrillSocial(mContext, userInfo.getUserName(), inviteCode, openId, Wechat.NAME, platformActionListener);
            }
        }
        dismiss();
    }

    final int SHARE_SUCCESS = 1;
    final int SHARE_FAIL = 2;
    final int SHARE_CANCEL = 3;

    /**
     * Only onError does anything. A completed or cancelled share gives no feedback.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The error may be reported off the main thread, so it is handed to the handler with
            // the code in arg1 and the throwable in obj.
            Message msg = handler.obtainMessage();
            msg.what = SHARE_FAIL;
            msg.arg1 = i;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }

    /**
     * A Handler built with no arguments, bound to the Looper of the thread that creates this
     * popup. Only SHARE_FAIL messages are handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHARE_FAIL:
                    String failtext = "";
                    // A missing WeChat client and an unsupported timeline both map to the same
                    // "client unavailable" text.
                    if (msg.obj instanceof WechatClientNotExistException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (!(msg.obj instanceof Throwable) || msg.obj.toString() == null
                            || !msg.obj.toString().contains("prevent duplicate publication")) {
                        if (msg.obj.toString().contains("error")) {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        } else {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        }
                    }
                    // The snack bar is shown for every SHARE_FAIL message, including the
                    // duplicate-publication case, where no message text is loaded.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failtext, 3500).show();

                    break;
                default:
                    break;
            }
        }
    };
}
