/*
 * Base for screens that take start-live reminders as objects instead of snack bars. It replaces
 * BaseNetActivity's push handler with one that parses only vendor 1, MessageType 3, RemindMsgType
 * 14 messages into an STStartLiveRemindMsg and passes each one to onStartLiveMessageArrival. This
 * class shows nothing, and the base handler's foreground check is not applied. The network connect
 * and disconnect callbacks are left empty.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.push.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收服务器推给你的开播提醒消息
 */
public abstract class BaseStartLivePushActivity extends BaseNetActivity {

    private Gson gson;
    /**
     * Declared again here, so this class's getter, setter and push handler use this flag, not
     * BaseNetActivity's.
     */
    protected volatile boolean isEnablePushEvent = true;

    public boolean isEnablePushEvent() {
        return isEnablePushEvent;
    }

    public void setIsEnablePushEvent(boolean isEnablePushEvent) {
        this.isEnablePushEvent = isEnablePushEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which registers with EventBus, so the parser exists before
        // any push event arrives.
        gson = new Gson();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        gson = null;
        super.onDestroy();
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    /**
     * Needs the same integer fields as the base handler: a missing Time, MessageType or No throws
     * JSONException, and the message is dropped. An empty StartLiveRemindMsg string is skipped
     * without a callback, as is any other message or remind type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(KsyunEventBus.EventPushMessage event) {
        if (isEnablePushEvent) {
            switch (event.getVender()) {
                case 1: {
                    getResources().getString(R.string.push_snack_bar_default);
                    String push_message = event.getMessage();
                    try {
                        JSONObject push_message_json = new JSONObject(push_message);
                        push_message_json.getInt("Time");
                        int push_message_type = push_message_json.getInt("MessageType");
                        push_message_json.getInt("No");
                        switch (push_message_type) {
                            case 3:
                                String remind_message_json_str = push_message_json.getString("RemindMsg");
                                JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                                int type = remind_message_json.getInt("RemindMsgType");
                                switch (type) {
                                    case 14:
                                        String start_live_remind_msg_json_str = remind_message_json.getString("StartLiveRemindMsg");
                                        if (!TextUtils.isEmpty(start_live_remind_msg_json_str)) {
                                            // 直播开始提醒
                                            STStartLiveRemindMsg startLiveRemindMsg = gson.fromJson(start_live_remind_msg_json_str, STStartLiveRemindMsg.class);
                                            onStartLiveMessageArrival(startLiveRemindMsg);
                                        }
                                        break;
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called on the main thread with the parsed reminder, and only for non-empty
     * StartLiveRemindMsg payloads.
     */
    protected abstract void onStartLiveMessageArrival(STStartLiveRemindMsg startLiveRemindMsg);
}
