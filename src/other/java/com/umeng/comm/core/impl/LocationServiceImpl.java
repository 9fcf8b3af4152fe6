/*
 * Turns a Location into an address by sending its latitude and longitude to the server
 * asynchronously. A null location is only logged and the method returns, so the listener is never
 * called in that case.
 */
package com.umeng.comm.core.impl;

import android.location.Location;

import com.umeng.comm.core.LocationService;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.utils.Log;

public class LocationServiceImpl implements LocationService {

	@Override
	public void getLocationAddr(final Location location,
			final Listeners.FetchListener<LocationResponse> listener) {
		// 判断真正的地址是否有效
		if (location == null) {
			Log.e(getClass().getName(), "The location param is null");
			return;
		}
		Request<LocationResponse> req = new Request<LocationResponse>("v2/feed/location",
				listener);
		req.addBodyParams("lat", location.getLatitude());
		req.addBodyParams("lng", location.getLongitude());
		// Marked cacheable; no other request in these services sets this.
		req.setShouldCache(true);
		req.performAsync(LocationResponse.class);
	}

}
