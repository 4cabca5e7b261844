/*
 * Turns the soft-keyboard status events on the default EventBus into three callbacks for a
 * subclass. The fragment listens from onCreate to onDestroy. Events are delivered on the main
 * thread, so a callback may change views directly.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the room's bottom bars, which change with the soft keyboard: the keyboard state that
 * ResizeLayout posts reaches the three callbacks.
 */
public abstract class BaseKeyboardFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not onDestroyView, so events still arrive while the
        // view is gone; a callback that touches views must allow for that.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSoftKeyboardStatus(KsyunEventBus.EventSoftKeyboardStatus event) {
        switch (event.getStatus()) {
            case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW:
                onSoftKeyboardShow();
                break;
            case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE:
                onSoftKeyboardHide();
                break;
            case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW_OVER:
                onSoftKeyboardShowOver();
                break;
            // A status other than the three constants is ignored.
            default:
                break;
        }
    }

    protected abstract void onSoftKeyboardShow();

    protected abstract void onSoftKeyboardHide();

    protected abstract void onSoftKeyboardShowOver();
}
