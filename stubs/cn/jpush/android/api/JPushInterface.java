// Stand-in for the JPush client: no push connection. Keeps, in memory, whether push is initialised
// and whether it is stopped, and the registration id given at init. A custom message reaches the
// app as the broadcast ACTION_MESSAGE_RECEIVED with its text in EXTRA_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean sDebugMode;
    private static String sRegistrationId = "";
    private static boolean sInitialised;
    private static boolean sStopped = true;

    public static synchronized void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static synchronized void init(Context context) {
        sInitialised = true;
        sStopped = false;
        if (sRegistrationId.isEmpty()) {
            // Made locally at once. Real JPush gets this id from its server after registering.
            sRegistrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
    }

    /**
     * The id the push service registered this device under; "" before init.
     */
    public static synchronized String getRegistrationID(Context context) {
        return sRegistrationId;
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
