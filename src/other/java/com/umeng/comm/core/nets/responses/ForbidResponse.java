/*
 * Wraps a server reply without reading any of it, since its parseJsonObject body is empty.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

public class ForbidResponse extends Response {

	public ForbidResponse(JSONObject jsonObj) {
		super(jsonObj);
	}

	@Override
	protected void parseJsonObject() {
	}

}
