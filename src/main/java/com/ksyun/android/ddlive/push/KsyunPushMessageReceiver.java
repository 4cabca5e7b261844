package com.ksyun.android.ddlive.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ksyun.android.ddlive.bean.push.PushPlatform;
import com.ksyun.android.ddlive.bean.push.PushVender;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.PushApi;

import org.json.JSONObject;

/**
 * Receives what the push services deliver: the Baidu bind answer, whose channel id (with the JPush
 * registration id) is bound to the user through /message/bindpush, and the pass-through messages
 * of both services, handed to KsyunPushUtil.onMessage.
 */
public class KsyunPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "KsyunPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // JPush sends its custom messages as a broadcast of its own
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            KsyunPushUtil.onMessage(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), context);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId) {
        LogUtil.d(TAG, "onBind errorCode = " + errorCode + " channelId = " + channelId);
        // A nonzero errorCode means the bind failed and there is no channel id to register.
        // Nothing is sent, and no retry happens here.
        if (errorCode != 0) {
            return;
        }
        // The Baidu channel id and the JPush registration id are bound in one request. The
        // server's answer is only logged.
        new PushApi().doBindPushAction(PushVender.VENDER_BAIDU, PushPlatform.PLATFORM_ANDROID, channelId,
                JPushInterface.getRegistrationID(context), new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.d(TAG, "doBindPushAction onSuccess " + response);
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        LogUtil.e(TAG, "doBindPushAction onFailure " + ksvcHttpError.getMessage());
                    }
                });
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        LogUtil.d(TAG, "onMessage " + message);
        // Baidu messages go to the same handler as JPush messages. customContentString is not
        // passed on.
        KsyunPushUtil.onMessage(message, context);
    }
}
