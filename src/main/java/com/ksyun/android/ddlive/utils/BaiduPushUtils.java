package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the push service's settings from the manifest's application meta-data.
 */
public class BaiduPushUtils {

    /**
     * @return the meta-data value under this name, or null when the manifest has none
     */
    public static String getMetaValue(Context context, String metaKey) {
        try {
            // Without GET_META_DATA, metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getString gives null for a missing key and for a non-string value, such as a number
            // in the manifest.
            return info.metaData == null ? null : info.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
