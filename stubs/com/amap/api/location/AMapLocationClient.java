// Stand-in for the location SDK's client (the real location SDK and its positioning service can't
// be had here): between startLocation and stopLocation it hands on the fixes of Android's own
// LocationManager (GPS and network providers) as AMapLocations, on the main thread; it reports a
// failed AMapLocation when it may not read the location or no provider exists.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Relays fixes from Android's own LocationManager (GPS and network providers, on the main looper)
 * between startLocation and stopLocation; it reports a failure code when location permission is
 * missing or no provider exists. The real AMap client instead gets its fixes from its own
 * positioning service.
 */
public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (option.isOnceLocation()) {
                stopLocation();
            }
            deliver(new AMapLocation(fix));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int requested = 0;
        try {
            for (String provider : PROVIDERS) {
                if (manager != null && manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0, providerListener,
                            Looper.getMainLooper());
                    requested++;
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(providerListener);
            Log.w(TAG, "no location permission", e);
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, "no location permission"));
            return;
        }
        if (requested == 0) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_NO_PROVIDER, "no location provider"));
            return;
        }
        started = true;
    }

    public void stopLocation() {
        if (started) {
            started = false;
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(providerListener);
        }
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
