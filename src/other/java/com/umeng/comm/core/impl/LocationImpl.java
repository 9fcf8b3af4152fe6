/*
 * Asks the server to turn a device location into an address and passes the parsed result to the
 * listener.
 */
package com.umeng.comm.core.impl;

import android.location.Location;

import com.umeng.comm.core.LocationAPI;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.utils.Log;

public class LocationImpl implements LocationAPI {
    
    @Override
    public void getLocationAddr(Location location, FetchListener<LocationResponse> response) {
        // A null location is logged and dropped, so the listener is never called in that case.
        if (location == null) {
            Log.e(getClass().getName(), "The location param is null");
            return;
        }
        
        Request request = new Request<Object>("v2/feed/location", response);
        
        // Latitude and longitude are sent as doubles under "lat" and "lng".
        request.addBodyParams("lat", location.getLatitude());
        request.addBodyParams("lng", location.getLongitude());
        request.setShouldCache(true);
        request.performAsync(LocationResponse.class);
    }
}
