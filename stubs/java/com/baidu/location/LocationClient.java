/*
 * Stand-in for the Baidu location SDK's LocationClient: a device stand-in. start() and
 * requestLocation() report Android's last known location (GPS provider, then network provider)
 * from android.location.LocationManager to every registered listener on the main thread, as a
 * BDLocation, or null when there is no known location; a test sets the position the Android way.
 * Several requests made before the report is delivered give one report; stop() drops a pending one.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean reportPending;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            reportPending = false;
            if (!started) {
                return;
            }
            BDLocation location = lastKnownLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        scheduleReport();
    }

    public void stop() {
        started = false;
        reportPending = false;
        mainHandler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Returns 0 when a report is on its way, 1 when the client is not started. */
    public int requestLocation() {
        // Nothing checks for registered listeners, so this returns 0 even when none is registered,
        // whereas the Baidu SDK returns 2 for that case.
        if (!started) {
            return 1;
        }
        scheduleReport();
        return 0;
    }

    private void scheduleReport() {
        if (!reportPending) {
            reportPending = true;
            mainHandler.post(report);
        }
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<String>();
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new BDLocation(location.getLatitude(), location.getLongitude());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: try the next one.
            }
        }
        return null;
    }
}
