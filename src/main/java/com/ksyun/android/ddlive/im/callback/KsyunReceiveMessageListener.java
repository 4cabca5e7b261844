package com.ksyun.android.ddlive.im.callback;

import io.rong.imlib.RongIMClient;

/**
 * The app's listener for incoming IM messages.
 */
public interface KsyunReceiveMessageListener extends RongIMClient.OnReceiveMessageListener {
}
