/*
 * Looks up string values in the manifest's application meta-data through the package manager,
 * using the application context that KsyunLiveClient keeps.
 */
package com.ksyun.android.ddlive.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

/**
 * Reads values that the manifest's application meta-data holds.
 */
public class MetaDataUtil {

    private static final String KEY_WECHAT_APP_ID = "WECHAT_APP_ID";

    public static String getWeChatId() {
        return getString(KEY_WECHAT_APP_ID);
    }

    private static String getString(String key) {
        try {
            ApplicationInfo info = KsyunLiveClient.sApplicationContext.getPackageManager().getApplicationInfo(
                    KsyunLiveClient.sApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data, a missing key, a non-string value and a failed package
            // lookup all come back as null.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
