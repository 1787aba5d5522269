/*
 * Stand-in for the Baidu map SDK's BMapManager: the map engine handle. There is no engine; it keeps
 * the application context and hands out one MKLocationManager.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
    private final MKLocationManager locationManager;

    public BMapManager(Application application) {
        this.locationManager = new MKLocationManager(application);
    }

    /** Accepts any key; no key check or network check is made, so the listener is not called. */
    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
    }
}
