/*
 * Each method builds one request for a user action and runs it with execute, passing the class the
 * reply is decoded into, and the caller's listener receives the result. Follow and unfollow share
 * one path and differ only in HTTP method. The two user-list calls send the same parameters, and
 * profile, profile update and register delegate to dedicated request classes.
 */
package com.umeng.comm.core.impl;

import android.graphics.Bitmap;

import com.umeng.comm.core.UserApi;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.feed.LoginRequest;
import com.umeng.comm.core.nets.feed.ProfileRequest;
import com.umeng.comm.core.nets.feed.UpdateProfileRequest;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.utils.BitmapUtils;

/**
 * 用户相关的API，实现{@link UserApi}
 */
public class UserApiImpl implements UserApi {

	@Override
	public void cancelFollowUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
		// DELETE on the same path that followUser POSTs to, so the HTTP method alone chooses
		// unfollow over follow.
		Request<Response> request = new Request<Response>(Request.HttpType.DELETE,
				"v1/user/follow", listener);
		// user is dereferenced here, so a null user throws before any request is built.
		request.putParam("fuid", user.id);
		request.execute(Response.class);
	}

	@Override
	public void followUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
		Request<Response> request = new Request<Response>(Request.HttpType.POST,
				"v1/user/follow", listener);
		request.putParam("fuid", user.id);
		request.execute(Response.class);
	}

	@Override
	public void fetchUserProfile(String uid, Listeners.FetchListener<ProfileResponse> listener) {
		ProfileRequest request = new ProfileRequest(uid, listener);
		request.execute(ProfileResponse.class);
	}

	@Override
	public void fetchFollowedUser(String uid, Listeners.FetchListener<FansResponse> listener) {
		// No HttpType is passed, so the method is whatever this Request constructor defaults to.
		Request<FansResponse> request = new Request<FansResponse>(
				"v1/user/followings", listener);
		request.putParam("fuid", uid);
		// Constants.COUNT fixes the page size, so fetchFans and this call ask for pages of the
		// same length.
		request.putParam("count", Constants.COUNT);
		request.execute(FansResponse.class);
	}

	@Override
	public void fetchFans(String uid, Listeners.FetchListener<FansResponse> listener) {
		Request<FansResponse> request = new Request<FansResponse>("v1/user/fans", listener);
		request.putParam("fuid", uid);
		request.putParam("count", Constants.COUNT);
		request.execute(FansResponse.class);

	}

	@Override
	public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
		UpdateProfileRequest request = new UpdateProfileRequest(user, listener);
		// The reply is decoded as a plain Response, since the update has no payload to parse.
		request.execute(Response.class);
	}

	@Override
	public void updateUserProtrait(Bitmap bmp,
			Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
		Request<PortraitUploadResponse> request = new Request<PortraitUploadResponse>(
				Request.HttpType.PUT, "v1/user/icon", listener);
		// The bitmap is turned into bytes and sent as a file part named "icon" by PUT.
		RequestParams.FileEntry fileEntry = new RequestParams.FileEntry("icon",
				BitmapUtils.bitmapToBytes(bmp));
		request.addFile(fileEntry);
		request.execute(PortraitUploadResponse.class);
	}

	@Override
	public void register(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
		// Registration reuses LoginRequest, so it returns a LoginResponse like a login.
		LoginRequest request = new LoginRequest(user, listener);
		request.execute(LoginResponse.class);
	}

}
