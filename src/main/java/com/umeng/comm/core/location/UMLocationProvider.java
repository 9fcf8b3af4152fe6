/*
 * Contract for a location source: LocationFinder sets its manager and calls init before
 * GetLocationTask reads getLocation and switches setProvider.
 */
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;

/**
 * 位置信息的提供者接口
 *
 */
public interface UMLocationProvider {

    public Location getLocation();

    /**
     * 设置位置管理器
     */
    public void setLocationManager(UMLocationManager locationManager);

    public void setProvider(String provider);
    public void init(Context context); 
}
