/*
 * Abstract activity base that receives private-message events on the main thread and passes text
 * messages from system or private conversations to onPrivateMsgrArrival. Messages with other
 * content or from other conversation types are ignored. The network connect and disconnect UI
 * hooks are overridden with empty bodies.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMsgActivity extends BaseNetActivity {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPrivateMsg privateMsg) {

        // The event must carry a non-null message, since its conversation type is read before any
        // check.
        switch (privateMsg.getMessage().getConversationType()) {
            case SYSTEM:
            case PRIVATE:
                final Message message = privateMsg.getMessage();
                final MessageContent messageContent = message.getContent();
                // Content that is not a TextMessage does not reach the subclass.
                if (messageContent instanceof TextMessage) {
                    onPrivateMsgrArrival(privateMsg.getMessage());
                }
                break;
        }
    }

    public abstract void onPrivateMsgrArrival(Message msg);

    /**
     * 当网络恢复时显示界面，默认不处理
     */
    @Override
    protected void onShowNetworkConnectUI() {

    }

    /**
     * 当网络断开时显示界面，默认不处理
     */
    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public interface messageArrivalListener {
        void onMessageArrivalListener(Message msg);
    }



}
