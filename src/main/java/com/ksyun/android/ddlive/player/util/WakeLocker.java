package com.ksyun.android.ddlive.player.util;

import android.content.Context;
import android.os.PowerManager;

import com.ksyun.android.ddlive.log.LogUtil;

/**
 * Keeps the screen on while a show plays. One lock for the whole process: acquire takes it if it
 * is not held yet, release lets it go if it is held, so repeated calls are harmless.
 */
public class WakeLocker {
    private static final String TAG = "WakeLocker";
    private static PowerManager.WakeLock sWakeLock;

    private WakeLocker() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void acquire(Context context) {
        if (context == null) {
            return;
        }
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            // SCREEN_BRIGHT keeps the screen lit at full brightness. ON_AFTER_RELEASE restarts the
            // user-activity timer on release, so the screen does not go dark at once.
            sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
            // Not reference counted, so one release undoes any number of acquires.
            sWakeLock.setReferenceCounted(false);
        }
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
            LogUtil.d(TAG, "wake lock acquired");
        }
    }

    public static synchronized void release() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
            LogUtil.d(TAG, "wake lock released");
        }
    }
}
