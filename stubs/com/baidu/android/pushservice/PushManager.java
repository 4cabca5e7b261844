// Stand-in for the Baidu push client: no push connection. Keeps, in memory, whether push work is
// started, the quiet hours and the tags; listTags answers (in the log) from that state.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    private static final String TAG = "PushManager";

    private static boolean sStarted;
    private static String sApiKey;
    private static int[] sNoDisturb;
    private static final Set<String> sTags = new LinkedHashSet<>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        sStarted = true;
        Log.d(TAG, "startWork loginType=" + loginType + " apiKey set=" + (apiKey != null));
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

    public static synchronized void listTags(Context context) {
        List<String> tags = new ArrayList<>(sTags);
        Log.d(TAG, "listTags " + tags + (sNoDisturb == null ? "" : " (quiet hours set)"));
    }
}
