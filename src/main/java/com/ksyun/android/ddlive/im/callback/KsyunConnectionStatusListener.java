package com.ksyun.android.ddlive.im.callback;

import io.rong.imlib.RongIMClient;

/**
 * The app's listener for the IM connection state.
 */
public interface KsyunConnectionStatusListener extends RongIMClient.ConnectionStatusListener {
}
