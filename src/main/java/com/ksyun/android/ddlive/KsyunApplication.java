/*
 * Application subclass that stores itself and its application context in static fields at startup,
 * then initializes the SDK base config. Screen width, screen height and status-bar height are
 * cached in statics and filled lazily: each getter calls initScreenSize while its value is still
 * zero. initScreenSize stores the smaller display side as width and the larger as height, so the
 * cached values always describe portrait orientation.
 */
package com.ksyun.android.ddlive;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.ksyun.android.ddlive.sdk.baseconfig.KsyunSDKBaseConfig;
import com.ksyun.android.ddlive.utils.Utils;

public class KsyunApplication extends Application {
    private static final String TAG = "KsyunApplication";
    private static KsyunApplication sInstance;

    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static Context applicationContext;

    private static final String CORE_PROCESS_NAME = BuildConfig.APPLICATION_ID;


    public static boolean DEBUG = true;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        applicationContext = getApplicationContext();

        KsyunSDKBaseConfig.init(getApplicationContext());

    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            initScreenSize(context);
        }

        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            initScreenSize(context);
        }

        return screenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            initScreenSize(context);
        }

        return statusBarHeight;
    }

    private static void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        // Example: a landscape display of 1920x1080 gives screenHeight 1920 and screenWidth 1080,
        // the same as when held upright.
        if (width > height) {
            screenHeight = width;
            screenWidth = height;
        } else {
            screenHeight = height;
            screenWidth = width;
        }

        // The status bar height is looked up only while it is not yet positive, so a later call
        // keeps the earlier result.
        if (statusBarHeight <= 0) {
            statusBarHeight = Utils.getStatusBarHeight(context);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getInstance() {
        return sInstance;
    }


}
