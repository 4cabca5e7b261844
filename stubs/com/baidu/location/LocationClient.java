// Stand-in for the Baidu location SDK: start() and requestLocation() each deliver one BDLocation
// to the registered listeners on the main thread (the lookup runs there too, in a posted task).
// The fix is the device's last known location (android.location.LocationManager); its address
// comes from android.location.Geocoder. With no last known location the result has type
// TypeCriteriaException and no city; with a location but no address (when an address was asked
// for) it has type TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String TAG = "LocationClient";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Each call to start or requestLocation delivers exactly one result. The Baidu SDK, when the
     * scan span is set to 1000 ms or more, keeps delivering results at that interval until it is
     * stopped.
     */
    public void start() {
        if (!started) {
            started = true;
            locate();
        }
    }

    public void stop() {
        started = false;
    }

    /** Asks for one more result; does nothing unless started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        locate();
        return 0;
    }

    private void locate() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver(resolve(option.needAddress));
                }
            }
        });
    }

    private void deliver(BDLocation result) {
        List<BDLocationListener> copy;
        synchronized (this) {
            if (!started) {
                return;
            }
            copy = new ArrayList<>(listeners);
        }
        for (BDLocationListener l : copy) {
            l.onReceiveLocation(result);
        }
    }

    /**
     * The coordinates are the raw WGS84 values from LocationManager, and coorType is ignored. The
     * Baidu SDK converts coordinates to the type that was set, such as gcj02. Here TypeServerError
     * marks only a missing geocoder address, whereas in the Baidu SDK it reports a failure on the
     * server side.
     */
    private BDLocation resolve(boolean needAddress) {
        BDLocation loc = new BDLocation();
        loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Location last = lastKnownLocation();
        if (last == null) {
            loc.locType = BDLocation.TypeCriteriaException;
            return loc;
        }
        loc.latitude = last.getLatitude();
        loc.longitude = last.getLongitude();
        loc.locType = LocationManager.GPS_PROVIDER.equals(last.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!needAddress) {
            return loc;
        }
        Address address = null;
        try {
            if (Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed", e);
        }
        if (address == null) {
            loc.locType = BDLocation.TypeServerError;
            return loc;
        }
        loc.city = nonNull(address.getLocality());
        loc.country = nonNull(address.getCountryName());
        loc.countryCode = "CN".equalsIgnoreCase(address.getCountryCode()) ? "0" : nonNull(address.getCountryCode());
        loc.addrStr = address.getMaxAddressLineIndex() >= 0 ? nonNull(address.getAddressLine(0)) : "";
        return loc;
    }

    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no access to " + provider + ": " + e.getMessage());
            }
        }
        return best;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
