/*
 * Bottom popup with two WeChat share targets, friends and Moments, that shares a live room. It
 * also reports analytics and tells the server when a share finishes. The constructor stores the
 * room details and calls initView, which reads the logged-in user's id and wires the two images.
 * onClick logs a share event and calls Utils.sharaToSocial with the room data and the chosen
 * platform. When type is not 2, it first flags the hosting LivePlayerActivity's presenter. The
 * shared MyPlatformActionListener sends a share-done request on completion and routes errors to a
 * handler that shows a snack bar.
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
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.STShareDoneReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareBottomPopupWindow extends PopupWindow  implements View.OnClickListener {

    private View mPopView;
    /**
     * Used only by the listener's onComplete to send the share-done request.
     */
    private RoomApi mRoomApi;
    private ImageView shareWechatMonmentImage;
    private ImageView shareWechatImage;
    private int openId;
    private String userName;
    private String avatarUrl;
    private int userId;
    /**
     * Picks the path in onClick: 2 shares directly, and any other value also needs mContext to be
     * a LivePlayerActivity.
     */
    private int type;
    /**
     * Passed to Utils.sharaToSocial and also sent in the share-done request after a successful
     * share.
     */
    private int roomId;
    private int liveId;
    private Context mContext;

    public ShareBottomPopupWindow(Context context, String userName, String avatarUrl, int userId, int type, int roomId, int liveId) {
        super(context);
        mContext = context;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.type = type;
        this.roomId = roomId;
        this.liveId = liveId;
        initView(context);
    }

    private void initView(Context context) {
        // The user id is stored in openId, but the share calls use the userId passed to the
        // constructor.
        openId = UserInfoManager.getUserInfo().getUserId();
        mRoomApi = new RoomApi();
        platformActionListener =  new MyPlatformActionListener() ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_share_drill, null);
        setContentView(mPopView);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The platform is decided by the clicked view's id in onClick, not by the field name.
        shareWechatImage = (ImageView) mPopView.findViewById(R.id.share_wechatmontent_image);
        shareWechatMonmentImage = (ImageView) mPopView.findViewById(R.id.share_wechat_image);
        shareWechatImage.setOnClickListener(this);
        shareWechatMonmentImage.setOnClickListener(this);

        setFocusable(true);
        setOutsideTouchable(true);
        // A translucent dark background, which also lets outside touches close the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // A release above the top of ll_pop_parent closes the popup, and the root view consumes
        // every touch.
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

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        UserInfoManager.getUserInfo();
        // The analytics event is logged before the view id is checked, so every click counts as a
        // share attempt.
        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_share_event","type","live_room");
        if (viewId == R.id.share_wechatmontent_image) {// 朋友圈
            if(type == 2) {
                Utils.sharaToSocial(userName, avatarUrl, roomId, userId, WechatMoments.NAME, liveId, platformActionListener,mContext,1);
            }else{
                ((LivePlayerActivity)mContext).getPlayerPresenter().setComeBackFromShare(true);
                Utils.sharaToSocial(userName, avatarUrl, roomId, userId, WechatMoments.NAME, liveId, platformActionListener,mContext,1);
            }
        } else if (viewId == R.id.share_wechat_image) {
            if(type == 2) {
                Utils.sharaToSocial(userName, avatarUrl, roomId, userId, Wechat.NAME, liveId, platformActionListener,mContext,1);
            }else{
                ((LivePlayerActivity)mContext).getPlayerPresenter().setComeBackFromShare(true);
                Utils.sharaToSocial(userName, avatarUrl, roomId, userId, Wechat.NAME, liveId, platformActionListener,mContext,1);
            }
        }
        // The popup closes after either click, while the share itself is still going on.
        dismiss();
    }

    final int SHARE_SUCCESS = 1;
    final int SHARE_FAIL = 2;
    final int SHARE_CANCEL = 3;

    /**
     * Only onComplete and onError act. A cancelled share is ignored.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The share-done request is sent only when user info is available. Otherwise a
            // finished share is not reported.
            if(UserInfoManager.getUserInfo() != null){
            // The request carries the channel type from Utils.convertShareChannelType, the room
            // id, and the user's name and level. Its callback logs a share result event of success
            // or failure.
            mRoomApi.doShareDone(new STShareDoneReq(Utils.convertShareChannelType(platform),roomId,UserInfoManager.getUserInfo().getUserName(),UserInfoManager.getUserInfo().getLevel()), new KsvcHttpCallback(){
                @Override
                public void onSuccess(JSONObject response) {
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_share_event_result","type","success");
                }
                @Override
                public void onFailure(KsvcHttpError response) {
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_share_event_result","type","failure");
                }
            });
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The error is handed to the handler with the code in arg1 and the throwable in obj,
            // so the snack bar is shown from the handler's thread.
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
     * Bound to the Looper of the thread that builds the popup. Only SHARE_FAIL messages are
     * handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHARE_FAIL:
                    String failtext = "";
                    // A missing WeChat client and an unsupported timeline both map to the "client
                    // unavailable" text.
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
                    // The snack bar is shown for every SHARE_FAIL message, even when no branch
                    // above set a text.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failtext, 3500).show();

                    break;
                default:
                    break;
            }
        }
    };
}
