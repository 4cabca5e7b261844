// Stand-in for the JPush client: no push connection. Keeps, in memory, whether push is initialised
// and whether it is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean sDebugMode;
    private static boolean sInitialised;
    private static boolean sStopped = true;

    public static synchronized void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static synchronized void init(Context context) {
        sInitialised = true;
        sStopped = false;
    }

    public static synchronized void stopPush(Context context) {
        sStopped = true;
    }

    public static synchronized void resumePush(Context context) {
        sStopped = !sInitialised;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return sStopped;
    }
}
