/*
 * Receives private-message events from the event bus on the main thread and passes qualifying
 * messages to subclasses through onPrivateMsgrArrival; the network connect and disconnect UI hooks
 * are left empty.
 */
package com.ksyun.android.ddlive.base.fragment;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 封装有接受推送消息时调用的方法
 */
public abstract class BaseMsgFragment extends BaseNetFragment {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPrivateMsg eventMsg) {

        // Conversation types other than SYSTEM and PRIVATE leave the switch without any call.
        switch (eventMsg.getMessage().getConversationType()) {
            case SYSTEM:
            case PRIVATE:
                Message message = eventMsg.getMessage();
                MessageContent content = message.getContent();
                // Only text content passes, and sender id "1" is dropped; putting the constant
                // first in equals means a null sender id does not throw and is forwarded.
                if (content instanceof TextMessage && !"1".equals(message.getSenderUserId())) {
                    onPrivateMsgrArrival(eventMsg.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    public abstract void onPrivateMsgrArrival(Message msg);
}
