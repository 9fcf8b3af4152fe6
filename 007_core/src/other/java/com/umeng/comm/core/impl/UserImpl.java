/*
 * Makes the user-related server calls: following, profiles, fans, portrait upload, registration
 * and login, moderation, notifications, comment and mention lists, username checks and private
 * messages. Most methods build one request, add body parameters and run it asynchronously, so
 * results reach only the caller's listener. Login is layered. The login method checks the user and
 * wraps the caller's LoginListener in a registration callback. On success that callback clears the
 * cached data if needed, records the login, fetches the community config and sends two success
 * broadcasts. Portrait upload depends on the global upload policy: policy 0 runs a blocking token,
 * upload and update chain on a new thread.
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
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.ImageUploadRequest;
import com.umeng.comm.core.nets.requests.LoginRequest;
import com.umeng.comm.core.nets.requests.ProfileRequest;
import com.umeng.comm.core.nets.requests.UpdateProfileRequest;
import com.umeng.comm.core.nets.responses.ConfigResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ForbidResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.MessageChatListResponse;
import com.umeng.comm.core.nets.responses.MessageChatResponse;
import com.umeng.comm.core.nets.responses.MessageCountResponse;
import com.umeng.comm.core.nets.responses.MessageSessionResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TokenResponse;
import com.umeng.comm.core.nets.responses.UnreadFeedCountResponse;
import com.umeng.comm.core.utils.BitmapUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.LoginHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

public class UserImpl implements UserAPI {

    @Override
    public void cancelFollowUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        // Unfollow and follow share one endpoint and the same fuid parameter. Only DELETE versus
        // POST tells the server which action to take.
        Request request = new Request(Request.HttpType.DELETE, "v2/user/follow",
                listener);
        request.addBodyParams("fuid", user.id);
        request.performAsync(Response.class);
    }

    @Override
    public void followUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/user/follow", listener);
        request.addBodyParams("fuid", user.id);
        request.performAsync(Response.class);
    }


    @Override
    public void fetchUserProfile(String uid, Listeners.FetchListener<ProfileResponse> listener) {
        // The request subclass takes the uid itself, so no body parameters are added here.
        Request request = new ProfileRequest(uid, listener);
        request.performAsync(ProfileResponse.class);
    }

    @Override
    public void fetchUserProfile(String sourceUid, String source,
            Listeners.FetchListener<ProfileResponse> listener) {
        // Both values are required together. If either is null or empty, the call logs an error
        // and returns before building a request, so the listener receives no callback at all.
        if (TextUtils.isEmpty(sourceUid) || TextUtils.isEmpty(source)) {
            Log.e(
                    "",
                    "### 通过自有账户系统id和source获取用户信息时这两个参数必须同时传递");
            return;
        }
        // The community uid is left empty; the source and source_uid body parameters added next
        // identify the user instead.
        ProfileRequest request = new ProfileRequest("", listener);
        request.addBodyParams("source", source);
        request.addBodyParams("source_uid", sourceUid);
        request.performAsync(ProfileResponse.class);
    }

    @Override
    public void fetchFollowedUser(String userId, Listeners.FetchListener<FansResponse> listener) {
        // Followings and fans (below) use the same shape: the target user as fuid plus the shared
        // page size. Only the endpoint differs.
        Request request = new Request("v2/user/followings", listener);
        request.addBodyParams("fuid", userId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FansResponse.class);
    }

    @Override
    public void fetchFans(String userId, Listeners.FetchListener<FansResponse> listener) {
        Request request = new Request("v2/user/fans", listener);
        request.addBodyParams("fuid", userId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FansResponse.class);
    }

    @Override
    public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
        // The request subclass builds its body from the user object, and the result is parsed only
        // as a plain Response.
        UpdateProfileRequest request = new UpdateProfileRequest(user, listener);
        request.performAsync(Response.class);
    }

    @Override
    public void updateUserProtrait(final Bitmap bitmap,
            final Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {

        // With policy 0, the work runs on a new thread because it makes two blocking perform calls
        // in a row. It first fetches an upload token, then uploads the bitmap to an external
        // storage endpoint with that token. Only if the upload returns a non-empty icon URL does
        // it send that URL to the icon endpoint. Any other policy sends the bitmap bytes directly
        // in one PUT.
        if (CommConfig.getUploadPolicy() == 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Request tokenRequest = new Request("v2/user/upload_image");
                    // perform blocks until the response arrives, which is why this chain runs off
                    // the caller's thread. Its result is cast to the expected response type.
                    TokenResponse tokenResp = (TokenResponse) tokenRequest.perform(TokenResponse.class);
                    String token = tokenResp.getToken();
                    Request uploadRequest = new ImageUploadRequest(Request.HttpType.POST,
                            "https://upload.media.aliyun.com/", listener, token, bitmap);
                    PortraitUploadResponse resp = (PortraitUploadResponse) uploadRequest
                            .perform(PortraitUploadResponse.class);
                    // If the upload yields no response or an empty icon URL, the chain stops and
                    // no icon update request is sent.
                    if (resp != null && !TextUtils.isEmpty(resp.mIconUrl)) {
                        Request updateRequest = new Request(Request.HttpType.PUT, "v2/user/icon", listener);
                        updateRequest.addBodyParams("icon_url_str", resp.mIconUrl);
                        updateRequest.performAsync(PortraitUploadResponse.class);
                    }
                }
            }).start();
            // Returning here keeps the direct-upload path below from also running for policy 0.
            return;
        }

        Request request = new Request(Request.HttpType.PUT, "v2/user/icon", listener);
        // The bitmap is encoded to bytes and attached as a file part named icon, so the server
        // receives the image itself rather than a URL.
        byte[] data = BitmapUtils.bitmapToBytes(bitmap);
        RequestParams.FilePair file = new RequestParams.FilePair("icon", data);
        request.addFileParams(file);
        request.performAsync(PortraitUploadResponse.class);
    }

    @Override
    public void updateUserProtrait(final String portraitPath,
            final Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {

        // This overload sends the given path or URL as icon_url_str, just as the bitmap flow sends
        // an uploaded URL. It acts only when the upload policy is 0; for other policies the method
        // returns without a request or a callback.
        if (CommConfig.getUploadPolicy() == 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Request request = new Request(Request.HttpType.PUT, "v2/user/icon", listener);
                    request.addBodyParams("icon_url_str", portraitPath);
                    request.performAsync(PortraitUploadResponse.class);
                }
            }).start();
            return;
        }

    }

    @Override
    public void register(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        // Registers with the default name character and length rules. The overload below then
        // leaves both rules out of the request.
        register(user, CommUser.USERNAME_RULE.DEFAULT, CommUser.USERNAME_LEN_RULE.DEFAULT, listener);
    }

    @Override
    public void register(CommUser user, CommUser.USERNAME_RULE nameRule, CommUser.USERNAME_LEN_RULE nameLenRule,
            Listeners.FetchListener<LoginResponse> listener) {
        LoginRequest request = new LoginRequest(user, listener);
        // The rules are set between construction and performAsync, so they are in place when the
        // request is sent.
        request.nameRule = nameRule;
        request.nameLenRule = nameLenRule;
        request.performAsync(LoginResponse.class);
    }

    @Override
    public void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener) {
        // Same endpoint as fetchUserMessageCount, but with no login check, and the result is
        // parsed as MsgCountResponse.
        Request request = new Request("v2/notification/message_box", listener);
        request.performAsync(MsgCountResponse.class);
    }

    @Override
    public void spamUser(String fuid, Listeners.FetchListener<SimpleResponse> listener) {

        Request request = new Request(Request.HttpType.POST, "v2/spammer/user",
                listener);
        // A spam report names the user as target_id, while the follow and forbid calls use fuid.
        request.addBodyParams("target_id", fuid);
        request.performAsync(SimpleResponse.class);

    }

    @Override
    public void forbidUser(String fuid, String feedId,
            Listeners.FetchListener<ForbidResponse> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/user/forbid", listener);
        request.addBodyParams("fuid", fuid);
        // The feed id goes under tids next to the user id, so the server gets both the user and
        // the feed in one call.
        request.addBodyParams("tids", feedId);
        request.performAsync(ForbidResponse.class);
    }

    @Override
    public void fetchBeAtFeeds(int start, Listeners.FetchListener<FeedsResponse> listener) {
        Request request = new Request("v2/user/feeds/mentioned", listener);
        // Negative starts are clamped to zero, so paging begins at the first item; for example,
        // start -5 sends 0 and start 20 sends 20.
        if (start <= 0) {
            start = 0;
        }
        request.addBodyParams("start", start);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchReceivedComments(int start, Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
        Request request = new Request("v2/user/comments/received", listener);
        // Same clamp as the mentions list: -1 becomes 0, while 10 is sent unchanged with the
        // shared page size.
        if (start < 0) {
            start = 0;
        }
        request.addBodyParams("start", start);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedCommentResponse.class);
    }

    @Override
    public void fetchPostedComments(int start, Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
        Request request = new Request("v2/user/comments/sent", listener);
        if (start < 0) {
            start = 0;
        }
        request.addBodyParams("start", start);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedCommentResponse.class);
    }

    @Override
    public void fetchLikedRecords(String uid, Listeners.FetchListener<LikeMeResponse> listener) {
        Request request = new Request("v2/user/likes/received", listener);
        // The request carries no uid parameter; it always asks for the first page, from offset 0.
        request.addBodyParams("start", 0);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(LikeMeResponse.class);
    }

    @Override
    public void fetchNotifications(Listeners.FetchListener<NotificationResponse> listener) {
        Request request = new Request("v2/notification/notices", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(NotificationResponse.class);
    }

    @Override
    public void verifyUserNameValid(String username, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        // Delegates with both DEFAULT rules, so only the name reaches the server.
        verifyUserNameValid(username, CommUser.USERNAME_RULE.DEFAULT, CommUser.USERNAME_LEN_RULE.DEFAULT, listener);
    }

    @Override
    public void verifyUserNameValid(String username, CommUser.USERNAME_RULE rule, CommUser.USERNAME_LEN_RULE lenRule,
            Listeners.SimpleFetchListener<SimpleResponse> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/user/check_username", listener);
        request.addBodyParams("name", username);
        // A rule is added only when it is non-null and not DEFAULT. Its enum toString value goes
        // as name_p (characters) or name_l (length), so default rules send the name alone.
        if (rule != null && rule != CommUser.USERNAME_RULE.DEFAULT) {
            request.addBodyParams("name_p", rule.toString());
        }
        if (lenRule != null && lenRule != CommUser.USERNAME_LEN_RULE.DEFAULT) {
            request.addBodyParams("name_l", lenRule.toString());
        }
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void initCommConfig(Listeners.SimpleFetchListener<ConfigResponse> listener) {
        // Fetches the community's initial configuration; it is also called internally after a
        // successful login.
        Request request = new Request("v2/user/initial_data", listener);
        request.performAsync(ConfigResponse.class);
    }

    @Override
    public void loginToUmengServer(final Context context, final CommUser user,
            final LoginListener loginListener) {
        // Validation runs before any network work and throws instead of calling the listener.
        // Callers must expect IllegalArgumentException for a null user or a missing id, name or
        // source.
        if (user == null || TextUtils.isEmpty(user.id) || TextUtils.isEmpty(user.name)
                || null == user.source) {
            throw new IllegalArgumentException(
                    ResFinder.getString("umeng_comm_login_user_invalid"));
        }
        // The wrapper forwards onStart and, after it handles the result, onComplete to the
        // caller's LoginListener. Both guard against a null listener.
        Listeners.SimpleFetchListener<LoginResponse> loginCallback = new Listeners.SimpleFetchListener<LoginResponse>() {

            @Override
            public void onStart() {
                if (loginListener != null) {
                    loginListener.onStart();
                }
            }

            @Override
            public void onComplete(LoginResponse response) {
                CommUser returnUser = response.result;

                // Success needs a returned user with a non-empty id and the no-error code. A
                // no-error response without a user id drops through to the error branches below.
                if (returnUser != null && !TextUtils.isEmpty(returnUser.id)
                        && response.errCode == ErrorCode.NO_ERROR) {
                    /**
                     * 如果发现当前登陆的用户和返回的用户id不同
                     * ，就清除本地用户缓存数据，否则就继续使用用户本地的缓存数据
                     */
                    if (CommonUtils.isCleanCacheData(context, returnUser)) {
                        CommonUtils.cleanCurrentUserCache(context);
                    }
                    // The cache is cleared before loginSuccess records the returned user and the
                    // original source, so data from a previous user is gone first.
                    LoginHelper.loginSuccess(context, returnUser, user.source);
                    Log.d("login", "login success called from " + getClass().getSimpleName());
                    // Must come after loginSuccess, because initCommConfigIfLoggedIn returns early
                    // unless the user already counts as logged in.
                    initCommConfigIfLoggedIn(context);

                    //Send a broadcast of login success.
                    Intent intent = new Intent();
                    intent.setAction("umeng.community.login.success");
                    // This broadcast goes out through the context to any registered receiver. The
                    // config-ready broadcast uses LocalBroadcastManager and stays inside the app.
                    context.sendBroadcast(intent);
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
                } else if (response.errCode == ErrorCode.SENSITIVE_ERR_CODE) {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE) { // 用户已存在
                    ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_DELETED) { // 该用户已经被删除
                    ToastMsg.showShortMsgByResName("umeng_comm_user_deleted");

                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_ILLEGAL_CHAR) { // 用户名包含非法字符
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
                } else if (response.errCode == 10017) { // 用户设备被禁锢
                    ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
                } else if (response.errCode == 70017) {
                    // 该社区已关闭
                    ToastMsg.showShortMsgByResName("umeng_comm_close_community");
                    // Besides the message, this code also clears the current user's cache, using
                    // the application context from ResFinder rather than the passed context.
                    CommonUtils.cleanCurrentUserCache(ResFinder.getApplicationContext());
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
                }

                // Runs for every outcome. It passes the error code and whatever logged-in user the
                // global config holds at that moment.
                if (loginListener != null) {
                    loginListener.onComplete(response.errCode,
                            CommConfig.getConfig().loginedUser);
                }
            }
        };
        CommConfig config = CommConfig.getConfig();
        // Login is carried out by the register call, with the name rules taken from the global
        // config.
        register(user, config.mRule, config.mUserNameLenRule, loginCallback);
    }

    /**
     * 登录成功后调用这个接口
     * @param context
     */
    private void initCommConfigIfLoggedIn(final Context context) {
        if(!CommonUtils.isLogin(context)) {
            // 如果用户当前处于未登录状态，就不需要初始化配置信息
            return;
        }

        // The broadcast is sent in onComplete whatever the response contains, and only to
        // receivers in this process.
        Listeners.SimpleFetchListener<ConfigResponse> callback = new Listeners.SimpleFetchListener<ConfigResponse>() {
            @Override
            public void onComplete(ConfigResponse response) {
            //发送社区初始化广播
            Intent intent = new Intent();
            intent.setAction("umeng.community.init.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
        // Relies on the public initCommConfig, so the config request is built the same way as for
        // outside callers.
        initCommConfig(callback);
    }

    @Override
    public void createSession(String touid, Listeners.SimpleFetchListener<MessageSessionResponse> listener) {
        // POST on this path opens a session with the target user; a GET on the same path in
        // fetchSessionList lists the sessions.
        Request request = new Request(Request.HttpType.POST, "v2/user/message/chats/", listener);
        // An empty target id is only logged; the request is still built and sent.
        if(TextUtils.isEmpty(touid)){
            Log.e("umeng","targetuid参数异常");
        }
        request.addBodyParams("to_uid", touid);
        request.performAsync(MessageSessionResponse.class);
    }

    @Override
    public void fetchSessionList(Listeners.SimpleFetchListener<MessageSessionResponse> listener) {
        Request request = new Request(Request.HttpType.GET, "v2/user/message/chats/", listener);
        request.performAsync(MessageSessionResponse.class);
    }

    @Override
    public void fetchChatList(String touid, Listeners.SimpleFetchListener<MessageChatListResponse> listener) {
        // GET with the partner's id loads the chat history; a POST to the same path in
        // sendChatMessage sends a message.
        Request request = new Request(Request.HttpType.GET, "v2/user/message/", listener);
        request.addBodyParams("to_uid", touid);
        request.performAsync(MessageChatListResponse.class);

    }

    @Override
    public void sendChatMessage(String touid, String content, Listeners.SimpleFetchListener<MessageChatResponse> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/user/message/", listener);
        request.addBodyParams("to_uid", touid);
        request.addBodyParams("content", content);
        request.performAsync(MessageChatResponse.class);
    }

    @Override
    public void fetchUserMessageCount(Context context, Listeners.SimpleFetchListener<MessageCountResponse> listener){
        //判断是否登录，如果未登录返回
        if (!CommonUtils.isLogin(context)) {
            // Returns before building a request, so a logged-out caller's listener gets no
            // callback.
            return;
        }
        Request request = new Request(Request.HttpType.GET, "v2/notification/message_box", listener);
        request.performAsync(MessageCountResponse.class);
    }

    @Override
    public void fetchUserFeedCounts(int tag, Listeners.SimpleFetchListener<UnreadFeedCountResponse> listener){
        Request request = new Request(Request.HttpType.GET, "v2/user/feeds_count", listener);
        // The caller's tag is sent unchanged as read_tag.
        request.addBodyParams("read_tag", tag);
        request.performAsync(UnreadFeedCountResponse.class);
    }

}
