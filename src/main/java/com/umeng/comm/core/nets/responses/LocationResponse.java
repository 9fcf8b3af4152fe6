/*
 * Turns a location-search reply into a list of LocationItem. The caller's own location, when
 * present, comes first with isMyLoc set, followed by each point of interest in "pois" order. The
 * two kinds use different coordinate keys, so parseLocationItem takes a flag to choose between
 * them. A reply without a "pois" key yields an empty list, even if it has a location.
 */
package com.umeng.comm.core.nets.responses;

import android.text.TextUtils;

import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.utils.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationResponse extends AbsResponse<List<LocationItem>> {

	public LocationResponse(JSONObject jsonObject) {
		super(jsonObject);
		result = new LinkedList<LocationItem>();
	}

	@Override
	protected void parseJsonObject() {
		if (mJsonObject == null || !mJsonObject.has("pois")) {
			return;
		}
		JSONObject myLocObject = mJsonObject.optJSONObject("location");
		if (myLocObject != null) {
			LocationItem locationItem = parseLocationItem(myLocObject, true);
			result.add(locationItem);
		}
		JSONArray locationArray = mJsonObject.optJSONArray("pois");
		if (locationArray != null) {
			int locCount = locationArray.length();
			for (int i = 0; i < locCount; i++) {
				LocationItem locationItem = parseLocationItem(
						locationArray.optJSONObject(i), false);
				result.add(locationItem);
			}
		}

	}

	private LocationItem parseLocationItem(JSONObject locationJson,
			boolean isMyLoc) {
		String name = locationJson.optString("name");
		String addr = locationJson.optString("addr");
		String distance = locationJson.optString("distance");
		JSONObject geoPoint = locationJson.optJSONObject("point");
		double lng = 0;
		double lat = 0;
		// The own location uses "lng" and "lat", while POIs use "x" for longitude and "y" for
		// latitude; a missing point object leaves both at 0.
		if (isMyLoc) {
			if (geoPoint != null) {
				 lng = geoPoint.optDouble("lng");
				Log.d("double", "location:y" + lng);
				 lat = geoPoint.optDouble("lat");
				Log.d("double", "locatoin:x" + lat);
			}
		} else {
			if (geoPoint != null) {
				 lng = geoPoint.optDouble("x");
				 Log.d("double", "location:x" + lng);
				 lat = geoPoint.optDouble("y");
				 Log.d("double", "locatoin:y" + lat);
			}
		}
		LocationItem locationItem = LocationItem.makeLocationItem(name, addr,
				lat, lng);
		
		// distance arrives as text. "120" becomes 120, while text such as "12.5" throws
		// NumberFormatException, which is printed, and distance stays as makeLocationItem set it.
		if (!TextUtils.isEmpty(distance)) {
			try {
				locationItem.distance = Integer.valueOf(distance);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		locationItem.isMyLoc = isMyLoc;
		return locationItem;
	}

}
