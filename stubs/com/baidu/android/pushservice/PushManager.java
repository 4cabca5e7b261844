// Stand-in for the Baidu push client: no push connection. Keeps, in memory, whether push work is
// started, the quiet hours and the tags; listTags answers (in the log) from that state. startWork
// answers as the push service does, with a bind broadcast to the app's receiver (see
// PushMessageReceiver): the device's channel id, or error 30607 when no api key is given.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PushManager {
    private static final String TAG = "PushManager";

    private static final int ERROR_NO_API_KEY = 30607;

    private static boolean sStarted;
    private static String sChannelId;
    private static String sApiKey;
    private static int[] sNoDisturb;
    private static final Set<String> sTags = new LinkedHashSet<>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        sStarted = true;
        Log.d(TAG, "startWork loginType=" + loginType + " apiKey set=" + (apiKey != null));
        if (sChannelId == null) {
            sChannelId = String.valueOf(1000000000000000000L + (new Random().nextLong() & 0xFFFFFFFFFFFFFFL));
        }
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, apiKey == null ? ERROR_NO_API_KEY : 0)
                .putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey == null ? null : "app-" + Math.abs(apiKey.hashCode()))
                .putExtra(PushMessageReceiver.EXTRA_USER_ID, apiKey == null ? null : "user-" + sChannelId)
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, apiKey == null ? null : sChannelId)
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(bind);
    }

    public static synchronized void stopWork(Context context) {
        sStarted = false;
    }

    public static synchronized void resumeWork(Context context) {
        sStarted = sApiKey != null;
    }

    public static synchronized boolean isPushEnabled(Context context) {
        return sStarted;
    }

    public static synchronized void setNoDisturbMode(Context context, int beginHour, int beginMin,
            int endHour, int endMin) {
        sNoDisturb = new int[] {beginHour, beginMin, endHour, endMin};
    }

    /**
     * No answer reaches the receiver here; the Baidu push client reports tag changes through the
     * receiver's onSetTags and onDelTags.
     */
    public static synchronized void setTags(Context context, List<String> tags) {
        if (tags != null) {
            sTags.addAll(tags);
        }
    }

    public static synchronized void delTags(Context context, List<String> tags) {
        if (tags != null) {
            sTags.removeAll(tags);
        }
    }

    /**
     * Answers only in the log; the Baidu push client answers through the receiver's onListTags.
     */
    public static synchronized void listTags(Context context) {
        List<String> tags = new ArrayList<>(sTags);
        Log.d(TAG, "listTags " + tags + (sNoDisturb == null ? "" : " (quiet hours set)"));
    }
}
