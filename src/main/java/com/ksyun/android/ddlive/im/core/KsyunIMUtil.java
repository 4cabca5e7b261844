/*
 * Wraps the RongIM client: it initializes the client only in the app's main process or the
 * "io.rong.push" process, connects, and forwards connection and message callbacks to whichever
 * listeners the two static fields currently hold. connect registers the forwarders before
 * connecting, and on success calls KsyunIMEvent.init, which stores itself in those fields;
 * disconnect clears them. The room and send helpers convert int room ids to strings and delegate
 * to the client instance.
 */
package com.ksyun.android.ddlive.im.core;

import android.app.ActivityManager;
import android.content.Context;

import com.ksyun.android.ddlive.im.callback.KsyunConnectionStatusListener;
import com.ksyun.android.ddlive.im.callback.KsyunReceiveMessageListener;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class KsyunIMUtil {
    /**
     * Read at each callback by the forwarders; while null, connection changes are dropped and
     * messages are reported as not consumed.
     */
    static KsyunConnectionStatusListener sKsyunConnectionStatusListener;
    static KsyunReceiveMessageListener sKsyunReceiveMessageListener;

    public static void setKsyunReceiveMessageListener(
            KsyunReceiveMessageListener ksyunReceiveMessageListener) {
        sKsyunReceiveMessageListener = ksyunReceiveMessageListener;
    }

    public static void setKsyunConnectionStatusListener(
            KsyunConnectionStatusListener ksyunConnectionStatusListener) {
        sKsyunConnectionStatusListener = ksyunConnectionStatusListener;
    }

    public static void init() {
        // getCurProcessName can return null, in which case neither comparison matches and the
        // client is not initialized.
        if (KsyunLiveClient.sApplicationContext.getApplicationInfo().packageName.equals(getCurProcessName(KsyunLiveClient.sApplicationContext)) ||
                "io.rong.push".equals(getCurProcessName(KsyunLiveClient.sApplicationContext))) {
            RongIMClient.init(KsyunLiveClient.sApplicationContext);
        }
    }

    /**
     * Looks up the current pid among running app processes and returns that process's name, or
     * null when the pid is not listed.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        String processName = null;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }
        return processName;
    }

    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        // Outside the main process nothing happens, and the caller's callback is never invoked.
        if (KsyunLiveClient.sApplicationContext.getApplicationInfo().packageName.equals(getCurProcessName(KsyunLiveClient.sApplicationContext))) {
            registerListeners();
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    if (callback != null) {
                        callback.onSuccess(s);
                        // KsyunIMEvent.init runs after the caller's onSuccess, and only when a
                        // callback was passed.
                        KsyunIMEvent.init();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }

                @Override
                public void onTokenIncorrect() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
        }
    }

    private static void registerListeners() {
        // Because the forwarders read the static fields on each callback, listeners set later take
        // effect without registering again with the client.
        RongIMClient.setConnectionStatusListener(new KsyunConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                if (sKsyunConnectionStatusListener != null) {
                    sKsyunConnectionStatusListener.onChanged(connectionStatus);
                }
            }
        });

        RongIMClient.setOnReceiveMessageListener(new KsyunReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                boolean isConsumed = false;
                if (sKsyunReceiveMessageListener != null) {
                    isConsumed = sKsyunReceiveMessageListener.onReceived(message, i);
                }

                return isConsumed;
            }
        });

    }

    /**
     * Clears only the targets; the forwarders stay registered with the client and simply find
     * null.
     */
    private static void removeListeners() {
        setKsyunReceiveMessageListener(null);
        setKsyunConnectionStatusListener(null);
    }

    public static void joinChatRoom(int roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(String.valueOf(roomId), defMessageCount, callback);
    }

    public static void quitChatRoom(int roomId, RongIMClient.OperationCallback opCallback) {
        RongIMClient.getInstance().quitChatRoom(String.valueOf(roomId), opCallback);
    }

    public static void joinExistChatRoom(int roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinExistChatRoom(String.valueOf(roomId), defMessageCount, callback);
    }

    public static void sendMessage(Conversation.ConversationType conversationType, String roomId, TextMessage msg,
                                   IRongCallback.ISendMessageCallback callback) {
        // The two empty strings fill the library's push-content and push-data arguments.
        RongIMClient.getInstance().sendMessage(conversationType, roomId, msg, "", "", callback);
    }

    /**
     * Disconnects first and then clears the listeners; logout below leaves the listeners in place.
     */
    public static void disconnect() {
        RongIMClient.getInstance().disconnect();
        removeListeners();
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
    }
}
