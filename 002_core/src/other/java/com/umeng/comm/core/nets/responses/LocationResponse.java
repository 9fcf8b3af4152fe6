/*
 * Turns a nearby-places JSON reply into a list of LocationItem objects. The object under
 * "location", if present, is parsed first and flagged as the device's own position, so it heads
 * the list. One item per "pois" entry follows, in array order. A reply without "pois" yields the
 * empty list created in the constructor.
 */
package com.umeng.comm.core.nets.responses;

import android.text.TextUtils;

import com.umeng.comm.core.beans.LocationItem;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 周边地址列表转换数据
 */
public class LocationResponse extends AbsResponse<List<LocationItem>> {

	public LocationResponse(JSONObject jsonObject) {
		super(jsonObject);
		result = new LinkedList<LocationItem>();
	}

	@Override
	protected void parseJsonObject() {
		// The self location is skipped too when "pois" is absent, so such a reply leaves result
		// empty.
		if (mJsonObject == null || !mJsonObject.has("pois")) {
			return;
		}
		// 解析自身的位置信息，即location
		JSONObject selfLocationJson = mJsonObject.optJSONObject("location");
		if (selfLocationJson != null) {
			LocationItem myLocation = parseLocationItem(selfLocationJson, true);
			result.add(myLocation);
		}

		// 解析周边坐标信息，根据每个item，生成对应的LocationItem对象
		JSONArray itemList = mJsonObject.optJSONArray("pois");
		if (itemList != null) {
			int length = itemList.length();

			for (int i = 0; i < length; i++) {
				JSONObject jsonItem = itemList.optJSONObject(i);
				LocationItem item = parseLocationItem(jsonItem, false);
				result.add(item);
			}
		}

	}

	/**
	 * The "point" object stores longitude as x and latitude as y, and a missing "point" leaves
	 * both at 0. A distance such as "120" becomes 120, while a non-numeric one like "1.5km" throws
	 * NumberFormatException, which is only printed, so distance keeps the value makeLocationItem
	 * gave it.
	 */
	private LocationItem parseLocationItem(JSONObject jsonItem, boolean isMyLoc) {
		String name = jsonItem.optString("name");
		String address = jsonItem.optString("addr");
		String distance = jsonItem.optString("distance");
		JSONObject pointLocation = jsonItem.optJSONObject("point");
		double latitude = 0;
		double longitude = 0;
		if (pointLocation != null) {
			latitude = pointLocation.optDouble("y");
			longitude = pointLocation.optDouble("x");
		}
		LocationItem myLocation = LocationItem.makeLocationItem(name, address, longitude, latitude);
		if (!TextUtils.isEmpty(distance)) {
			try {
				myLocation.distance = Integer.valueOf(distance);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		myLocation.isMyLoc = isMyLoc;

		return myLocation;
	}
}
