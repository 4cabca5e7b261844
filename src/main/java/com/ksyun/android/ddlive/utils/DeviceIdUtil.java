package com.ksyun.android.ddlive.utils;

import android.os.Build;

import java.util.UUID;

/**
 * A device id made from the build's fixed properties, the same on every start of the same device,
 * with no permission needed.
 */
public class DeviceIdUtil {

    public static String getUniquePsuedoID() {
        // Each digit is the length of a build property mod 10, so a 7-letter BRAND gives 7.
        String devIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        // Each string's int hash fills one 64-bit half of the UUID, so the same build always gives
        // the same id.
        return new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
    }
}
