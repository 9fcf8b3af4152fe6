/*
 * Turns a device location into an address by sending its latitude and longitude to the server,
 * with the request's cache flag turned on.
 */
package com.umeng.comm.core.impl;

import android.location.Location;

import com.umeng.comm.core.LocationApi;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.LocationResponse;

/**
 * 一些与位置相关的服务
 */
public class LocationApiImpl implements LocationApi {

    /**
     * 根据经纬度获取地址
     * @param location
     * @param listener
     */
    @Override
    public void getLocationAddr(Location location, FetchListener<LocationResponse> listener) {
        Request<LocationResponse> request = new Request<LocationResponse>(
                "v1/feed/location", listener);
        // location must not be null, or getLatitude throws before any request is made.
        request.putParam("lat", location.getLatitude());
        request.putParam("lng", location.getLongitude());
        request.setCacheEnabled(true);
        request.execute(LocationResponse.class);
    }
    
}
