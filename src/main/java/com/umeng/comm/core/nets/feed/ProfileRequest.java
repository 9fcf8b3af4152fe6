/*
 * GET request to USER_PROFILEI that puts the target uid under FUID_KEY at construction; the reply
 * is parsed as ProfileResponse.
 */
package com.umeng.comm.core.nets.feed;

import com.umeng.comm.core.constants.HttpProtocol;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.ProfileResponse;

/**
 * 查询某个用户的个人资料，fuid为目标用户的id
 */
public class ProfileRequest extends Request<ProfileResponse> {

    public ProfileRequest(String uid, Listeners.FetchListener<ProfileResponse> listener) {
        super(Request.HttpType.GET, HttpProtocol.USER_PROFILEI, listener);
        putParam(HttpProtocol.FUID_KEY, uid);
    }

}
