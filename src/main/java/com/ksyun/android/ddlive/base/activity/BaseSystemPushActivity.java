/*
 * Base for screens that consume system push messages. It overrides BaseNetActivity's push handler
 * so that a vendor 1 push with MessageType 1 and a non-empty SystemMsg string is parsed into an
 * STSystemMsg and passed to onSystemMessageArrival. No snack bar is shown, no foreground check is
 * made, and other message types are ignored. The network callbacks stay abstract for subclasses.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.push.STSystemMsg;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收服务器推给你的系统提醒消息
 */
public abstract class BaseSystemPushActivity extends BaseNetActivity {

    private Gson gson;
    /**
     * Declared again here, so this class's accessors and push handler use this flag rather than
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
        // Set before super.onCreate registers with EventBus, so the parser is ready for the first
        // event.
        gson = new Gson();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        gson = null;
        super.onDestroy();
    }

    /**
     * A push lacking an integer Time, MessageType or No throws JSONException and is dropped before
     * its type is checked.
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
                            case 1:
                                String system_message_json_str = push_message_json.getString("SystemMsg");
                                if (!TextUtils.isEmpty(system_message_json_str)) {
                                    STSystemMsg systemMsg = gson.fromJson(system_message_json_str, STSystemMsg.class);
                                    onSystemMessageArrival(systemMsg);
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
     * Called on the main thread once for each parsed system message.
     */
    protected abstract void onSystemMessageArrival(STSystemMsg systemMsg);
}
