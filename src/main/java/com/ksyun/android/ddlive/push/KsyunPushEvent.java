/*
 * Receives raw push JSON through the listener slot in KsyunPushUtil, drops it when push is
 * disabled in the module client or its message number was already seen, and otherwise parses it.
 * For remind messages (MessageType 3), the title becomes the app name and the content the Alert
 * text. RemindMsgType picks the target screen and its extras, and for some subtypes it also
 * updates the user's right flag or reads a notification toggle. When the app is in the foreground,
 * the raw string is posted on EventBus. Otherwise, if an intent was built and not disabled, a
 * notification with a back stack is shown. One instance is made by init, and its constructor
 * registers it as the listener.
 */
package com.ksyun.android.ddlive.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.push.STAnchormanBlackListMsg;
import com.ksyun.android.ddlive.bean.push.STAnchormanRightMsg;
import com.ksyun.android.ddlive.bean.push.STHtmlAdvertiseMsg;
import com.ksyun.android.ddlive.bean.push.STPictureAdvertiseMsg;
import com.ksyun.android.ddlive.bean.push.STSimpleRemindMsg;
import com.ksyun.android.ddlive.bean.push.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.bean.push.STSystemMsg;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.protocol.apiImp.PushApi;
import com.ksyun.android.ddlive.push.callback.KsyunReceivePushMessageListener;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SystemOrLiveMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class KsyunPushEvent implements KsyunReceivePushMessageListener {
    private static final String TAG = "KsyunPushEvent";
    /**
     * notify is always called with this one id, so each new push notification replaces the
     * previous one instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final int FAKE_ROOM_ID = 100;
    /**
     * Set once by init; this is the object KsyunPushUtil forwards messages to.
     */
    private static KsyunPushEvent mInstance = null;
    /**
     * Parses the nested payload strings into the ST* message beans.
     */
    private Gson gson;
    private PushApi api;

    /**
     * Private so that only init creates an instance; registering in the constructor puts the
     * listener in place as soon as init returns.
     */
    private KsyunPushEvent() {
        gson = new Gson();
        initEventListener();
    }

    private void initEventListener() {
        // Overwrites whatever listener KsyunPushUtil held; from then on KsyunPushUtil.onMessage
        // forwards to this instance.
        KsyunPushUtil.setKsyunReceivePushMessageListener(this);
    }

    /**
     * Later calls keep the first instance, so the listener is registered only once.
     */
    public static void init() {
        if (mInstance == null) {
            mInstance = new KsyunPushEvent();
        }
    }


    @Override
    public void onPushMessageArrival(String pushMessage, Context context) {
        Log.d(TAG, "onPushMessageArrival : " + pushMessage);
        //推送报文统一在前面进行判断，进一步删减较为复杂的逻辑
        if (!KsyunModuleClient.isEnablePush()) {
            return;
        }
        // This call also records the message number, so a second delivery carrying the same No
        // returns here without any notification or event.
        if (KsyPushTaskEventUtil.judgePushMsgIsExist(pushMessage)) {
            return;
        }
        dealMessage(pushMessage, context);
    }

    /**
     * 处理Json串
     *
     * @param pushMessage
     * @param context
     */
    private void dealMessage(String pushMessage, Context context) {
        // Stays null unless a remind subtype builds a target screen; a null intent means no
        // notification in the background.
        Intent resultIntent = null;
        // Only the fans and start-live subtypes set this, from the user's toggles in
        // NotifyCacheApi.
        boolean isDisableToShown = false;//通知显示标志位
        // 可设置通知栏点击按钮的通知标题和通知内容
        String mNotificationTitle = context.getResources().getString(R.string.push_title_default);
        String mNotificationContent = context.getResources().getString(R.string.push_content_default);
        String mPushMessage = pushMessage;
        // Always assigned together with resultIntent, and used to build the parent back stack of
        // the notification.
        Class<?> sourceClass = null;//跳转目的地
        // An empty message does nothing at all, not even the foreground EventBus post.
        if (!TextUtils.isEmpty(mPushMessage)) {
            try {
                JSONObject push_message_json = new JSONObject(mPushMessage);
                // A missing or non-integer Time, MessageType or No throws JSONException, so the
                // whole message is dropped, including the foreground post.
                int mPushTime = push_message_json.getInt("Time");//产生的时间
                int mPushMsgType = push_message_json.getInt("MessageType");
                int mPushMsgNo = push_message_json.getInt("No");
                // Only MessageType 3 is handled; any other type reaches judgeShownWays with a null
                // intent, so it is only posted when the app is in the foreground.
                switch (mPushMsgType) {
                    case 3://提醒类消息
                        // RemindMsg holds JSON as a string, so it is parsed a second time here; a
                        // missing key throws and drops the message.
                        String remind_message_json_str = push_message_json.getString("RemindMsg");
                        JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                        int mRemindType = remind_message_json.getInt("RemindMsgType");
                        String mAlert = remind_message_json.getString("Alert");
                        // Every remind subtype uses the app name as title and the Alert text as
                        // content.
                        mNotificationTitle = context.getResources().getString(R.string.app_name);
                        mNotificationContent = mAlert;
                        switch (mRemindType) {
                            // System messages build no intent, so in the background they produce
                            // no notification; in the foreground the raw message is still posted.
                            case 8://系统消息
                                String system_msg_json_str = remind_message_json.getString("SystemMsg");
                                if (!TextUtils.isEmpty(system_msg_json_str)) {
                                    STSystemMsg msg = gson.fromJson(system_msg_json_str, STSystemMsg.class);
                                }
                                break;
                            case 9://粉丝消息
                                String relation_msg_json_str = remind_message_json.getString("RelationMsg");
                                if (!TextUtils.isEmpty(relation_msg_json_str)) {
                                    STRelationMsg relationMsg = gson.fromJson(relation_msg_json_str, STRelationMsg.class);
                                    // Honours the user's "ToggleFans" setting; when it returns
                                    // true the intent is still built, but the notification is
                                    // suppressed.
                                    isDisableToShown = NotifyCacheApi.isDisableToShownPushMsg(context, "ToggleFans");
                                    resultIntent = new Intent(context.getApplicationContext(), UserInfoActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The open id from the relation message selects which profile
                                    // UserInfoActivity shows.
                                    bundle.putInt("KEY_ANCHOR_OPEN_ID", relationMsg.getOpenId());
                                    resultIntent.putExtras(bundle);
                                    sourceClass = UserInfoActivity.class;
                                }
                                break;
                            case 13://文本消息

                                String simple_remind_msg_json_str = remind_message_json.getString("SimpleRemindMsg");
                                if (!TextUtils.isEmpty(simple_remind_msg_json_str)) {
                                    STSimpleRemindMsg msg = gson.fromJson(simple_remind_msg_json_str, STSimpleRemindMsg.class);
                                    // Plain text reminders open SplashActivity with no extras.
                                    resultIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                                    sourceClass = SplashActivity.class;
                                }

                                break;
                            case 14://开播消息
                                String start_live_remind_msg_json_str = remind_message_json.getString("StartLiveRemindMsg");
                                if (!TextUtils.isEmpty(start_live_remind_msg_json_str)) {
                                    STStartLiveRemindMsg startLiveRemindMsg = gson.fromJson(start_live_remind_msg_json_str, STStartLiveRemindMsg.class);
                                    // Unlike the fans case, this toggle check also takes the
                                    // anchor's open id, so it can depend on the anchor as well as
                                    // on "ToggleFollow".
                                    isDisableToShown = NotifyCacheApi.isDisableToShownPushMsg(context, startLiveRemindMsg.getOpenId(), "ToggleFollow");
                                    int mNotificationRoomId = startLiveRemindMsg.getRoomId();//目的房间号
                                    //跳转到直播观看界面
                                    resultIntent = new Intent(context.getApplicationContext(), LivePlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The room id from the payload tells LivePlayerActivity which
                                    // live room to open.
                                    bundle.putInt("KEY_ROOM_ID", mNotificationRoomId);
                                    resultIntent.putExtras(bundle);
                                    sourceClass = LivePlayerActivity.class;
                                }

                                break;
                            case 15://主播权限变更
                                String anchor_man_right_msg_json_str = remind_message_json.getString("AnchormanRightMsg");
                                if (!TextUtils.isEmpty(anchor_man_right_msg_json_str)) {
                                    STAnchormanRightMsg anchormanRightMsg = gson.fromJson(anchor_man_right_msg_json_str, STAnchormanRightMsg.class);
                                    // Event 2 grants the right and event 1 revokes it; any other
                                    // event leaves the right unchanged, but the notification is
                                    // still built.
                                    switch (anchormanRightMsg.getEvent()) {
                                        case 2:
                                            UserInfoManager.setHasRight(true);
                                            break;
                                        case 1:
                                            String mReason = anchormanRightMsg.getReason();
                                            UserInfoManager.setHasRight(false);
                                            break;
                                    }
                                    resultIntent = new Intent(context.getApplicationContext(), SystemOrLiveMessageActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Both right-change and blacklist messages open
                                    // SystemOrLiveMessageActivity with MessageType 1.
                                    bundle.putInt("MessageType", 1);
                                    resultIntent.putExtras(bundle);
                                    sourceClass = SystemOrLiveMessageActivity.class;
                                }
                                break;
                            case 16://主播黑名单
                                // The key is spelled "AnchormanBlacklistMsg"; a payload without
                                // that exact key throws and drops the message.
                                String anchor_man_black_list_msg_json_str = remind_message_json.getString("AnchormanBlacklistMsg");
                                if (!TextUtils.isEmpty(anchor_man_black_list_msg_json_str)) {
                                    STAnchormanBlackListMsg anchormanBlackListMsg = gson.fromJson(anchor_man_black_list_msg_json_str, STAnchormanBlackListMsg.class);
                                    switch (anchormanBlackListMsg.getEvent()) {
                                        case 4:
                                            String mReason = anchormanBlackListMsg.getReason();
                                            break;
                                    }
                                    resultIntent = new Intent(context.getApplicationContext(), SystemOrLiveMessageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("MessageType", 1);
                                    resultIntent.putExtras(bundle);
                                    sourceClass = SystemOrLiveMessageActivity.class;
                                }

                                break;
                            case 17://网页广告
                                String html_info = remind_message_json.getString("HtmlAdvertiseMsg");
                                if (!TextUtils.isEmpty(html_info)) {
                                    STHtmlAdvertiseMsg htmlAdvertiseMsg = gson.fromJson(html_info, STHtmlAdvertiseMsg.class);
                                    resultIntent = new Intent(context.getApplicationContext(), ShowHtmlActivity.class);
                                    Bundle bundle = new Bundle();
                                    // ShowHtmlActivity receives a toolbar flag, the advert URL and
                                    // the app name as its title.
                                    bundle.putBoolean("isShowToolbar", true);
                                    bundle.putString("url", htmlAdvertiseMsg.getUrl());
                                    bundle.putString("title", context.getResources().getString(R.string.app_name));
                                    resultIntent.putExtras(bundle);
                                    sourceClass = ShowHtmlActivity.class;
                                }
                                break;
                            case 18://图片广告
                                String picture_html = remind_message_json.getString("PictureAdvertiseMsg");
                                if (!TextUtils.isEmpty(picture_html)) {
                                    STPictureAdvertiseMsg pictureAdvertiseMsg = gson.fromJson(picture_html, STPictureAdvertiseMsg.class);
                                    resultIntent = new Intent(context.getApplicationContext(), ShowHtmlActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isShowToolbar", true);
                                    // Picture adverts pass the image under picture_url and their
                                    // link target under url, so the same screen serves both advert
                                    // kinds.
                                    bundle.putString("picture_url", pictureAdvertiseMsg.getPicUrl());
                                    bundle.putString("url", pictureAdvertiseMsg.getHref());
                                    bundle.putString("title", context.getResources().getString(R.string.app_name));
                                    resultIntent.putExtras(bundle);
                                    sourceClass = ShowHtmlActivity.class;

                                }

                                break;
                        }
                        break;
                }
                // Called for every message that parsed, whatever its type, with whatever intent,
                // toggle result and texts the switch left behind.
                judgeShownWays(mPushMessage, context, resultIntent, isDisableToShown, mNotificationTitle, mNotificationContent, sourceClass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据不同的app的显示状态来决定显示还是不显示
     *
     * @param mPushMessage
     * @param context
     * @param resultIntent
     * @param isDisableToShown
     * @param mNotificationTitle
     * @param mNotificationContent
     * @param sourceClass
     */
    private void judgeShownWays(String mPushMessage, Context context, Intent resultIntent, boolean isDisableToShown, String mNotificationTitle, String mNotificationContent, Class<?> sourceClass) {
        // In the foreground no notification is shown and the toggles are ignored; listeners get
        // the raw string in an EventPushMessage with code 1.
        if (Utils.isAppForeGround(context)) {
            //前台:事件总线上传透传消息
            EventBus.getDefault().post(new KsyunEventBus.EventPushMessage(1, mPushMessage));
        } else {
            //后台 or 在其他应用的时候,启动通知,非传透消息进行通知
            if (resultIntent != null && !isDisableToShown) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // addParentStack adds the parent activities declared for sourceClass, so pressing
                // Back from the opened screen goes to its parent instead of leaving the app;
                // sourceClass is non-null here because it is set together with resultIntent.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
                stackBuilder.addParentStack(sourceClass);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder
                        .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        context.getApplicationContext());
                Notification notification = builder.setContentTitle(mNotificationTitle)
                        .setContentText(mNotificationContent)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ksyun_push_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))
                        .setColor(context.getResources().getColor(R.color.live_primary_colors))
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .build();
                // Replaces any earlier notification that used NOTIFICATION_ID.
                manager.notify(NOTIFICATION_ID, notification);
            }
        }
    }
}
