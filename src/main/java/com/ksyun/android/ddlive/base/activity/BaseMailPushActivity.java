/*
 * Abstract activity base that listens on the event bus for push messages and turns in-site mail
 * pushes into STMailMsg objects for subclasses. Messages are handled only while isEnablePushEvent
 * is true and only when the vendor is 1. The payload is parsed as JSON; when MessageType is 2, the
 * MailMsg string is decoded with Gson and passed to onMailMessageArrival. A payload that fails to
 * parse is printed and dropped.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.push.STMailMsg;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMailPushActivity extends BaseNetActivity {

    /**
     * Volatile so that a change made on another thread is seen by the main-thread event handler.
     */
    protected volatile boolean isEnablePushEvent = true;

    @Override
    public boolean isEnablePushEvent() {
        return isEnablePushEvent;
    }

    @Override
    public void setIsEnablePushEvent(boolean isEnablePushEvent) {
        this.isEnablePushEvent = isEnablePushEvent;
    }

    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // gson exists only between onCreate and onDestroy, where it is set back to null.
        gson = new Gson();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        gson = null;
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPushMessage pushMessage) {
        if (!isEnablePushEvent) {
            return;
        }
        switch (pushMessage.getVender()) {
            case 1:
                String default_push_message = getResources().getString(R.string.push_snack_bar_default);
                final String push_message = pushMessage.getMessage();
                try {
                    JSONObject push_message_json = new JSONObject(push_message);
                    // getInt throws JSONException if Time, MessageType or No is missing or not
                    // numeric, so such a message is dropped before the type is checked.
                    int msg_time = push_message_json.getInt("Time");
                    int msg_type = push_message_json.getInt("MessageType");
                    int msg_no = push_message_json.getInt("No");

                    switch (msg_type) {
                        case 2: // 站内信
                            String mail_message_json_str = push_message_json.getString("MailMsg");
                            // An empty MailMsg string is skipped without calling the subclass.
                            if (!TextUtils.isEmpty(mail_message_json_str)) {
                                STMailMsg mailMsg = gson.fromJson(mail_message_json_str, STMailMsg.class);
                                onMailMessageArrival(mailMsg);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    protected abstract void onMailMessageArrival(STMailMsg mailMsg);

}
