/*
 * Wraps the system LocationManager so that a missing init, a missing permission or an unknown
 * provider all turn into a null location plus a log line, never an exception.
 */
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.umeng.comm.core.utils.Log;

/**
 * 对系统 {@link LocationManager} 的封装
 */
public class UMLocationManager {

    private static final String TAG = "Location";

    private LocationManager mLocationManager;

    public void init(Context context) {
        // Until this runs, getLastKnownLocation returns null.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 获取指定provider最近一次的位置, 没有时返回null
     */
    public Location getLastKnownLocation(String provider) {
        if (mLocationManager == null) {
            return null;
        }
        try {
            return mLocationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            Log.e(TAG, "need permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "no location provider " + provider);
        }
        return null;
    }
}
