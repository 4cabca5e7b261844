/*
 * Turns each connectivity broadcast into an EventNetwork holding one of three states read from the
 * active network, and posts it on the default EventBus for whoever is subscribed.
 */
package com.ksyun.android.ddlive.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the screens (BaseNetActivity, BaseNetFragment) each change of the network as an
 * EventNetwork: none, Wi-Fi or mobile.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int state;
        // No active network, or one that is not connected, counts as none. Only TYPE_MOBILE counts
        // as mobile, so every other connected type, Ethernet included, is reported as Wi-Fi.
        if (info == null || !info.isConnected()) {
            state = KsyunEventBus.EventNetwork.NETWORK_STATE_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            state = KsyunEventBus.EventNetwork.NETWORK_STATE_MOBILE;
        } else {
            state = KsyunEventBus.EventNetwork.NETWORK_STATE_WIFI;
        }
        LogUtil.d(TAG, "network state " + state);
        EventBus.getDefault().post(new KsyunEventBus.EventNetwork(state));
    }
}
