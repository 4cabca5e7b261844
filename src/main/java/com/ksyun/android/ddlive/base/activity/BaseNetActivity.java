/*
 * Base for activities that react to app-wide EventBus events: it registers in onCreate and
 * unregisters in onDestroy, and in between it tracks connectivity changes, handles server error
 * code 1010 by tearing down the session, turns push messages into top snack bars and shows a
 * dialog for remind messages. Subclasses supply the connect and disconnect UI. The remind dialog
 * and the 1010 path are linked: confirming a type-26 dialog posts an EventResponse with code 1010,
 * which every registered instance then handles. The Gson parser lives only between onCreate and
 * onDestroy.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.push.STMailMsg;
import com.ksyun.android.ddlive.bean.push.STSimpleRemindMsg;
import com.ksyun.android.ddlive.bean.push.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.bean.push.STSystemMsg;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.push.KsyunPushUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.ks3.util.NetworkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetActivity extends BaseActivity {

    /**
     * Last known network state, seeded in onCreate as 0 (connected) or 2 (not connected), then
     * replaced by each EventNetwork's state; only a move into or out of 2 drives the UI callbacks.
     */
    private int mLastStatus;
    /**
     * Per-instance guard so the 1010 teardown runs at most once; nothing resets it, so a later
     * 1010 reaching the same activity only finishes it.
     */
    private AtomicBoolean mIsCheckCookieLogOut = new AtomicBoolean(false);
    private Gson gson;
    /**
     * Read by the push handler together with isForeground; while false, this activity ignores push
     * messages.
     */
    protected volatile boolean isEnablePushEvent = true;

    public boolean isEnablePushEvent() {
        return isEnablePushEvent;
    }

    public void setIsEnablePushEvent(boolean isEnablePushEvent) {
        this.isEnablePushEvent = isEnablePushEvent;
    }

    /**
     * Seeds mLastStatus from the current connectivity, so the first EventNetwork is compared with
     * a real state rather than the default 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0：已连接，2：未连接
        if (NetworkUtil.isNetworkConnected(this)) {
            mLastStatus = 0;
        } else {
            mLastStatus = 2;
        }

        // Created before registering with EventBus, so the parser exists when the first push event
        // arrives.
        gson = new Gson();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gson = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Calls the subclass UI only on transitions. With mLastStatus 2, an event with state 0 calls
     * onShowNetworkConnectUI, another state-0 event calls nothing, and a later state-2 event calls
     * onShowNetworkDisconnectUI. Any state other than 2 counts as connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventNetwork event) {
        if (mLastStatus == 2
                && event.getNetworkState() != 2) {
            onShowNetworkConnectUI();
        } else if (mLastStatus != 2
                && event.getNetworkState() == 2) {
            onShowNetworkDisconnectUI();
        }
        // Stored after the checks, so the next event is compared with this one.
        mLastStatus = event.getNetworkState();
    }

    /**
     * Every registered BaseNetActivity receives this event, and each one finishes on code 1010.
     * Only an activity that is in the foreground and has not yet run the teardown performs it.
     * When the module is embedded, the host's leave listener is told instead, and no local
     * teardown happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventResponse response) {
        if (response.getErrorCode() == 1010) {
            if (KsyunModuleClient.isEmbeded()) {
                KsyunLiveClient.getClientConfiguration().getLeaveLiveListener().onLeaveLiveAction(this, 1010, "校验cookie失败");
            } else {
                if (isForeground && !mIsCheckCookieLogOut.get()) {
                    // Set first, so a later 1010 delivered to this same instance does not repeat
                    // the teardown.
                    mIsCheckCookieLogOut.compareAndSet(false, true);
                    // The order is: stop the cookie heartbeat and post EventLogout, then tear down
                    // IM, push, user info and the database, then open the login screen.
                    stopHeartBeatCheckCookies();
                    EventBus.getDefault().post(new KsyunEventBus.EventLogout());
                    // 处理cookie失败
                    KsyunIMUtil.disconnect();
                    KsyunPushUtil.disablePush(getApplicationContext());
                    UserInfoManager.clearUserInfo();
                    //切换账号后更换数据库
                    OrmPersistManager.getInstance().changeAccount();
                    LogUtil.e("LogUtil", "COOKIE FAILED");
                    StartPageActivity.whichToJump = 2;
                    switchActivityByClass(LoginNewActivity.class);
                }
            }
            // Runs for every 1010, whether embedded or not and whether in the foreground or not.
            finish();
        }
    }

    /**
     * Called on the main thread when connectivity returns after a disconnect.
     */
    protected abstract void onShowNetworkConnectUI();

    /**
     * Called on the main thread when connectivity is lost.
     */
    protected abstract void onShowNetworkDisconnectUI();

    /**
     * Only vendor 1 is handled, and only while push events are enabled and the activity is in the
     * foreground. The JSON must carry integer Time, MessageType and No; if one is missing or not
     * an integer, JSONException is thrown and nothing is shown. The text is the default string
     * unless MessageType is 3, where it becomes the remind message's Alert. Example: MessageType 3
     * with RemindMsgType 9 shows Alert unless the ToggleFans setting disables it; MessageType 2
     * shows the default text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPushMessage event) {
        LogUtil.d("ZXY_LOG_", event.toString());
        if (isEnablePushEvent && isForeground) {
            switch (event.getVender()) {
                case 1: {
                    String mSnakeBarContent = getResources().getString(R.string.push_snack_bar_default);
                    String push_message = event.getMessage();
                    try {
                        boolean isDisableToShown = false;
                        JSONObject push_message_json = new JSONObject(push_message);
                        push_message_json.getInt("Time");
                        int push_message_type = push_message_json.getInt("MessageType");
                        push_message_json.getInt("No");
                        switch (push_message_type) {
                            case 2:
                                String mail_message_json_str = push_message_json.getString("MailMsg");
                                if (!TextUtils.isEmpty(mail_message_json_str)) {
                                    STMailMsg msg = gson.fromJson(mail_message_json_str, STMailMsg.class);
                                }
                                break;
                            case 3:
                                String remind_message_json_str = push_message_json.getString("RemindMsg");
                                JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                                int type = remind_message_json.getInt("RemindMsgType");
                                // Read before the inner switch, so any remind type, known or not,
                                // shows its Alert; a missing Alert throws and drops the whole
                                // message.
                                mSnakeBarContent = remind_message_json.getString("Alert");
                                switch (type) {
                                    case 14:
                                        String start_live_remind_msg_json_str = remind_message_json.getString("StartLiveRemindMsg");
                                        if (!TextUtils.isEmpty(start_live_remind_msg_json_str)) {
                                            // Only remind types 14 and 9 consult NotifyCacheApi:
                                            // type 14 checks the sender's OpenId against the
                                            // ToggleFollow setting, and type 9 checks ToggleFans
                                            // with no id.
                                            STStartLiveRemindMsg startLiveRemindMsg = gson.fromJson(start_live_remind_msg_json_str, STStartLiveRemindMsg.class);
                                            // 直播开始提醒, 要判断是否屏蔽
                                              isDisableToShown = NotifyCacheApi.isDisableToShownPushMsg(getApplicationContext(),startLiveRemindMsg.getOpenId(),"ToggleFollow");
                                        }
                                        break;
                                    case 13:
                                        String simple_remind_msg_json_str = remind_message_json.getString("SimpleRemindMsg");
                                        if (!TextUtils.isEmpty(simple_remind_msg_json_str)) {
                                            STSimpleRemindMsg msg = gson.fromJson(simple_remind_msg_json_str, STSimpleRemindMsg.class);
                                        }
                                        break;
                                    case 9:
                                        String relation_msg_json_str = remind_message_json.getString("RelationMsg");
                                        if (!TextUtils.isEmpty(relation_msg_json_str)) {
                                            STRelationMsg msg = gson.fromJson(relation_msg_json_str, STRelationMsg.class);
                                            // 关注消息, 要判断是否屏蔽
                                            isDisableToShown = NotifyCacheApi.isDisableToShownPushMsg(getApplicationContext(),"ToggleFans");
                                        }
                                        break;
                                    case 8:
                                        String system_msg_json_str = remind_message_json.getString("SystemMsg");
                                        if (!TextUtils.isEmpty(system_msg_json_str)) {
                                            STSystemMsg msg = gson.fromJson(system_msg_json_str, STSystemMsg.class);
                                        }
                                        break;
                                }
                                break;
                        }

                        // Reached for every message that parsed without a JSONException;
                        // showSnackBar skips display when the setting disables it.
                        showSnackBar(mSnakeBarContent, isDisableToShown);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Stops streaming first when this is a LiveStreamerActivity with a presenter, then shows the
     * text in a type-26 dialog whose confirm leads into the 1010 path. Unlike the push handler,
     * this runs whether or not the activity is in the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final KsyunEventBus.EventRemindMsg msgEntity) {
        if(this instanceof LiveStreamerActivity){
            if (((LiveStreamerActivity) this).presenter != null) {
                ((LiveStreamerActivity) this).presenter.stopStreaming();
            }
        }
        showForbidInfo(msgEntity.getText(),26);
    }

    /**
     * isDisableToShown为true时不弹出
     */
    protected void showSnackBar(String mSnakeBarContent, boolean isDisableToShown) {

        // Anchored to the window's content view, so it works with any subclass layout.
        if (!isDisableToShown) {
            TopSnakeBarUtil.showSnakeBar(mSnakeBarContent, findViewById(android.R.id.content));
        }
    }


    /**
     * Only type 26 gives the confirm button an action: it posts EventResponse(1010), so every
     * registered BaseNetActivity runs its 1010 handling. The two trailing booleans are passed to
     * DialogUtil as they stand.
     */
    protected void showForbidInfo(String text,final int type) {
        DialogUtil.getInstants(this).CreateDialog("提示",text,getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
            @Override
            public void onClick() {
                if (type == 26) {
                    EventBus.getDefault().post(new KsyunEventBus.EventResponse(1010));
                }
            }
        },true,false);
    }



    /**
     * 开始心跳检测cookie
     */
    public void startHeartBeatCheckCookies() {
        // Posts EventStartService(true); the subscriber to that event does the checking, and this
        // class only signals.
        EventBus.getDefault().post(new KsyunEventBus.EventStartService(true));
    }

    /**
     * 停止心跳检测cookie
     */
    public void stopHeartBeatCheckCookies() {
        // Called from the 1010 handler before the teardown, so the checks stop with the session.
        EventBus.getDefault().post(new KsyunEventBus.EventStartService(false));
    }


}
