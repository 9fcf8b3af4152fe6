/*
 * Implements the user API by turning each call into one asynchronous HTTP request. A Request or a
 * specialised subclass is built with a relative endpoint and the caller's listener, body or file
 * parameters are added, and performAsync is called with the response class so results come back
 * through the listener. The class has no fields, and most methods are independent of one another.
 * Two flows chain steps: the policy-0 avatar upload runs a token fetch, then an external upload,
 * then an icon update, each started from the previous callback. Login validates the user,
 * registers, stores the logged-in user, then fetches the community config and sends broadcasts.
 */
package com.umeng.comm.core.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.umeng.comm.core.UserAPI;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.USERNAME_LEN_RULE;
import com.umeng.comm.core.beans.CommUser.USERNAME_RULE;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.AccessTokenRequest;
import com.umeng.comm.core.nets.requests.AuthTokenRequest;
import com.umeng.comm.core.nets.requests.AvatarRequest;
import com.umeng.comm.core.nets.requests.UpdateProfileRequest;
import com.umeng.comm.core.nets.requests.UserProfileRequest;
import com.umeng.comm.core.nets.responses.AccessTokenResponse;
import com.umeng.comm.core.nets.responses.ConfigResponse;
import com.umeng.comm.core.nets.responses.CurrencyResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ForbidResponse;
import com.umeng.comm.core.nets.responses.GuestStatusResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.MessageChatListResponse;
import com.umeng.comm.core.nets.responses.MessageChatResponse;
import com.umeng.comm.core.nets.responses.MessageCountResponse;
import com.umeng.comm.core.nets.responses.MessageSessionResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.core.nets.responses.NearbyUsersResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PointOPResponse;
import com.umeng.comm.core.nets.responses.PointResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.StatusResponse;
import com.umeng.comm.core.nets.responses.TokenResponse;
import com.umeng.comm.core.nets.responses.UnreadFeedCountResponse;
import com.umeng.comm.core.utils.BitmapUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.LoginHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

/**
 * Holds no state, so a single instance can serve any number of concurrent calls. Every public
 * method returns at once, and each result arrives later through the listener it was given.
 */
public class UserAPIImpl implements UserAPI {

	/**
	 * Uses DELETE on the same endpoint that followUser uses with POST. The user must be non-null
	 * because its id is read directly.
	 */
	@Override
	public void cancelFollowUser(CommUser user,
			SimpleFetchListener<Response> listener) {
		Request<Response> request = new Request<Response>(HttpType.DELETE,
				"v2/user/follow", listener);
		request.addBodyParams("fuid", user.id);
		request.performAsync(Response.class);
	}

	@Override
	public void followUser(CommUser user,
			SimpleFetchListener<Response> listener) {
		Request<Response> request = new Request<Response>(HttpType.POST,
				"v2/user/follow", listener);
		request.addBodyParams("fuid", user.id);
		request.performAsync(Response.class);
	}

	@Override
	public void fetchUserProfile(String uid,
			FetchListener<ProfileResponse> listener) {
		// UserProfileRequest takes the uid itself; this overload adds no further parameters.
		UserProfileRequest request = new UserProfileRequest(uid, listener);
		request.performAsync(ProfileResponse.class);
	}
	
	@Override
	public void fetchUserProfile(String sourceUid, String source, FetchListener<ProfileResponse> listener) {
		// Passes an empty uid and identifies the user by the pair of source and source_uid
		// instead. The server resolves the profile from that external identity.
		UserProfileRequest request = new UserProfileRequest("", listener);
		request.addBodyParams("source", source);
		request.addBodyParams("source_uid", sourceUid);
		request.performAsync(ProfileResponse.class);
	}

	@Override
	public void fetchFollowedUser(String uid,
			FetchListener<FansResponse> listener) {
		Request<FansResponse> request = new Request<FansResponse>(
				"v2/user/followings", listener);
		// The fuid parameter names the user whose list is fetched. No start is sent, so each call
		// asks for one page of Constants.COUNT entries.
		request.addBodyParams("fuid", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FansResponse.class);
	}

	@Override
	public void fetchFans(String uid, FetchListener<FansResponse> listener) {
		Request<FansResponse> request = new Request<FansResponse>(
				"v2/user/fans", listener);
		request.addBodyParams("fuid", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FansResponse.class);
	}
	
	@Override
	public void updateUserProfile(CommUser user, CommListener listener) {
		// The request builds its body from the user object, and the reply is parsed as a plain
		// Response.
		UpdateProfileRequest request = new UpdateProfileRequest(user, listener);
		request.performAsync(Response.class);
	}
	
	/**
	 * Picks one of two upload paths from CommConfig.getUploadPolicy(). The caller's listener
	 * receives either the final icon-update response or a PortraitUploadResponse built with null
	 * on any early failure.
	 */
	@Override
	public void updateUserProtrait(final Bitmap bitmap,
			final SimpleFetchListener<PortraitUploadResponse> listener) {
		// Policy 0: fetch an upload token, push the image to the storage service, then set the icon URL
		if(CommConfig.getUploadPolicy() == 0){
			// Step one asks the server for an upload token, using Request's default HTTP method
			// because none is given.
			Request<TokenResponse> request = new Request<TokenResponse>("v2/user/upload_image", new SimpleFetchListener<TokenResponse>(){

                @Override
                public void onComplete(TokenResponse response) {
                    // The chain stops unless the response exists, its errCode is NO_ERROR and the
                    // token is non-empty. In that case the failure goes straight to the caller's
                    // listener, which therefore must not be null on this path.
                    if (response != null && response.errCode == ErrorCode.NO_ERROR && !TextUtils.isEmpty(response.getToken())) {
                        String token = response.getToken();
                        // Step two posts the bitmap together with the token to an external storage
                        // host. Its callback receives that host's parsed reply, not a response
                        // from the community server.
                        AvatarRequest avatarRequest = new AvatarRequest(HttpType.POST, "https://upload.media.aliyun.com/",
                                new SimpleFetchListener<PortraitUploadResponse> (){
                                    @Override
                                    public void onComplete(PortraitUploadResponse response) {
                                        // Step three runs only when the external upload returned
                                        // an icon URL. It hands the caller's listener to the icon
                                        // request, so the caller sees the server's response to the
                                        // URL update.
                                        if (response != null && !TextUtils.isEmpty(response.mIconUrl)) {
                                            Request<PortraitUploadResponse> requestIcon = new Request<PortraitUploadResponse>(
                                                    HttpType.PUT, "v2/user/icon", listener);
                                            requestIcon.addBodyParams("icon_url_str", response.mIconUrl);
                                            requestIcon.performAsync(PortraitUploadResponse.class);
                                        } else {
                                            listener.onComplete(new PortraitUploadResponse(null));
                                        }
                                    }
                                }, token, bitmap);
                        avatarRequest.performAsync(PortraitUploadResponse.class);
                    } else {
                        listener.onComplete(new PortraitUploadResponse(null));
                    }
                }});
			// Only the token request starts here. The later steps are launched from callbacks, so
			// the three requests always run strictly one after another.
			request.performAsync(TokenResponse.class);
		}
		else {
			// Any other policy sends the image bytes as a multipart file field named icon in a
			// single PUT, with no token step.
			Request<PortraitUploadResponse> request = new Request<PortraitUploadResponse>(
					HttpType.PUT, "v2/user/icon", listener);
			request.addFileParams(new RequestParams.FilePair("icon", BitmapUtils.bitmapToBytes(bitmap)));
			request.performAsync(PortraitUploadResponse.class);
		}
	}
	
	/**
	 * Skips uploading entirely and registers an image URL the caller already has, using the same
	 * icon endpoint and parameter as step three above.
	 */
	@Override
    public void updateUserProtrait(String url, SimpleFetchListener<PortraitUploadResponse> listener) {
		Request<PortraitUploadResponse> requestIcon = new Request<PortraitUploadResponse>(
                HttpType.PUT, "v2/user/icon", listener);
        requestIcon.addBodyParams("icon_url_str", url);
        requestIcon.performAsync(PortraitUploadResponse.class);
    }

	@Override
	public void register(CommUser user, FetchListener<LoginResponse> listener) {
		AuthTokenRequest request = new AuthTokenRequest(user, HttpType.POST,
				"v2/user/login", listener);
		// Copies the global username pattern rule and length rule onto the request, so the rules
		// configured in CommConfig travel with every registration. The other three registration
		// variants do the same.
		request.mRule = CommConfig.getConfig().mRule;
		request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
		request.performAsync(LoginResponse.class);
	}

	@Override
	public void registerBySelfAccount(CommUser user, FetchListener<LoginResponse> listener) {
		// Identical to register apart from the endpoint used for self-managed accounts.
		AuthTokenRequest request = new AuthTokenRequest(user, HttpType.POST,
                "v2/user/login/self_account", listener);
        request.mRule = CommConfig.getConfig().mRule;
        request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
        request.performAsync(LoginResponse.class);
	}
	
	@Override
	public void loginByWsq(CommUser user, String secret, FetchListener<LoginResponse> listener) {
	    // Same as the other registrations, but the secret is set as the request password before
	    // sending.
	    AuthTokenRequest request = new AuthTokenRequest(user, HttpType.POST,
                "v2/user/login/wsq", listener);
        request.mRule = CommConfig.getConfig().mRule;
        request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
        request.setPassWord(secret);
        request.performAsync(LoginResponse.class);
	}
	
	@Override
    public void registerByWsq(CommUser user, String secret, FetchListener<LoginResponse> listener) {
	    // Differs from loginByWsq only in the endpoint, which is the signup endpoint rather than
	    // the login endpoint.
	    AuthTokenRequest request = new AuthTokenRequest(user, HttpType.POST,
                "v2/user/signup", listener);
        request.mRule = CommConfig.getConfig().mRule;
        request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
        request.setPassWord(secret);
        request.performAsync(LoginResponse.class);
    }

	@Override
	public void fetchUnReadMessageCount(FetchListener<MsgCountResponse> listener) {
		// Hits the same message-box endpoint as fetchUserMessageCount, but without a count
		// parameter, an explicit method or a login check.
		Request<MsgCountResponse> request = new Request<MsgCountResponse>(
				"v2/notification/message_box", listener);
		request.performAsync(MsgCountResponse.class);
	}

	@Override
	public void spamUser(String uid, FetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>(
				HttpType.POST, "v2/spammer/user", listener);
		// The reported user's id is sent as target_id.
		request.addBodyParams("target_id", uid);
		request.performAsync(SimpleResponse.class);

	}

	@Override
	public void forbidUser(String fuid, String topicuid,
			FetchListener<ForbidResponse> listener) {
		Request<ForbidResponse> request = new Request<ForbidResponse>(
				HttpType.POST, "v2/user/forbid", listener);
		request.addBodyParams("fuid", fuid);
		// The topic id string is sent under the plural key tids.
		request.addBodyParams("tids", topicuid);
		request.performAsync(ForbidResponse.class);

	}

	@Override
	public void fetchBeAtFeeds(int start, FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/user/feeds/mentioned", listener);
		// Clamps negative offsets to zero; for example, start -3 becomes 0. Zero passes through
		// unchanged.
		if (start <= 0) {
			start = 0;
		}
		request.addBodyParams("start", start);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchReceivedComments(int start,
			Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
		Request<FeedCommentResponse> request = new Request<FeedCommentResponse>(
				"v2/user/comments/received", listener);
		// Same clamp as the other paged fetches, so a start of -1 is sent as 0.
		if (start < 0)
			start = 0;
		request.addBodyParams("start", start);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedCommentResponse.class);
	}
	
	@Override
	public void fetchPostedComments(int start,
			Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
		Request<FeedCommentResponse> request = new Request<FeedCommentResponse>(
				"v2/user/comments/sent", listener);
		if (start < 0) {
			start = 0;
		}
		request.addBodyParams("start", start);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedCommentResponse.class);
	}

	@Override
	public void fetchLikedRecords(String uid,
			FetchListener<LikeMeResponse> listener) {

		// Always requests the first page: start is fixed at 0 and count at Constants.COUNT.
		Request<LikeMeResponse> requset = new Request<LikeMeResponse>(
				"v2/user/likes/received", listener);
		requset.addBodyParams("start", 0);
		requset.addBodyParams("count", Constants.COUNT);
		requset.performAsync(LikeMeResponse.class);
	}

	@Override
	public void upLoadUI(final String str) {
		// Fire-and-forget: the listener is null, so nothing observes the result. The string is
		// sent as the style parameter.
		Request<SimpleResponse> requset = new Request<SimpleResponse>(
				"v2/distinguish", null);
		requset.addBodyParams("style", str);
		requset.performAsync(SimpleResponse.class);
	}

	@Override
	public void fetchNotifications(FetchListener<NotificationResponse> listener) {
		Request<NotificationResponse> requset = new Request<NotificationResponse>(
				"v2/notification/notices", listener);
		requset.addBodyParams("count", Constants.COUNT);
		requset.performAsync(NotificationResponse.class);
	}

	@Override
	public void verifyUserNameValid(String userName,
			SimpleFetchListener<SimpleResponse> listener) {
		// Delegates with both rules set to DEFAULT, which the overload treats as sending neither
		// name_p nor name_l.
		verifyUserNameValid(userName, USERNAME_RULE.DEFAULT,
				USERNAME_LEN_RULE.DEFAULT, listener);
	}

	@Override
	public void verifyUserNameValid(String userName, USERNAME_RULE rule,
			USERNAME_LEN_RULE userNameLenRule,
			SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>(
				HttpType.POST, "v2/user/check_username", listener);
		request.addBodyParams("name", userName);

		// A null or DEFAULT rule is left off the request. Any other value is sent as its
		// toString() form; for example, a non-default rule R adds name_p equal to R.toString().
		if (rule != null && rule != USERNAME_RULE.DEFAULT) {
			request.addBodyParams("name_p", rule.toString());
		}

		if (userNameLenRule != null
				&& userNameLenRule != USERNAME_LEN_RULE.DEFAULT) {
			request.addBodyParams("name_l", userNameLenRule.toString());
		}

		request.performAsync(SimpleResponse.class);
	}

	@Override
	public void initCommConfig(SimpleFetchListener<ConfigResponse> listener) {
		// Public config fetch. The private overload below wraps it with a login check and a
		// broadcast.
		Request<ConfigResponse> request = new Request<ConfigResponse>(
				"v2/user/initial_data", listener);
		request.performAsync(ConfigResponse.class);

	}

	@Override
	public void loginToUmengServer(Context context, CommUser user, LoginListener listener) {
		// Rejects the user before any network traffic. A null user, an empty id, an empty name or
		// a null source all throw IllegalArgumentException with a localised message.
		if (user == null || TextUtils.isEmpty(user.id) || TextUtils.isEmpty(user.name) || null == user.source) {
			throw new IllegalArgumentException(ResFinder.getString("umeng_comm_login_user_invalid"));
		}
		loginToUmeng(context, false, user, listener);
	}

	@Override
	public void loginToUmengServerBySelfAccount(Context context, CommUser user, LoginListener listener) {
		// Same validation as loginToUmengServer, except that source is not required for self
		// accounts.
		if (user != null && !TextUtils.isEmpty(user.id) && !TextUtils.isEmpty(user.name)) {
            loginToUmeng(context, true, user, listener);
        } else {
            throw new IllegalArgumentException(ResFinder.getString("umeng_comm_login_user_invalid"));
        }
		
	}
	
	/**
	 * Shared login path for both public entry points. It wraps the caller's LoginListener in a
	 * fetch listener, then sends the registration request to the endpoint chosen by isSelfAccount.
	 */
	private void loginToUmeng(final Context context, final boolean isSelfAccount, final CommUser user, final LoginListener l) {

        // Adapts the network callbacks to LoginListener: onStart is forwarded as is, and
        // onComplete runs the success or failure handling before notifying the caller.
        SimpleFetchListener<LoginResponse> listener = new SimpleFetchListener<LoginResponse>() {

            
            public void onStart() {
                if (l != null) {
                    l.onStart();
                }
            }

            
            @Override
            public void onComplete(LoginResponse response) {
                CommUser loginedUser = response.result;
                // A login counts as successful only when the response carries a user with a
                // non-empty id and errCode is NO_ERROR. Anything else takes the toast branch.
                if (loginedUser != null && !TextUtils.isEmpty(loginedUser.id) && response.errCode == ErrorCode.NO_ERROR) {
                    // 如果是登录的是本地混杂的不同Id，删除评论和消息缓存数据
                    if (CommonUtils.isCleanCacheData(context, loginedUser)) {
                        // Cache clearing must run before loginSuccess, so the stale data is
                        // removed before the new user is stored.
                        CommonUtils.cleanCurrentUserCache(context);
                    }
                    // Passes the source from the user the caller supplied, not one read from the
                    // response.
                    LoginHelper.loginSuccess(context, loginedUser, user.source);
                    Log.d("login", "login success called from "+this.getClass().getSimpleName());
                    // 登录成功以后获取社区配置
                    initCommConfig(context);
                    // 然后发送登录成功的广播
                    Intent intent = new Intent();
                    intent.setAction("umeng.community.login.success");
                    // Sent as a global broadcast through the context, whereas the config-ready
                    // signal uses LocalBroadcastManager. Receivers must register with the matching
                    // mechanism for each one.
                    context.sendBroadcast(intent);
                }else {
                    // Maps each known error code to its own toast resource. Any code not listed
                    // falls through to the generic login-failure message.
                    if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR) {
                        ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
                    } else if (response.errCode == ErrorCode.SENSITIVE_ERR_CODE) {
                        ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
                    } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE) {
                        ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
                    } else if(response.errCode == ErrorCode.ERR_CODE_USER_DELETED){
                        ToastMsg.showShortMsgByResName("umeng_comm_user_deleted");
                    } else if(response.errCode == ErrorCode.ERR_CODE_USER_NAME_ILLEGAL_CHAR){
                        ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
                    } else if (response.errCode == 10017) {
                        ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
                    } else if (response.errCode == 70017) {
                        // 关闭社区
                        ToastMsg.showShortMsgByResName("umeng_comm_close_community");
                        CommonUtils.cleanCurrentUserCache(ResFinder.getApplicationContext());
                    } else {
                        ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
                    }
                }
                // The caller is notified after every side effect, on success and on failure alike.
                // It receives the errCode plus the logged-in user read from CommConfig, not
                // response.result.
                if (l != null) {
                    l.onComplete(response.errCode, CommConfig.getConfig().loginedUser);
                }
            }
        };
        CommConfig.getConfig();
        // True routes to the self-account endpoint; false uses the standard login endpoint.
        if (isSelfAccount) {
            registerBySelfAccount(user, listener);
        } else {
            register(user, listener);
        }
    }


	/**
	 * Does nothing when no user is logged in. Otherwise it fetches the config and sends the
	 * init-success local broadcast once the request completes, whatever the response contains.
	 */
	private void initCommConfig(final Context context) {
		if (!CommonUtils.isLogin(context)) {
			return;
		}

		// 配置获取完成后发送本地广播
		initCommConfig(new SimpleFetchListener<ConfigResponse>() {
			@Override
			public void onComplete(ConfigResponse response) {
				Intent intent = new Intent();
				intent.setAction("umeng.community.init.success");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		});
	}

	@Override
	public void createSession(String targetUid,
			SimpleFetchListener<MessageSessionResponse> listener) {
		Request<MessageSessionResponse> request = new Request<MessageSessionResponse>(
				HttpType.POST, "v2/user/message/chats/", listener);

		// An empty target only produces an error log, and the request is still sent with that
		// value.
		if (TextUtils.isEmpty(targetUid)) {
			Log.e("umeng", "targetuid参数异常");
		}
		request.addBodyParams("to_uid", targetUid);
		request.performAsync(MessageSessionResponse.class);
	}

	@Override
	public void fetchSessionList(SimpleFetchListener<MessageSessionResponse> listener) {
		// Uses GET on the same path that createSession posts to, so the method alone separates
		// listing sessions from creating one.
		Request<MessageSessionResponse> request = new Request<MessageSessionResponse>(
				HttpType.GET, "v2/user/message/chats/", listener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(MessageSessionResponse.class);
	}

	@Override
	public void fetchChatList(String targetUid, SimpleFetchListener<MessageChatListResponse> listener) {
		Request<MessageChatListResponse> request = new Request<MessageChatListResponse>(
				HttpType.GET, "v2/user/message/", listener);
		// Fetches one page of Constants.COUNT messages exchanged with the given user.
		request.addBodyParams("to_uid", targetUid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(MessageChatListResponse.class);
	}

	@Override
	public void sendChatMessage(String targetUid, String message, SimpleFetchListener<MessageChatResponse> listener) {
		// POST on the same path that fetchChatList reads with GET; the text travels as content.
		Request<MessageChatResponse> request = new Request<MessageChatResponse>(
				HttpType.POST, "v2/user/message/", listener);
		request.addBodyParams("to_uid", targetUid);
		request.addBodyParams("content", message);
		request.performAsync(MessageChatResponse.class);
	}

	@Override
	public void fetchUserMessageCount(Context context,
			SimpleFetchListener<MessageCountResponse> listener) {
		// Returns silently when no user is logged in, so the listener is never called in that
		// case.
		if (!CommonUtils.isLogin(context)) {
			return;
		}
		Request<MessageCountResponse> request = new Request<MessageCountResponse>(
				HttpType.GET, "v2/notification/message_box", listener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(MessageCountResponse.class);
	}

	@Override
	public void fetchUserFeedCounts(int seqNumber, SimpleFetchListener<UnreadFeedCountResponse> listener) {
		Request<UnreadFeedCountResponse> request = new Request<UnreadFeedCountResponse>(
				HttpType.GET, "v2/user/feeds_count", listener);
		// The caller's sequence number is sent as read_tag; the server counts unread feeds
		// relative to it.
		request.addBodyParams("read_tag", seqNumber);
		request.performAsync(UnreadFeedCountResponse.class);
	}

	@Override
	public void fetchStatus(SimpleFetchListener<StatusResponse> listener) {
		// Takes no parameters; the request carries only the endpoint and the GET method.
		Request<StatusResponse> request = new Request<StatusResponse>(HttpType.GET, "v2/community/stats", listener);
		request.performAsync(StatusResponse.class);
	}

	@Override
	public void fetchNearByUser(double lng, double lat,
			SimpleFetchListener<NearbyUsersResponse> listener) {
		Request<NearbyUsersResponse> request = new Request<NearbyUsersResponse>(HttpType.GET, "v2/user/nearby", listener);
		// Coordinates are sent as doubles, with longitude and latitude under separate keys.
		request.addBodyParams("lng", lng);
		request.addBodyParams("lat", lat);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(NearbyUsersResponse.class);
	}

	@Override
	public void fetchCommunitystatus(
			SimpleFetchListener<GuestStatusResponse> listener) {
		// GET with no parameters; the reply is parsed as GuestStatusResponse.
		Request<GuestStatusResponse> request = new Request<GuestStatusResponse>(HttpType.GET, "v2/user/guest", listener);
		request.performAsync(GuestStatusResponse.class);
	}

	@Override
	public void fetchAccessToken(SimpleFetchListener<AccessTokenResponse> listener) {
		// AccessTokenRequest supplies its own endpoint and parameters; this method only starts it.
		AccessTokenRequest request = new AccessTokenRequest(listener);
		request.performAsync(AccessTokenResponse.class);
	}

	@Override
	public void upLoadLocation(double lng, double lat, SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>(HttpType.POST, "v2/user/located", listener);
		// Sends the position by POST with no paging parameters, unlike fetchNearByUser.
		request.addBodyParams("lat", lat);
		request.addBodyParams("lng", lng);
		request.performAsync(SimpleResponse.class);
	}
	
	@Override
    public void getPointDetail(String startId, FetchListener<PointResponse> listener) {
        Request<PointResponse> request = new Request<PointResponse>("v2/pointbank/point/details/", listener);
        // Pages by a string cursor startId instead of the integer offsets used by the feed and
        // comment fetches.
        request.addBodyParams("start", startId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(PointResponse.class);
    }
	
	@Override
    public void getCurrencyDetail(String startId, FetchListener<CurrencyResponse> listener) {
        // Same cursor-based paging as getPointDetail, applied to the currency ledger.
        Request<CurrencyResponse> request = new Request<CurrencyResponse>("v2/pointbank/currency/details/", listener);
        request.addBodyParams("start", startId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(CurrencyResponse.class);
    }

	@Override
    public void addPoint(int point, String desc, int use_unit, final String identity,
            final FetchListener<PointOPResponse> listener) {
        Request<PointOPResponse> request = new Request<PointOPResponse>(HttpType.POST, "v2/pointbank/point/op/",
                listener);
        // All four values are sent unchanged as body parameters of a single POST.
        request.addBodyParams("point", point);
        request.addBodyParams("desc", desc);
        request.addBodyParams("use_unit", use_unit);
        request.addBodyParams("identity", identity);
        request.performAsync(PointOPResponse.class);
    }

	@Override
    public void forgetPWD(String source_uid, FetchListener<SimpleResponse> listener) {
        // Only the account's source_uid is sent; the reply is a SimpleResponse.
        Request<SimpleResponse> request = new Request<SimpleResponse>(HttpType.POST, "v2/user/forget_pwd", listener);
        request.addBodyParams("source_uid", source_uid);
        request.performAsync(SimpleResponse.class);
    }
}
