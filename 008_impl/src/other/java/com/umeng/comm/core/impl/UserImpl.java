/*
 * Turns the user-facing operations of the community API into asynchronous requests. Each method
 * builds a Request, or a dedicated request class, for one endpoint and adds body parameters. It
 * then calls performAsync with the expected response class, and the parsed result goes to the
 * caller's listener. List queries send Constants.COUNT as "count", and the ones that take a start
 * value clamp negatives to zero first. Registration and the username check both accept optional
 * name and length rules.
 */
package com.umeng.comm.core.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.USERNAME_LEN_RULE;
import com.umeng.comm.core.beans.CommUser.USERNAME_RULE;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.requests.LoginRequest;
import com.umeng.comm.core.nets.responses.ConfigResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.BitmapUtils;
import com.umeng.comm.core.utils.Log;

public class UserImpl implements com.umeng.comm.core.UserAPI {

	/**
	 * 取消关注某人
	 * 
	 * @param target
	 *            要取消关注的用户
	 * @param listener
	 */
	@Override
	public void cancelFollowUser(CommUser target, SimpleFetchListener<Response> listener) {
		// Follow and unfollow use the same endpoint and the same "fuid" body; DELETE removes the
		// relation, while followUser POSTs it. target.id is read directly, so target must not be
		// null.
		Request request = new Request<Object>(HttpType.DELETE, "v2/user/follow", listener);
		request.addBodyParams("fuid", target.id);
		request.performAsync(Response.class);
	}

	/**
	 * 关注某人
	 * 
	 * @param target
	 *            要关注的用户
	 * @param listener
	 */
	@Override
	public void followUser(CommUser target, SimpleFetchListener<Response> listener) {
		Request request = new Request<Object>(HttpType.POST, "v2/user/follow", listener);
		request.addBodyParams("fuid", target.id);
		request.performAsync(Response.class);
	}

	@Override
	public void fetchUserProfile(String uid, FetchListener<ProfileResponse> listener) {
		new com.umeng.comm.core.nets.requests.ProfileRequest(uid, listener).performAsync(ProfileResponse.class);
	}

	@Override
	public void fetchUserProfile(String uid, String source, FetchListener<ProfileResponse> listener) {
		// Looks a user up by an external account id. Both uid and source must be non-empty, since
		// TextUtils.isEmpty rejects both null and "". If either is missing, only an error is
		// logged and the listener is never called.
		if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(source)) {
			// The ProfileRequest's own uid is left empty; the caller's uid travels as "source_uid"
			// together with "source" instead.
			com.umeng.comm.core.nets.requests.ProfileRequest request = new com.umeng.comm.core.nets.requests.ProfileRequest("", listener);
			request.addBodyParams("source", source);
			request.addBodyParams("source_uid", uid);
			request.performAsync(ProfileResponse.class);
		}else {
			Log.e("", "### 通过自有账户系统id和source获取用户信息时这两个参数必须同时传递");
		}
		
	}

	@Override
	public void fetchFollowedUser(String uid, FetchListener<FansResponse> listener) {
		// "fuid" names the user whose followings are listed; fetchFans below sends the same body
		// to the fans endpoint.
		Request request = new Request<Object>("v2/user/followings", listener);
		request.addBodyParams("fuid", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FansResponse.class);
	}

	@Override
	public void fetchFans(String uid, FetchListener<FansResponse> listener) {
		Request request = new Request<Object>("v2/user/fans", listener);
		request.addBodyParams("fuid", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FansResponse.class);
	}

	@Override
	public void updateUserProfile(CommUser user, CommListener listener) {
		new com.umeng.comm.core.nets.requests.UpdateProfileRequest(user, listener).performAsync(Response.class);
	}

	@Override
	public void updateUserProtrait(Bitmap protrait,
			SimpleFetchListener<PortraitUploadResponse> listener) {
		Request request = new Request<PortraitUploadResponse>(HttpType.PUT, "v2/user/icon", listener);
		// The bitmap is converted to bytes by BitmapUtils and sent in a PUT as a file part named
		// "icon".
		request.addFileParams(new RequestParams.FilePair("icon", BitmapUtils.bitmapToBytes(protrait)));
		request.performAsync(PortraitUploadResponse.class);
	}

	@Override
	public void register(CommUser user, FetchListener<LoginResponse> listener) {
		// Delegates with DEFAULT for both naming rules, matching the no-rule form of
		// verifyUserNameValid.
		register(user, USERNAME_RULE.DEFAULT, USERNAME_LEN_RULE.DEFAULT, listener);
	}

	public void register(CommUser user, USERNAME_RULE nameRule,
			USERNAME_LEN_RULE lenRule, FetchListener<LoginResponse> listener) {
		LoginRequest request = new LoginRequest(user, listener);
		// Both rules are copied onto the request before performAsync is called, and null values
		// pass through unchanged, unlike verifyUserNameValid, which drops null.
		request.nameRule = nameRule;
		request.nameLenRule = lenRule;
		request.performAsync(LoginResponse.class);
	}

	@Override
	public void spamUser(String targetUserId, FetchListener<SimpleResponse> listener) {
		// Reports a user by posting their id as "target_id"; the reply is parsed as a
		// SimpleResponse.
		Request request = new Request<Void>(HttpType.POST, "v2/spammer/user", listener);
		request.addBodyParams("target_id", targetUserId);
		request.performAsync(SimpleResponse.class);
	}

	@Override
	public void fetchBeAtFeeds(int start, FetchListener<FeedsResponse> listener) {
		final Request request = new Request<Void>("v2/user/feeds/mentioned", listener);
		// Values of zero or less become 0, so a start of -3 is sent as 0, and 0 itself is
		// unchanged.
		if (start <= 0) {
			start = 0;
		}
		request.addBodyParams("start", start);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchReceivedComments(int startTime,
			SimpleFetchListener<FeedCommentResponse> listener) {
		final Request request = new Request<Void>("v2/user/comments/received", listener);
		// 如果[start]小于0时，置为0
		if (startTime < 0) {
			startTime = 0;
		}
		request.addBodyParams("start", startTime);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedCommentResponse.class);
	}

	@Override
	public void fetchPostedComments(int startTime,
			SimpleFetchListener<FeedCommentResponse> listener) {
		final Request request = new Request<Void>("v2/user/comments/sent", listener);

		// 如果[start]小于0时，置为0
		if (startTime < 0) {
			startTime = 0;
		}
		request.addBodyParams("start", startTime);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedCommentResponse.class);
	}

	@Override
	public void fetchLikedRecords(String uid, FetchListener<LikeMeResponse> listener) {
		// Sends a fixed "start" of 0 with the shared count, rather than an offset chosen by the
		// caller.
		final Request request = new Request<Void>("v2/user/likes/received", listener);
		request.addBodyParams("start", 0);
		request.addBodyParams("count", Constants.COUNT);		
		request.performAsync(LikeMeResponse.class);
	}

	@Override
	public void fetchNotifications(FetchListener<NotificationResponse> listener) {
		final Request request = new Request<Void>("v2/notification/notices", listener);
		// Notifications send only the page size, with no offset.
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(NotificationResponse.class);
	}

	@Override
	public void verifyUserNameValid(String userName,
			SimpleFetchListener<SimpleResponse> listener) {
		// With both rules at DEFAULT, the overload below adds neither "name_p" nor "name_l".
		verifyUserNameValid(userName, USERNAME_RULE.DEFAULT, USERNAME_LEN_RULE.DEFAULT, listener);
	}

	@Override
	public void verifyUserNameValid(String userName, USERNAME_RULE nameRule,
			USERNAME_LEN_RULE lenRule, SimpleFetchListener<SimpleResponse> listener) {
		Request request = new Request<Object>(HttpType.POST, "v2/user/check_username", listener);
		request.addBodyParams("name", userName);
		// A rule is sent only when it is non-null and not DEFAULT, as its toString() under
		// "name_p". For example, DEFAULT or null leaves the body with just "name".
		if (nameRule != null && nameRule != USERNAME_RULE.DEFAULT) {
			request.addBodyParams("name_p", nameRule.toString());
		}

		// The same test applies to the length rule: null or DEFAULT leaves out "name_l".
		if (lenRule != null && lenRule != USERNAME_LEN_RULE.DEFAULT) {
			request.addBodyParams("name_l", lenRule.toString());
		}

		request.performAsync(SimpleResponse.class);
	}

	@Override
	public void initCommConfig(SimpleFetchListener<ConfigResponse> responseListener) {
		// Fetches the initial configuration with no body parameters.
		final Request request = new Request<Void>("v2/user/initial_data", responseListener);
		request.performAsync(ConfigResponse.class);
	}
}
