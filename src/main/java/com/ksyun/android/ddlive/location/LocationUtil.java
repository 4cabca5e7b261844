/*
 * Reports whether the device's GPS location provider is enabled, using the system LocationManager
 * obtained from the given context and logging the outcome under the "CHECK->" tag.
 */
package com.ksyun.android.ddlive.location;

import android.content.Context;
import android.location.LocationManager;

import com.ksyun.android.ddlive.log.LogUtil;

public class LocationUtil {

    public static boolean checkAuthority(Context context) {
        LogUtil.d("CHECK->", "s");
        boolean isEnabled;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context
                .LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location has no effect on the result.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps) {
            isEnabled = true;
            LogUtil.d("CHECK->", "true");
        } else {
            isEnabled = false;

            LogUtil.d("CHECK->", "false");
        }
        return isEnabled;
    }
}
