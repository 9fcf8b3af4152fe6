/*
 * Implements the client's user API against a community server: following, profiles, fans, avatar
 * upload, sign-up and login, notifications, private messages, location, and point or currency
 * records. The class holds no fields, so calls share state only through CommConfig and the login
 * cache. CommConfig supplies the upload policy, the username rules and the stored logged-in user,
 * while CommonUtils and LoginHelper read and write the cache. Login runs as a chain: a public
 * entry point validates the user, doLogin posts to a register endpoint, its callback stores the
 * user, notifyInitSuccess fetches initial config, and two broadcasts announce login and init.
 * Avatar upload can chain up to three requests, each started from inside the previous one's
 * callback.
 */
package com.umeng.comm.core.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.USERNAME_LEN_RULE;
import com.umeng.comm.core.beans.CommUser.USERNAME_RULE;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.UserAPI;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.RequestParams.FilePair;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.AccessTokenRequest;
import com.umeng.comm.core.nets.requests.AuthTokenRequest;
import com.umeng.comm.core.nets.requests.AvatarRequest;
import com.umeng.comm.core.nets.requests.UpdateProfileRequest;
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
 * Each method builds a request, adds body parameters and calls performAsync, then returns at once.
 * Results reach callers only through the listener they pass in.
 */
public class UserAPIImpl implements UserAPI {

    @Override
    public void cancelFollowUser(CommUser user, SimpleFetchListener<Response> listener) {
		// Follow and unfollow share the v2/user/follow path. Only the HTTP method differs: POST
		// follows and DELETE unfollows. Both need a non-null user.
		Request request = new Request<Response>(HttpType.DELETE, "v2/user/follow",
				listener);
		// The target user's id goes under the key fuid, the same key fetchFollowedUser, fetchFans
		// and forbidUser use for the user they act on.
		request.addBodyParams("fuid", user.id);
		request.performAsync(Response.class);
	}
    
	@Override
    public void followUser(CommUser user, SimpleFetchListener<Response> listener) {
		Request request = new Request<Response>(HttpType.POST, "v2/user/follow",
				listener);
		request.addBodyParams("fuid", user.id);
		request.performAsync(Response.class);
	}
    
	@Override
    public void fetchUserProfile(String uid, FetchListener<ProfileResponse> listener) {
		// The uid goes into the UserProfileRequest constructor rather than into body params, and
		// unlike the overload below no source or source_uid is added.
		com.umeng.comm.core.nets.requests.UserProfileRequest request = new com.umeng.comm.core.nets.requests.UserProfileRequest(
				uid, listener);
		request.performAsync(ProfileResponse.class);
	}

	@Override
    public void fetchUserProfile(String userName, String source, FetchListener<ProfileResponse> listener) {
		// The uid is left empty because the user is identified by source plus source_uid instead.
		com.umeng.comm.core.nets.requests.UserProfileRequest request = new com.umeng.comm.core.nets.requests.UserProfileRequest(
				"", listener);
		request.addBodyParams("source", source);
		request.addBodyParams("source_uid", userName);
		request.performAsync(ProfileResponse.class);
	}
	
	@Override
    public void fetchFollowedUser(String uid, FetchListener<FansResponse> listener) {
		// No HttpType is passed, so the method is whatever the two-argument Request constructor
		// uses, as in the other calls built this way.
		Request request = new Request<FansResponse>("v2/user/followings",
				listener);
		request.addBodyParams("fuid", uid);
		// Only fuid and the shared page size Constants.COUNT are sent; there is no start cursor
		// here, unlike the comment and mention fetches.
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FansResponse.class);
	}

	@Override
    public void fetchFans(String uid, FetchListener<FansResponse> listener) {
		Request request = new Request<FansResponse>("v2/user/fans",listener);
		request.addBodyParams("fuid", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FansResponse.class);
	}

	@Override
    public void updateUserProfile(CommUser user, CommListener listener) {
		// UpdateProfileRequest builds its own body from the user object; the reply is parsed as a
		// plain Response, which is why the listener is a CommListener rather than a typed fetch
		// listener.
		UpdateProfileRequest request = new UpdateProfileRequest(user,
				listener);
		request.performAsync(Response.class);
	}
   
	@Override
    public void updateUserProtrait(final Bitmap bitmap,
                            final SimpleFetchListener<PortraitUploadResponse> listener) {
		// A policy of 0 uploads in three chained steps: fetch an upload token, send the bitmap
		// with that token to the external media host, then PUT the returned icon URL to
		// v2/user/icon. Any other value sends the bitmap bytes straight to v2/user/icon as the
		// "icon" file part.
		int isAliyunOSS = CommConfig.getUploadPolicy();
		if (isAliyunOSS == 0) {
			Request request = new Request<TokenResponse>(
					"v2/user/upload_image", new SimpleFetchListener<TokenResponse>() {

						@Override
						public void onComplete(TokenResponse response) {
							// The token step counts as successful only when all three hold: a
							// non-null response, errCode equal to NO_ERROR, and a non-empty token.
							// Otherwise the caller gets a PortraitUploadResponse built from null
							// at once, and no upload is tried.
							if (response != null && response.errCode == ErrorCode.NO_ERROR
									&& !TextUtils.isEmpty(response.getToken())) {
								String token = response.getToken();
								// AvatarRequest receives the token and the bitmap and posts to a
								// fixed absolute URL, unlike every other request here, which uses
								// a relative v2 path.
								AvatarRequest request = new AvatarRequest(
										HttpType.POST,
										"https://upload.media.aliyun.com/",
										new SimpleFetchListener<PortraitUploadResponse>() {

											@Override
											public void onComplete(PortraitUploadResponse response) {
												// Only a non-empty mIconUrl is checked at this step;
												// errCode on the media host's reply is not looked
												// at.
												if (response != null
														&& !TextUtils.isEmpty(response.mIconUrl)) {
													// 收到服务器返回的Url，再次请求以完成上传用户头像的过程。
													Request updateRequest = new Request<PortraitUploadResponse>(
															HttpType.PUT, "v2/user/icon",
															listener);
													// The caller's listener is attached to this final
													// PUT, so on the success path it receives the
													// server's v2/user/icon reply rather than the media
													// host's. On each failure path it is called directly
													// with an empty response instead.
													updateRequest.addBodyParams("icon_url_str",
															response.mIconUrl);
													updateRequest
															.performAsync(PortraitUploadResponse.class);
												} else {
													// 没有收到请求结果
													listener.onComplete(new PortraitUploadResponse(
															null));
												}
											}
										}, token, bitmap);
								request.performAsync(PortraitUploadResponse.class);
							} else {
								// 没有收到请求结果
								listener.onComplete(new PortraitUploadResponse(null));
							}
						}
					});
			request.performAsync(TokenResponse.class);
		} else {
			Request request = new Request<PortraitUploadResponse>(
					HttpType.PUT, "v2/user/icon", listener);
			// BitmapUtils.bitmapToBytes turns the bitmap into a byte array that is sent as the
			// file part named icon, not as a body parameter.
			request.addFileParams(new FilePair("icon", BitmapUtils
					.bitmapToBytes(bitmap)));
			request.performAsync(PortraitUploadResponse.class);
		}
	}
    
	@Override
    public void updateUserProtrait(String iconUrl,
                            SimpleFetchListener<PortraitUploadResponse> listener) {
		// Same request as the last step of the token path, for when the icon already has a URL and
		// no upload is needed.
		Request request = new Request<PortraitUploadResponse>(
				HttpType.PUT, "v2/user/icon", listener);
		request.addBodyParams("icon_url_str", iconUrl);
		request.performAsync(PortraitUploadResponse.class);
	}

	@Override
    public void register(CommUser user,
                  FetchListener<LoginResponse> loginListener) {
		// AuthTokenRequest takes the whole user object, so the fields sent come from that class,
		// not from explicit body params here.
		AuthTokenRequest request = new AuthTokenRequest(user,
				HttpType.POST, "v2/user/login", loginListener);
		// The username rules are copied from the global config onto the request before it is sent.
		// The same two assignments precede every login and signup call below.
		request.mRule = CommConfig.getConfig().mRule;
		request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
		request.performAsync(LoginResponse.class);
	}
   
	@Override
    public void registerBySelfAccount(CommUser user,
                               FetchListener<LoginResponse> loginListener) {
		AuthTokenRequest request = new AuthTokenRequest(user,
				HttpType.POST, "v2/user/login/self_account", loginListener);
		request.mRule = CommConfig.getConfig().mRule;
		request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
		request.performAsync(LoginResponse.class);
	}
   
	@Override
    public void loginByWsq(CommUser user, String authToken,
                    FetchListener<LoginResponse> loginListener) {
		AuthTokenRequest request = new AuthTokenRequest(user,
				HttpType.POST, "v2/user/login/wsq", loginListener);
		request.mRule = CommConfig.getConfig().mRule;
		request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
		// The wsq variants differ from plain register only by the endpoint and by handing
		// authToken to the request.
		request.setPassWord(authToken);
		request.performAsync(LoginResponse.class);
	}
    
	@Override
    public void registerByWsq(CommUser user, String authToken,
                       FetchListener<LoginResponse> loginListener) {
		AuthTokenRequest request = new AuthTokenRequest(user,
				HttpType.POST, "v2/user/signup", loginListener);
		request.mRule = CommConfig.getConfig().mRule;
		request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
		request.setPassWord(authToken);
		request.performAsync(LoginResponse.class);
	}
   
	@Override
    public void fetchUnReadMessageCount(
			FetchListener<MsgCountResponse> listener) {
		// Uses the same path as fetchUserMessageCount, but with no login check, no count
		// parameter, no explicit HttpType and a different response class.
		Request request = new Request<MsgCountResponse>(
				"v2/notification/message_box", listener);
		request.performAsync(MsgCountResponse.class);
	} 
    
	@Override
    public void spamUser(String uid, FetchListener<SimpleResponse> listener) {
		Request request = new Request<SimpleResponse>(HttpType.POST,
				"v2/spammer/user", listener);
		// The reported user's id goes under target_id here, not under fuid as in the follow and
		// forbid calls.
		request.addBodyParams("target_id", uid);
		request.performAsync(SimpleResponse.class);
	}

	@Override
    public void forbidUser(String uid, String topicIds,FetchListener<ForbidResponse> listener) {
		Request request = new Request<ForbidResponse>(HttpType.POST,
				"v2/user/forbid", listener);
		request.addBodyParams("fuid", uid);
		// topicIds is sent as one string under tids, exactly as the caller built it; no splitting
		// or joining is done.
		request.addBodyParams("tids", topicIds);
		request.performAsync(ForbidResponse.class);
	}
   
	@Override
    public void fetchBeAtFeeds(int startCursor, FetchListener<FeedsResponse> listener) {
		Request request = new Request<FeedsResponse>("v2/user/feeds/mentioned", listener);
		// A negative cursor is clamped to 0, so -5 requests from the first item. The same clamp
		// guards the two comment fetches below.
		if (startCursor < 0) {
			startCursor = 0;
		}
		request.addBodyParams("start", startCursor);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}
    
	@Override
    public void fetchReceivedComments(int start,
    		SimpleFetchListener<FeedCommentResponse> listener) {
		Request request = new Request<FeedCommentResponse>(
				"v2/user/comments/received", listener);

		// A negative start becomes 0, so a start of -1 asks for the first comment.
		if (start < 0) {
			start = 0;
		}
		request.addBodyParams("start", start);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedCommentResponse.class);
	}
    
	@Override
    public void fetchPostedComments(int start,
                             SimpleFetchListener<FeedCommentResponse> listener) {
		Request request = new Request<FeedCommentResponse>(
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
		Request request = new Request<LikeMeResponse>(
				"v2/user/likes/received", listener);
		// Always requests the first page, starting at 0, with the shared page size.
		request.addBodyParams("start", 0);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(LikeMeResponse.class);
	} 

	@Override
    public void upLoadUI(String channel) { 
		// The listener is null, so this call reports no result to anyone.
		Request request = new Request<SimpleResponse>("v2/distinguish",null);
		// The channel argument is sent under the key style.
		request.addBodyParams("style",channel);
		request.performAsync(SimpleResponse.class);
	} 
  
	@Override
    public void fetchNotifications(FetchListener<NotificationResponse> listener) {
		Request request = new Request<NotificationResponse>(
				"v2/notification/notices", listener);
		// Only the page size is sent; there is no cursor, so each call asks from the same starting
		// point.
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(NotificationResponse.class);
	}

	@Override
    public void verifyUserNameValid(String userName,
                             SimpleFetchListener<SimpleResponse> listener) {
		// Delegates to the four-argument overload with both rules set to DEFAULT.
		verifyUserNameValid(userName, USERNAME_RULE.DEFAULT, USERNAME_LEN_RULE.DEFAULT, listener);
	}
    
	@Override
    public void verifyUserNameValid(String userName,
                             USERNAME_RULE accountRule,
                             USERNAME_LEN_RULE accountLenRule,
                             SimpleFetchListener<SimpleResponse> listener) {
		Request request = new Request<SimpleResponse>(
				HttpType.POST, "v2/user/check_username", listener);
		request.addBodyParams("name", userName);
		// A null or DEFAULT rule adds no parameter, so in the default case the body carries only
		// name.
		if (accountRule != null && accountRule != USERNAME_RULE.DEFAULT) {
		    // The value sent is the rule constant's toString() result, so it depends on how the
		    // CommUser enums render themselves.
		    request.addBodyParams("name_p", accountRule.toString());
		}
		if (accountLenRule != null && accountLenRule != USERNAME_LEN_RULE.DEFAULT) {
		    request.addBodyParams("name_l", accountLenRule.toString());
		}
		request.performAsync(SimpleResponse.class);
	}
   
	@Override
    public void initCommConfig(SimpleFetchListener<ConfigResponse> listener) {
        // notifyInitSuccess also calls this, after a successful login, and broadcasts once it
        // completes.
        Request request = new Request<ConfigResponse>("v2/user/initial_data", listener);
		request.performAsync(ConfigResponse.class);
	}
    
	@Override
    public void loginToUmengServer(final Context context, final CommUser user,
                            final LoginListener loginListener) {
		// Validated synchronously before any request is sent: a null user, or an empty id or name,
		// throws instead of reaching the listener. This path also requires a source; the
		// self-account path does not.
		if (user == null || TextUtils.isEmpty(user.id)
				|| TextUtils.isEmpty(user.name) || null == user.source) {// 参数非法
			// The message text is looked up by resource name through ResFinder, so the thrown text
			// follows the app's string resources.
			throw new IllegalArgumentException(
					ResFinder.getString("umeng_comm_login_user_invalid"));
		}
		doLogin(context, false, user, loginListener);
	}
   
	@Override
    public void loginToUmengServerBySelfAccount(final Context context, final CommUser user,
    		final LoginListener loginListener) {
		// Same check as loginToUmengServer minus the source test, so a user with a null source can
		// log in only through this path.
		if (user == null || TextUtils.isEmpty(user.id)
				|| TextUtils.isEmpty(user.name)) {// 参数非法
			throw new IllegalArgumentException(
					ResFinder.getString("umeng_comm_login_user_invalid"));
		}
		doLogin(context, true, user, loginListener);
	}

	/**
	 * Shared by both login entry points. isSelfAccount only chooses which login endpoint is posted
	 * to; the response handling below is identical.
	 */
	private void doLogin(final Context context, boolean isSelfAccount,
			final CommUser user, final LoginListener loginListener) {

		// One callback object serves both endpoints. It forwards onStart to the optional
		// loginListener and turns every completed response into either a stored login or a toast.
		final SimpleFetchListener<LoginResponse> callback = new SimpleFetchListener<LoginResponse>() {

			@Override
			public void onStart() {
				if (loginListener != null) {
					loginListener.onStart();
				}
			}

			@Override
			public void onComplete(LoginResponse response) {
				CommUser result = response.result;
				// Success needs a non-null result, a non-empty result id and NO_ERROR. Otherwise
				// errCode picks one toast: the first matching branch wins, and any code not listed
				// reaches the generic login-failed toast.
				if (result != null && !TextUtils.isEmpty(result.id)
						&& response.errCode == ErrorCode.NO_ERROR) {
					// 判断是否缓存数据的匹配性
					if (CommonUtils.isCleanCacheData(context, result)) {
						// The stale cache is cleared before loginSuccess saves the new user, so
						// the cleanup cannot wipe the data just stored.
						CommonUtils.cleanCurrentUserCache(context);
					}
					// 保存登陆用户数据，来源取自请求登录的用户
					LoginHelper.loginSuccess(context, result, user.source);
					Log.d("login", "login success called from "
							+ this.getClass().getSimpleName());
					// The order matters. The user is stored first, so the isLogin check inside
					// notifyInitSuccess can pass and the init request can go out before the
					// success broadcast.
					notifyInitSuccess(context);
					// 发送登录成功的广播
					Intent intent = new Intent();
					intent.setAction("umeng.community.login.success");
					// Sent through Context.sendBroadcast as a global broadcast with this action
					// string, so receivers must register for the same action through a Context.
					context.sendBroadcast(intent);
				} else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR) {
					ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
				} else if (response.errCode == ErrorCode.SENSITIVE_ERR_CODE) {// 用户命中有关键词
					ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
				} else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE) {
					ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
				} else if (response.errCode == ErrorCode.ERR_CODE_USER_DELETED) {
					ToastMsg.showShortMsgByResName("umeng_comm_user_deleted");
				} else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_ILLEGAL_CHAR) {
					ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
				} else if (response.errCode == 10017) {
					ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
				} else if (response.errCode == 70017) {// 社区开关未开启
					ToastMsg.showShortMsgByResName("umeng_comm_close_community");
					// Uses the application context rather than the caller's, so the cache is
					// cleared on this path independent of the passed context.
					CommonUtils.cleanCurrentUserCache(ResFinder
							.getApplicationContext());
				} else {
					ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
				}
				// 通知登录回调结果
				if (loginListener != null) {
					// Runs on every path, success or failure. It passes the response's errCode
					// together with whatever loginedUser the config holds at that moment, rather
					// than response.result.
					loginListener.onComplete(response.errCode, CommConfig
							.getConfig().loginedUser);
				}
			}
		};
		CommConfig.getConfig();
		// Both branches copy the username rules from CommConfig and route the reply to the same
		// callback; only the endpoint differs.
		if (isSelfAccount) {
			registerBySelfAccount(user, callback);
		} else {
			register(user, callback);
		}
	}
    
	/**
	 * Does nothing when no user is logged in. Otherwise it refreshes the config and then
	 * broadcasts init success.
	 */
	private void notifyInitSuccess(final Context context) {
		// The check reads login state that loginSuccess has just written, which is why doLogin
		// calls this only after storing the user.
		if (!CommonUtils.isLogin(context)) {
			return;
		}
		initCommConfig(new SimpleFetchListener<ConfigResponse>() {
			@Override
			public void onComplete(ConfigResponse response) {
				// Sent whatever the config response holds, including an error or null response.
				// Receivers cannot treat it as proof that the config loaded.
				Intent intent = new Intent();
				// Unlike the login broadcast, this one is process-local through
				// LocalBroadcastManager, so receivers must register there.
				intent.setAction("umeng.community.init.success");
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						intent);
			}
		});

	}

	@Override
    public void createSession(String destUid, SimpleFetchListener<MessageSessionResponse> mSessionListener) {
		// Shares its path with fetchSessionList: POST with to_uid creates a session, while GET
		// with count lists sessions.
		Request request = new Request<MessageSessionResponse>(HttpType.POST,
				"v2/user/message/chats/", mSessionListener);
		// An empty target id is only logged. The request is still sent with that empty to_uid.
		if (TextUtils.isEmpty(destUid)) {
			com.umeng.comm.core.utils.Log.e("umeng", "targetuid参数异常");
		}
		request.addBodyParams("to_uid", destUid);
		request.performAsync(MessageSessionResponse.class);
	}

	@Override
    public void fetchSessionList(
			SimpleFetchListener<MessageSessionResponse> mSessionListener) {
		Request request = new Request<MessageSessionResponse>(HttpType.GET,
				"v2/user/message/chats/", mSessionListener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(MessageSessionResponse.class);
	}

	@Override
    public void fetchChatList(String targetId,
                       SimpleFetchListener<MessageChatListResponse> listener) {
		Request request = new Request<MessageChatListResponse>(
				HttpType.GET, "v2/user/message/", listener);
		// The conversation partner goes under to_uid, the same key sendChatMessage and
		// createSession use.
		request.addBodyParams("to_uid", targetId);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(MessageChatListResponse.class);
	}
	
	@Override
    public void sendChatMessage(String targetUid, String content,
                         SimpleFetchListener<MessageChatResponse> listener) {
		// Same path as fetchChatList, but POST with content sends one message while GET reads the
		// list.
		Request request = new Request<MessageChatResponse>(
				HttpType.POST, "v2/user/message/", listener);
		request.addBodyParams("to_uid", targetUid);
		request.addBodyParams("content", content);
		request.performAsync(MessageChatResponse.class);
	}

	@Override
    public void fetchUserMessageCount(final Context context,

                               SimpleFetchListener<MessageCountResponse> listener) {
		// With no logged-in user this returns silently and the listener is never called. Callers
		// must not wait on it.
		if (!CommonUtils.isLogin(context)) {
			return;
		}
		Request request = new Request<MessageCountResponse>(
				HttpType.GET, "v2/notification/message_box", listener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(MessageCountResponse.class);
	}

	@Override
    public void fetchUserFeedCounts(
			int sinceTime,
			SimpleFetchListener<UnreadFeedCountResponse> listener) {
		Request request = new Request<UnreadFeedCountResponse>(
				HttpType.GET, "v2/user/feeds_count", listener);
		// The int sinceTime is sent unchanged under the key read_tag.
		request.addBodyParams("read_tag", sinceTime);
		request.performAsync(UnreadFeedCountResponse.class);
	}

	@Override
    public void fetchStatus(
			SimpleFetchListener<StatusResponse> listener) {
		(new Request<StatusResponse>(HttpType.GET, "v2/community/stats", listener))
				.performAsync(StatusResponse.class);
	}

	@Override
    public void fetchNearByUser(double lng, double lat,
			SimpleFetchListener<NearbyUsersResponse> listener) {
		Request request = new Request<NearbyUsersResponse>(HttpType.GET,
				"v2/user/nearby", listener);
		// Both coordinates are sent as doubles exactly as given, with the shared page size added.
		request.addBodyParams("lng", lng);
		request.addBodyParams("lat", lat);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(NearbyUsersResponse.class);
	}

	@Override
    public void fetchCommunitystatus(
			SimpleFetchListener<GuestStatusResponse> listener) {
		(new Request<GuestStatusResponse>(HttpType.GET, "v2/user/guest",
				listener)).performAsync(GuestStatusResponse.class);
	}

	@Override
    public void fetchAccessToken(
			SimpleFetchListener<AccessTokenResponse> listener) {
		(new AccessTokenRequest(listener)).performAsync(AccessTokenResponse.class);
	}

	@Override
    public void upLoadLocation(double lng, double lat,
			SimpleFetchListener<SimpleResponse> listener) {
		Request request = new Request<SimpleResponse>(HttpType.POST,
				"v2/user/located", listener);
		// Unlike fetchNearByUser, no count is sent; only the two coordinates are posted.
		request.addBodyParams("lat", lat);
		request.addBodyParams("lng", lng);
		request.performAsync(SimpleResponse.class);
	}

	@Override
    public void getPointDetail(String uid,
                        FetchListener<PointResponse> listener) {
		Request request = new Request<PointResponse>(
				"v2/pointbank/point/details/", listener);
		// The uid argument is sent under the key start, the key the comment fetches use for a
		// numeric cursor; getCurrencyDetail below does the same.
		request.addBodyParams("start", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(PointResponse.class);
	}

	@Override
    public void getCurrencyDetail(String uid,
                           FetchListener<CurrencyResponse> listener) {
		Request request = new Request<CurrencyResponse>(
				"v2/pointbank/currency/details/", listener);
		request.addBodyParams("start", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(CurrencyResponse.class);
	}

	@Override
    public void addPoint(int point, String desc, int useUnit, String identity,
                  FetchListener<PointOPResponse> listener) {
		Request request = new Request<PointOPResponse>(
				HttpType.POST, "v2/pointbank/point/op/", listener);
		// point and useUnit go in as ints, desc and identity as strings; no value is checked
		// before sending.
		request.addBodyParams("point", point);
		request.addBodyParams("desc", desc);
		request.addBodyParams("use_unit", useUnit);
		request.addBodyParams("identity", identity);
		request.performAsync(PointOPResponse.class);
	}
	
	@Override
    public void forgetPWD(String surceUid, FetchListener<SimpleResponse> listener) {
		Request request = new Request<SimpleResponse>(
				HttpType.POST, "v2/user/forget_pwd", listener);
		// The id is sent under source_uid, the same key the source-based fetchUserProfile uses.
		request.addBodyParams("source_uid", surceUid);
		request.performAsync(SimpleResponse.class);
	}
}
