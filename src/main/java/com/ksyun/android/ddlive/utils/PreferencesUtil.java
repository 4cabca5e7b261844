/*
 * Typed reads and writes over one preferences file. Every read has a fallback for a key never
 * written: empty text, false, 0 or 0L, unless the caller passes its own. Every write goes through
 * apply, so the value is visible in this process at once and reaches disk later.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

/**
 * Key-value settings in the app's default SharedPreferences. The forms without a Context use the
 * application context that KsyunLiveClient.init keeps.
 */
public class PreferencesUtil {

    /**
     * Going through getApplicationContext makes both overload families resolve to the same default
     * file, so a value written with a Context is read back by the form without one.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static SharedPreferences prefs() {
        return prefs(KsyunLiveClient.sApplicationContext);
    }

    /**
     * A key never written reads as empty text, not null.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply returns before the disk write, so a value read straight afterwards in this process is
     * already the new one.
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when a key was stored under another type, so
     * each key must keep one type across its put and get calls.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
