/*
 * Hands out absolute paths of named folders under one root, creating each folder when it is asked
 * for. init picks the root from the application context that KsyunLiveClient keeps and then
 * creates every folder. dir calls init itself when no root is set yet, so the getters can be
 * called in any order.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.io.File;

/**
 * The folders where downloaded media is kept: gifts, splash ads, banners and the update APK.
 */
public class MediaUtil {

    private static File sRoot;

    public static void init() {
        Context context = KsyunLiveClient.sApplicationContext;
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, so the internal files
        // folder is used then and sRoot is never null after init.
        sRoot = root != null ? root : context.getFilesDir();
        getGiftDir();
        getStartImageDir();
        getBannerImageDir();
        getUpdateApkDir();
    }

    private static String dir(String name) {
        if (sRoot == null) {
            init();
        }
        File dir = new File(sRoot, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getGiftDir() {
        return dir("gift");
    }

    public static String getStartImageDir() {
        return dir("start");
    }

    public static String getBannerImageDir() {
        return dir("banner");
    }

    public static String getUpdateApkDir() {
        return dir("apk");
    }
}
