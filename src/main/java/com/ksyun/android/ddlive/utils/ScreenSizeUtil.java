/*
 * Caches the display's short and long sides in static fields, so width and height stay in portrait
 * terms in either rotation. The getters measure on first use, and calling initScreenSize again
 * re-measures.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, portrait orientation, measured once.
 */
public class ScreenSizeUtil {

    private static int sScreenWidth;
    private static int sScreenHeight;

    public static void initScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a landscape reading of 1920 by 1080 stores width 1080 and height 1920.
        sScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        sScreenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        if (sScreenWidth == 0) {
            initScreenSize(context);
        }
        return sScreenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (sScreenHeight == 0) {
            initScreenSize(context);
        }
        return sScreenHeight;
    }
}
