/*
 * Serves as the single entry point of the community SDK. One lazily created instance owns one
 * helper per area (topics, feeds, users, likes, comments, location, recommendations, search) and
 * forwards most calls to it unchanged. initSDK must run first, because it sets the shared config,
 * app key, screen size, resource lookup, image cache and database that the rest relies on. Login
 * is the one flow with logic of its own: the current login SDK authenticates, the user is checked,
 * and then a server login request stores the result, shows messages and may open the settings
 * screen.
 */
package com.umeng.comm.core.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.umeng.comm.core.CommentApi;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.FeedApi;
import com.umeng.comm.core.LikeApi;
import com.umeng.comm.core.LocationApi;
import com.umeng.comm.core.RecommendApi;
import com.umeng.comm.core.SearchApi;
import com.umeng.comm.core.TopicApi;
import com.umeng.comm.core.UserApi;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.DbConstants;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.feed.LoginRequest;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.DeviceInfoLoader;
import com.umeng.comm.core.utils.LoginHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

public final class CommunitySDKImpl implements CommunitySDK {
    /**
     * Context from the first initSDK call that got past the null and initialized checks. It is
     * kept as given, so it may be an Activity rather than the application context.
     */
    private Context context;
    /**
     * Null until initSDK reaches its config step. getConfig returns this field, so a caller that
     * uses it earlier gets null.
     */
    private CommConfig config = null;
    /**
     * Set only at the very end of initSDK. A setup that throws part way, for example on a missing
     * app key, leaves it false, so the next call runs the whole setup again.
     */
    private boolean initialized = false;
    private TopicApi topicApi;
    private FeedApi feedApi;
    private UserApi userApi;
    private LikeApi likeApi;// 点赞api
    private CommentApi commentApi;// 评论api
    private LocationApi locationApi; // 经纬度api
    /**
     * Package-private unlike the other helpers, but created and used the same way.
     */
    RecommendApi recommendApi;
    private SearchApi searchApi;

    /**
     * Builds one helper for each area up front. None takes a context, so construction needs no
     * setup, and what a forwarded call needs at run time is left to initSDK.
     */
    private CommunitySDKImpl(){
        topicApi = new TopicApiImpl();
        feedApi = new FeedApiImpl();
        userApi = new UserApiImpl();
        likeApi = new LikeApiImpl();
        commentApi = new CommentApiImpl();
        locationApi = new LocationApiImpl();
        recommendApi = new RecommendApiImpl();
        searchApi = new SearchApiImpl();
    }

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile CommunitySDKImpl instance = null;

    /**
     * 获取CommunitySDKImpl的单例
     */
    public static CommunitySDKImpl getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (CommunitySDKImpl.class) {
                if (instance == null) {
                    instance = new CommunitySDKImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 所有模块中的初始化操作都在这个地方
     */
    public void initSDK(Context context) {
        // A null context fails at once, even when setup has already run.
        if (context == null) {
            throw new NullPointerException("context is null...");
        }

        // Later calls are no-ops, so a different context passed afterwards is ignored. The flag is
        // not guarded by a lock, so two threads entering together can both run the setup.
        if (initialized) {
            return;
        }

        this.context = context;
        // Long-lived objects (database, cache, resource lookup) get the application context so
        // they do not hold on to an Activity. The passed context is the fallback when
        // getApplicationContext returns null.
        Context applContext = this.context.getApplicationContext();
        if (null == applContext) {
            applContext = context;
        }
        // The database is initialized before the cache check and the loading of the logged-in user
        // that follow, so those steps run after ActiveAndroid is set up.
        initDatabase(applContext);

        // Passing null as the user asks whether cached data should be wiped before any user is
        // known. Login repeats this check later with the server's user.
        if (CommonUtils.isCleanCacheData(applContext, null)) {
            Log.e("", "#### 清空数据库啦 !");
            CommonUtils.cleanCurrentUserCache(applContext);
        }

        // Must come before restorePushAlias, which reads the logged-in user set on the next line
        // and calls getConfig, which returns this field.
        config = CommConfig.getConfig();
        CommConfig.getConfig().loginedUser = CommonUtils.getLoginUser(context);
        // 初始化友盟的Key
        String appKey = CommonUtils.getAppkey(context);
        // An empty or missing key stops setup with an exception before initialized is set, so the
        // SDK stays uninitialized.
        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("UMENG_KEY is null...");
        }
        Constants.UMENG_APPKEY = appKey;
        // 初始化屏幕宽高
        Point screenSize = DeviceUtils.getScreenSize(context);
        // Screen width and height are stored once here in shared constants for other code to read.
        Constants.SCREEN_WIDTH = screenSize.x;
        Constants.SCREEN_HEIGHT = screenSize.y;
        // 初始化资源文件查找器的上下文
        ResFinder.initContext(applContext);
        
        // 初始化默认图片加载缓存
        ImageCache.initCache(applContext);
        ImgDisplayOption.initDefaultOption();

        DeviceInfoLoader.load(context);

        // 添加别名
        restorePushAlias(context);

        initialized = true;
    }

    private void initDatabase(Context context) {
        // 初始化数据库
        Configuration.Builder builder = new Configuration.Builder(context);
        builder.setDatabaseName(DbConstants.DB_NAME);
        builder.setDatabaseVersion(DbConstants.DB_VERSION);
        ActiveAndroid.initialize(builder.create());
    }

    private void restorePushAlias(Context context) {
        // Push is enabled and the alias set only for a stored user with a non-empty id, and only
        // when the config reports push enabled. Otherwise push is not touched here.
        CommUser user = CommConfig.getConfig().loginedUser;
        // 如果已经登录，则添加alias
        if (null != user && !TextUtils.isEmpty(user.id) && getConfig().isPushEnable(context)) {
            CommConfig.getConfig().loginedUser = user;
            getPushSDK().enable(context);
            getPushSDK().setUserAlias(user);
        }
    }

    /**
     * 根据给定的url获取下一页数据
     * @param url
     * @param responseClz
     * @param listener
     * @param <T>
     */
    public <T extends Response> void fetchNextPageData(String url,Class<T> responseClz,
                                          FetchListener<T> listener) {
        // The path is empty and the full next-page url becomes the base url, so the request goes
        // exactly to the url given. The method is always GET.
        Request<T> request = new Request<T>(Request.HttpType.GET, "", listener);
        request.setBaseUrl(url);
        request.execute(responseClz);
    }

    /************************************** 关注话题列表 **********************************************/

    /**
     * 获取服务器端所有的话题列表
     * 
     * @param listener
     */
    @Override
    public void fetchTopics(FetchListener<TopicResponse> listener) {
        topicApi.fetchTopics(listener);
    }

    @Override
    public void followTopic(Topic topic, SimpleFetchListener<Response> listener) {
        topicApi.followTopic(topic, listener);
    }

    @Override
    public void cancelFollowTopic(Topic topic, SimpleFetchListener<Response> listener) {
        topicApi.cancelFollowTopic(topic, listener);
    }

    /**************************************
     * 消息列表
     **********************************************/
    @Override
    public void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
        feedApi.fetchLastestFeeds(listener);
    }

    public void forward(FeedItem feedItem, SimpleFetchListener<FeedItemResponse> listener) {
        feedApi.forward(feedItem, listener);
    }

    @Override
    public void deleteFeed(String feedId, CommListener listener) {
        feedApi.deleteFeed(feedId, listener);
    }

    @Override
    public void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> listener) {
        feedApi.fetchFeedWithId(feedId, listener);
    }

    @Override
    public void getLocationAddr(Location location, FetchListener<LocationResponse> listener) {
        locationApi.getLocationAddr(location, listener);
    }

    @Override
    public void openCommunity(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null...");
        }
        // Looks up the feeds screen class by name at run time. NEW_TASK is set because the context
        // may not be an Activity, and Android requires that flag to start an activity from such a
        // context.
        Class<?> clientClz = CommonUtils.getClassByName(context, "FeedsActivity");
        Intent intent = new Intent(context, clientClz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public CommConfig getConfig() {
        return config;
    }

    /**
     * Looked up on every call, so the push SDK currently set in the manager is the one used.
     */
    private Pushable getPushSDK() {
        return PushSDKManager.getInstance().getCurrentSDK();
    }

    @Override
    public void login(Context context, final LoginListener listener) {
        // Wraps the caller's listener. The login SDK reports to this wrapper, which goes on to the
        // server login only when the SDK returns status 200 and a user with a non-empty id; any
        // other result goes straight back to the caller. onStart is swallowed here because
        // handleLoginResult calls the caller's onStart when the server request begins.
        LoginListener loginListener = new LoginListener() {

            @Override
            public void onStart() {
                // do nothing
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                if (stCode == 200 && userInfo != null && !TextUtils.isEmpty(userInfo.id)) {
                    // A user without a name or source is not sent on: the reason is shown and the
                    // caller gets the raw code, as for any other unusable result.
                    try {
                        validateUser(userInfo);
                    } catch (IllegalArgumentException e) {
                        ToastMsg.showShortMsg(context, e.getMessage());
                        if (listener != null) {
                            listener.onComplete(stCode, userInfo);
                        }
                        return;
                    }
                    // For a validated user, the caller's onComplete is later called from the
                    // server step with the server's error code, not the login SDK status.
                    handleLoginResult(context, userInfo, listener);
                } else if (listener != null) {
                    listener.onComplete(stCode, userInfo);
                }
            }

            // Throws with a localized message when the id or name is empty or the source is null.
            // The null and id checks repeat the caller's test, so in practice only the name and
            // source can fail here.
            private void validateUser(CommUser userInfo) {
                if (userInfo == null || TextUtils.isEmpty(userInfo.id)
                        || TextUtils.isEmpty(userInfo.name) || null == userInfo.source) {
                    throw new IllegalArgumentException(ResFinder
                            .getString("umeng_comm_login_user_invalid"));
                }
            }
        };
        // Which SDK performs the login is decided by LoginSDKManager at call time.
        LoginSDKManager.getInstance().getCurrentSDK().login(context, loginListener);
    }

    @Override
    public void logout(Context context, LoginListener listener) {
        // Local logout runs right after the SDK call returns, without waiting for the listener, so
        // local state is cleared whatever the listener later reports.
        LoginSDKManager.getInstance().getCurrentSDK().logout(context, listener);
        CommonUtils.logout(context);
    }

    @Override
    public boolean isLogined(Context context) {
        // Answers from the login SDK's own state, not from CommConfig.loginedUser.
        return LoginSDKManager.getInstance().getCurrentSDK().isLogined(context);
    }

    /**
     * 处理登录的结果，比如提示用户登录中，或者登录失败，登录成功
     * 
     * @param context
     * @param listener
     */
    private void handleLoginResult(final Context context, final CommUser user,
            final LoginListener listener) {
        // The dialog is built on the given context and shown in onStart, so the context must be
        // one that can host a dialog.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(ResFinder.getString("umeng_comm_logining"));
        progressDialog.setCanceledOnTouchOutside(false);
        SimpleFetchListener<LoginResponse> responseListener = new SimpleFetchListener<LoginResponse>() {

            // Set in onStart only when the context is an Activity. onComplete checks it before
            // dismissing so a finishing Activity's dialog is left alone.
            private Activity activity = null;
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
                // Showing a window on a finishing Activity can fail, so the dialog is skipped
                // there. The caller's onStart has already run either way.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                progressDialog.show();
            }

            @Override

            public void onComplete(LoginResponse response) {

                // result is the user as the server knows it. The user from the login SDK still
                // supplies the source passed to loginSuccess.
                CommUser loginUser = response.result;
                if (null != activity && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }

                // Success needs all three: a user, a non-empty id and NO_ERROR. A user returned
                // with an error code falls into the error branches. Each known name error gets its
                // own message, and anything else gets the generic failure text.
                if (loginUser != null && !TextUtils.isEmpty(loginUser.id) && response.errCode == ErrorCode.NO_ERROR) {
                    //是否需要清空缓存数据
                    if (CommonUtils.isCleanCacheData(context, loginUser)) {
                        CommonUtils.cleanCurrentUserCache(context);
                    }
                    //保存登录信息
                    LoginHelper.loginSuccess(context, loginUser, user.source);
                    com.umeng.comm.core.utils.Log.d("", "### 登录到友盟成功 : " + getConfig().loginedUser);

                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR) {
                    ToastMsg.showShortMsgByResName(context, "umeng_comm_user_name_tips");
                } else if (response.errCode == ErrorCode.SENSITIVE_ERR_CODE) {
                    ToastMsg.showShortMsgByResName(context, "umeng_comm_login_username_sensitive");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE) {
                    ToastMsg.showShortMsgByResName(context, "umeng_comm_duplicate_name");
                } else {
                    ToastMsg.showShortMsgByResName(context, "umeng_comm_login_failed");
                }

                if (listener != null) {
                    // The caller always hears back with the server error code and whatever
                    // loginedUser holds at this point, on success and failure alike.
                    listener.onComplete(response.errCode, getConfig().loginedUser);
                }
                
                boolean needFillProfile = isLoginErrorCode(response.errCode);
                // Reads as (first login and NO_ERROR) or a name error. For example,
                // isFirstTimeLogin true with NO_ERROR opens settings with the saved user. A
                // duplicate-name code opens settings with the login SDK user and
                // register_username_invalid true, whatever isFirstTimeLogin says. Any other error
                // opens nothing.
                if(response.isFirstTimeLogin && response.errCode == ErrorCode.NO_ERROR || needFillProfile){
                    Class<?> clientClz = CommonUtils.getClassByName(context, "SettingActivity");
                    Intent intent = new Intent(context, clientClz);
                    intent.putExtra("user_setting", true);
                    intent.putExtra("register_username_invalid", needFillProfile);
                    intent.putExtra("user",needFillProfile ? user : getConfig().loginedUser);
                    context.startActivity(intent);
                }
            }

        };
        // The dialog, messages and navigation all happen in responseListener, so nothing here
        // waits for the request.
        new LoginRequest(user, responseListener).execute(LoginResponse.class);
    }
    
    // 用户名相关的登录错误码
    private boolean isLoginErrorCode(int code){
        // True only for the three name errors, which the result handler also gives their own
        // messages and which send the user to fill in the profile.
        return code == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR
        || code == ErrorCode.SENSITIVE_ERR_CODE
        || code == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE;
    }

    /**
     * 取消对某人的关注
     * 
     * @param user 被取消关注的用户
     * @param listener
     */
    @Override
    public void cancelFollowUser(CommUser user, SimpleFetchListener<Response> listener) {
        userApi.cancelFollowUser(user, listener);
    }

    @Override
    public void postFeed(FeedItem item, Listeners.SimpleFetchListener<FeedItemResponse> listener) {
        feedApi.postFeed(item, listener);
    }

    @Override
    public void spammerFeed(String feedId, FetchListener<SimpleResponse> listener) {
        feedApi.spammerFeed(feedId, listener);
    }

    @Override
    public void followUser(CommUser user, SimpleFetchListener<Response> listener) {
        userApi.followUser(user, listener);
    }

    @Override
    public void fetchUserProfile(String uid, FetchListener<ProfileResponse> listener) {
        userApi.fetchUserProfile(uid, listener);
    }

    @Override
    public void fetchFollowedUser(String uid, FetchListener<FansResponse> listener) {
        userApi.fetchFollowedUser(uid, listener);
    }

    @Override
    public void fetchFans(String uid, FetchListener<FansResponse> listener) {
        userApi.fetchFans(uid, listener);
    }

    @Override
    public void fetchUserTimeLine(String uid, FetchListener<FeedsResponse> listener) {
        feedApi.fetchUserTimeLine(uid, listener);
    }

    @Override
    public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
        feedApi.fetchTopicFeed(topicId, listener);
    }

    @Override
    public void updateUserProfile(CommUser user, CommListener listener) {
        userApi.updateUserProfile(user, listener);
    }

    @Override
    public void updateUserProtrait(Bitmap protrait,
            SimpleFetchListener<PortraitUploadResponse> listener) {
        userApi.updateUserProtrait(protrait, listener);
    }

    @Override
    public void fetchFollowedTopics(String uid, FetchListener<TopicResponse> listener) {
        topicApi.fetchFollowedTopics(uid, listener);
    }

    /******************************** 动态点赞 **********************************/

    @Override
    public void postLike(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        likeApi.postLike(feedId, listener);
    }

    @Override
    public void postUnLike(String feedId, String likeId, SimpleFetchListener<SimpleResponse> listener) {
        // likeId picks which like to remove; LikeApiImpl sends it only when it is non-empty.
        likeApi.postUnLike(feedId, likeId, listener);
    }

    /********************************* 消息评论 *********************************/

    @Override
    public void postComment(Comment comment, FetchListener<SimpleResponse> listener) {
        commentApi.postComment(comment, listener);
    }

    @Override
    public void deleteComment(String feedId, String commentId, CommListener listener) {
        commentApi.deleteComment(feedId, commentId, listener);
    }

    @Override
    public void spamComment(String commentId, CommListener listener) {
        commentApi.spamComment(commentId, listener);
    }

    /**
     * 用户信息注册
     * 
     * @param user
     * @param listener
     */
    @Override
    public void register(CommUser user, FetchListener<LoginResponse> listener) {
        // Goes straight to the user helper, without the dialog, validation or navigation that
        // login adds.
        userApi.register(user, listener);
    }

    /**************************************** 推荐模块 ***********************************************/

    @Override
    public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener) {
        recommendApi.fetchRecommendedFeeds(listener);
    }

    @Override
    public void fetchRecommendedUsers(FetchListener<UsersResponse> listener) {
        recommendApi.fetchRecommendedUsers(listener);
    }

    @Override
    public void fetchRecommendedTopics(FetchListener<TopicResponse> listener) {
        recommendApi.fetchRecommendedTopics(listener);
    }

    @Override
    public void fetchActiveUsers(String topicId, FetchListener<UsersResponse> listener) {
        recommendApi.fetchActiveUsers(topicId, listener);
    }

    /************************************** 搜索服务 **************************************************/

	@Override
	public void searchFeed(String keywords, SimpleFetchListener<FeedsResponse> listener) {
		searchApi.searchFeed(keywords, listener);
	}

	@Override
	public void searchTopic(String keywords, SimpleFetchListener<TopicResponse> listener) {
		searchApi.searchTopic(keywords,listener);				
	}

	@Override
	public void searchUser(String keywords, SimpleFetchListener<UsersResponse> listener) {
		searchApi.searchUser(keywords,listener);				
	}

    @Override
    public void fetchFriendsFeed(FetchListener<FeedsResponse> listener) {
        // Uses the same request as fetchLastestFeeds plus a source filter; see FeedApiImpl.
        feedApi.fetchFriendsFeed(listener);
    }

}
