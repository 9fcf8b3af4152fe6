package com.umeng.comm.core;

import android.location.Location;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LocationResponse;

/**
 * 位置相关的API
 */
public interface LocationApi {

    /**
     * 根据经纬度获取地址及附近的地点
     * 
     * @param location 经纬度
     * @param listener
     */
    public void getLocationAddr(Location location, Listeners.FetchListener<LocationResponse> listener);
}
