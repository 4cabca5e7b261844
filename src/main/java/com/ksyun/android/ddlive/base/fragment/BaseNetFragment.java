package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.utils.ConnectionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for fragments that react to the network going away and coming back. It is registered on
 * the default EventBus between onCreate and onDestroy.
 */
public abstract class BaseNetFragment extends BaseFragment {

    /**
     * 0 connected, 2 not connected, as in BaseNetActivity.
     */
    private int mLastStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeded from the current connectivity so the first event fires a callback only on a real
        // change.
        mLastStatus = ConnectionUtil.isNetworkConnected(getActivity()) ? 0 : 2;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventNetwork event) {
        // Any state other than 2 counts as connected. A change from 0 to 1 fires nothing, and 2
        // followed by 2 fires only once.
        if (mLastStatus == 2 && event.getNetworkState() != 2) {
            onShowNetworkConnectUI();
        } else if (mLastStatus != 2 && event.getNetworkState() == 2) {
            onShowNetworkDisconnectUI();
        }
        mLastStatus = event.getNetworkState();
    }

    protected abstract void onShowNetworkConnectUI();

    protected abstract void onShowNetworkDisconnectUI();
}
