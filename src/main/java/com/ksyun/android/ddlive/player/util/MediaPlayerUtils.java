package com.ksyun.android.ddlive.player.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.Window;

import java.util.Locale;

/**
 * Helpers for the player screens: time labels and facts about the device's display.
 */
public class MediaPlayerUtils {

    /**
     * The time is in milliseconds (a player position or duration).
     */
    public static final int TIME_UNIT_MILLIS = 1;
    /**
     * The time is in seconds (a show's length as the server reports it).
     */
    public static final int TIME_UNIT_SECONDS = 2;

    private MediaPlayerUtils() {
    }

    /**
     * Formats a time as "mm:ss", or "HH:mm:ss" from one hour on. unit is TIME_UNIT_MILLIS (1) or
     * TIME_UNIT_SECONDS (2); a show's length (unit 2) is always given with its hours. A negative
     * time counts as 0.
     */
    public static String getVideoDisplayTime(long time, int unit) {
        // 90061 with unit 1 is 90 s and gives "01:30". 3725 with unit 2 gives "01:02:05".
        long totalSeconds = unit == TIME_UNIT_SECONDS ? time : time / 1000;
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0 || unit == TIME_UNIT_SECONDS) {
            // Locale.US keeps the digits ASCII whatever the device's locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * True when the display's real size is bigger than the size given to apps, which is the room
     * a navigation bar takes.
     */
    public static boolean hasNavigationBar(Window window) {
        if (window == null) {
            return false;
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Either axis counts, so a bar at the side in landscape is found too.
        return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    /**
     * 1 when the device is landscape in its natural (rotation 0) position, as many tablets are;
     * 0 when it is portrait.
     */
    public static int getDeviceNaturalOrientation(Window window) {
        if (window == null) {
            return 0;
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int rotation = display.getRotation();
        boolean wide = metrics.widthPixels > metrics.heightPixels;
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // A wide display at rotation 0/180, or a tall one turned by 90/270, is landscape at rest.
        return (wide != turned) ? 1 : 0;
    }

    /**
     * True when the system setting lets the screen follow the device's rotation.
     */
    public static boolean checkSystemGravity(Context context) {
        if (context == null) {
            return false;
        }
        // When the setting is missing it reads as 0, which means false.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
