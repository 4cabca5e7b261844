/*
 * Gates every log call on one static flag. The flag is on until init copies KsyunLiveClient.DEBUG,
 * so anything logged before init prints. A null message prints as "null" through String.valueOf.
 */
package com.ksyun.android.ddlive.log;

import android.util.Log;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

/**
 * The app's log front: writes to logcat while KsyunLiveClient.DEBUG is on.
 */
public class LogUtil {

    private static boolean sEnabled = true;

    public static void init() {
        sEnabled = KsyunLiveClient.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
