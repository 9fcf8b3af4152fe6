/*
 * Process-wide singleton that finds the current location once per call. It wires its shared
 * UMLocationManager into the chosen provider, initialises both with the context, and runs a
 * GetLocationTask whose result reaches the listener on the UI thread.
 */
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;

import com.umeng.comm.core.listeners.Listeners;

/**
 * 位置查找类，通过此类获取当前的位置
 */
public class LocationFinder {

    /**
     * Replaceable through setLocationProvider; a new provider takes effect on the next
     * findLocation call.
     */
    private UMLocationProvider provider = new DefaultLocationProvider();
    UMLocationManager locationManager = new UMLocationManager();
    private static LocationFinder instance = new LocationFinder();

    private LocationFinder() {
    }

    public static LocationFinder getInstance() {
        return instance;
    }

    /**
     * 设置位置提供者
     */
    public void setLocationProvider(UMLocationProvider provider) {
        this.provider = provider;
    }

    /**
     * 查找当前位置
     */
    public void findLocation(final Context context, final Listeners.FetchListener<Location> l) {
        locationManager.init(context);
        provider.setLocationManager(locationManager);
        provider.init(context);
        new GetLocationTask(provider) {
            // Gets null when every try failed; with a null listener the result is dropped.
            protected void deliver(Location location) {
                if (l != null) {
                    l.onComplete(location);
                }
            }

            @Override
            protected void onPostExecute(Location location) {
                deliver(location);
            }
        }.execute();
    }

}
