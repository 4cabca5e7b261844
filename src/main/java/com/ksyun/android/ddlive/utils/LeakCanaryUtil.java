/*
 * Keeps one process-wide LeakCanary watcher, installed once from the application and read back
 * wherever objects are to be watched.
 */
package com.ksyun.android.ddlive.utils;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Describe:This class is used for debugging memory leak problems.
 */
public class LeakCanaryUtil {
    private static RefWatcher sRefWatcher;

    public static void init(Context context){
        // The cast needs the Application object itself. Passing an Activity context throws
        // ClassCastException.
        sRefWatcher = LeakCanary.install((Application)context);
    }

    /**
     * Returns null until init has run.
     */
    public static  RefWatcher getRefWatcher() {
        return sRefWatcher;
    }
}
