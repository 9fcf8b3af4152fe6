/*
 * User operations built on NetRequest: following and unfollowing, reading a profile, listing
 * followings and fans, updating the profile, uploading a portrait and registering. Each call
 * builds one request and then calls fetch with the response class the listener expects. The
 * request is either a plain NetRequest with a path and parameters, or a dedicated request class
 * for profile read, profile update and registration. Each result arrives asynchronously through
 * the listener passed in.
 */
package com.umeng.comm.core.impl;

import android.graphics.Bitmap;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.NetRequest;
import com.umeng.comm.core.nets.NetRequest.HttpMethod;
import com.umeng.comm.core.nets.RequestParams.UploadFile;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.RegisterRequest;
import com.umeng.comm.core.nets.requests.UpdateProfileRequest;
import com.umeng.comm.core.nets.requests.UserProfileRequest;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.utils.BitmapUtils;

public class UserFetcher implements com.umeng.comm.core.UserAPI {

    @Override
    public void cancelFollowUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        // DELETE and POST on v1/user/follow are the unfollow and follow actions; in both, fuid
        // names the other user.
        NetRequest<Response> request = new NetRequest<Response>(HttpMethod.DELETE,
                "v1/user/follow", listener);
        // 指定被取消的用户id
        request.putParam("fuid", user.id);
        request.fetch(Response.class);
    }

    @Override
    public void followUser(final CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        NetRequest<Response> request = new NetRequest<Response>(HttpMethod.POST, "v1/user/follow",
                listener);
        request.putParam("fuid", user.id);
        request.fetch(Response.class);
    }

    @Override
    public void fetchUserProfile(String userId,
            Listeners.FetchListener<ProfileResponse> listener) {
        new UserProfileRequest(userId, listener).fetch(ProfileResponse.class);
    }

    @Override
    public void fetchFollowedUser(String followerId, Listeners.FetchListener<FansResponse> listener) {
        // Here fuid is the user whose followings are listed; fetchFans uses the same key for the
        // user whose fans are listed, and both page with Constants.COUNT.
        NetRequest<FansResponse> request = new NetRequest<FansResponse>("v1/user/followings",
                listener);
        request.putParam("fuid", followerId);
        request.putParam("count", Constants.COUNT);
        request.fetch(FansResponse.class);
    }

    @Override
    public void fetchFans(String userId, Listeners.FetchListener<FansResponse> listener) {
        NetRequest<FansResponse> request = new NetRequest<FansResponse>("v1/user/fans", listener);
        request.putParam("fuid", userId);
        request.putParam("count", Constants.COUNT);
        request.fetch(FansResponse.class);
    }

    @Override
    public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
        // Parsed as a plain Response, matching CommListener's FetchListener<Response> type.
        new UpdateProfileRequest(user, listener).fetch(Response.class);
    }

    @Override
    public void updateUserProtrait(Bitmap bitmap,
            Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        NetRequest<PortraitUploadResponse> request = new NetRequest<PortraitUploadResponse>(HttpMethod.PUT,
                "v1/user/icon", listener);
        // The UploadFile constructor sets both fileName and fieldName to "icon", and
        // NetRequest.addFile leaves the field name alone, so the image bytes go under "icon".
        request.addFile(new UploadFile("icon", BitmapUtils.bitmapToBytes(bitmap)));
        request.fetch(PortraitUploadResponse.class);
    }

    @Override
    public void register(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        // Registration is answered with a LoginResponse.
        new RegisterRequest(user, listener).fetch(LoginResponse.class);
    }

}
