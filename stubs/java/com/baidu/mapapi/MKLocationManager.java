/*
 * Stand-in for the Baidu map SDK's MKLocationManager: a device stand-in. requestLocationUpdates
 * reports Android's last known location (GPS provider, then network provider) once to the listener
 * on the main thread, so a test sets the position the Android way. Nothing is reported when there
 * is no known location.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    MKLocationManager(Context context) {
        this.context = context;
    }

    public boolean enableProvider(int provider) {
        return true;
    }

    public boolean setNotifyInternal(int maxSeconds, int minSeconds) {
        return true;
    }

    public void requestLocationUpdates(final LocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                Location location = lastKnownLocation();
                if (location != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void removeUpdates(LocationListener listener) {
        listeners.remove(listener);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: try the next one.
            }
        }
        return null;
    }
}
