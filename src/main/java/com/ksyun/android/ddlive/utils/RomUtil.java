package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * Finds a system ROM that keeps the floating-window permission behind its own settings screen, and
 * opens that screen.
 */
public class RomUtil {

    public static final String ROM_MIUI = "MIUI";

    /**
     * @return the ROM's name when it has such a screen, else null
     */
    public static String checkSystemVersion() {
        String miui = getSystemProperty("ro.miui.ui.version.name");
        // A missing or empty property means another ROM; only MIUI is recognised.
        return miui == null || miui.isEmpty() ? null : ROM_MIUI;
    }

    public static void openPermissionActivity(Activity activity, String rom) {
        // For any other value, null included, nothing is opened.
        if (ROM_MIUI.equals(rom)) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            // Without this check startActivity throws ActivityNotFoundException where nothing
            // handles the action.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden from the SDK, so it is reached by reflection; any failure
            // reads as an unset property.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
