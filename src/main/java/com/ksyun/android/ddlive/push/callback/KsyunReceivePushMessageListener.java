/*
 * Callback through which received push message text is handed to the host, together with a
 * Context.
 */
package com.ksyun.android.ddlive.push.callback;

import android.content.Context;

/**
 * sdk 消息接收回调接口
 */
public interface KsyunReceivePushMessageListener {
    void onPushMessageArrival(String pushMessage, Context context);
}
