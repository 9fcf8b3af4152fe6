/*
 * Reads the integer "community_guest_open" from the response JSON into guestStatus and logs it;
 * optInt yields 0 when the key is missing or not numeric.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.Log;

import org.json.JSONObject;

public class GuestStatusResponse extends Response {
	public int guestStatus; 
	public String id;
	
	public GuestStatusResponse(JSONObject json) {
		super(json);
		
	}

	@Override
	protected void parseJsonObject(){
		if (mJsonObject != null) {
			guestStatus = mJsonObject.optInt("community_guest_open");
			Log.e(tag, "guest=" + guestStatus);
		}
	}

}
