/*
 * Returns the device's last known location through UMLocationManager. The manager can be injected
 * with setLocationManager or created in init. The provider falls back to GPS when none has been
 * set.
 */
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

/**
 * 默认的位置提供者, 读取设备最近一次的位置, 未指定provider时使用GPS
 */
public class DefaultLocationProvider implements UMLocationProvider {

    private UMLocationManager mLocationManager;

    private String mProvider;

    @Override
    public Location getLocation() {
        // Both a null and an empty provider select GPS_PROVIDER.
        String provider = TextUtils.isEmpty(mProvider) ? LocationManager.GPS_PROVIDER : mProvider;
        // Returns null when no fix has been recorded or when UMLocationManager cannot read one.
        return mLocationManager.getLastKnownLocation(provider);
    }

    @Override
    public void setLocationManager(UMLocationManager locationManager) {
        mLocationManager = locationManager;
    }

    @Override
    public void setProvider(String provider) {
        mProvider = provider;
    }

    /**
     * 未设置位置管理器时创建一个
     */
    @Override
    public void init(Context context) {
        // An injected manager is kept. When none is set, the manager is created only on the first
        // call, and later calls do nothing.
        if (mLocationManager == null) {
            mLocationManager = new UMLocationManager();
            mLocationManager.init(context);
        }
    }
}
