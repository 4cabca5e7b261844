// Stand-in for the Baidu push client's receiver base class: the app's receiver extends it and is
// declared in the manifest for ACTION_MESSAGE and ACTION_RECEIVE. A pass-through message
// (ACTION_MESSAGE, the text in EXTRA_PUSH_MESSAGE_STRING) goes to onMessage; the answer to
// PushManager.startWork (ACTION_RECEIVE, method "method_bind") goes to onBind.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final String EXTRA_METHOD = "method";
    static final String METHOD_BIND = "method_bind";
    static final String EXTRA_ERROR_CODE = "error_msg";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_REQUEST_ID = "request_id";

    /**
     * Only message and bind broadcasts are dispatched here; the Baidu receiver also has callbacks
     * such as onUnbind and onSetTags.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra(EXTRA_PUSH_MESSAGE_STRING),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(intent.getAction())
                && METHOD_BIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
            onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_APP_ID),
                    intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
                    intent.getStringExtra(EXTRA_REQUEST_ID));
        }
    }

    /**
     * The answer to startWork: errorCode 0 and the device's channel id, or an error code.
     */
    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    /**
     * A pass-through message: its text and the custom content string (may be null).
     */
    public abstract void onMessage(Context context, String message, String customContentString);
}
