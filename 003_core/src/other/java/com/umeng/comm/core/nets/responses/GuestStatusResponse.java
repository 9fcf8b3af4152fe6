/*
 * Reads the community's guest-access switch from the integer "community_guest_open" into
 * guestStatus; an absent key or a null reply leaves 0.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

public class GuestStatusResponse extends Response {
    public int guestStatus;
    public String id;

    public GuestStatusResponse(JSONObject jsonObject) {
        super(jsonObject);

    }

    @Override
    protected void parseJsonObject() {
        if (mJsonObject != null) {
            guestStatus = mJsonObject.optInt("community_guest_open");
        }
    }

}
