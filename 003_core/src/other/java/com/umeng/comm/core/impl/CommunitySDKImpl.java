/*
 * Serves as the community SDK's single entry point: a lazily created singleton that holds one
 * implementation of each feature API (topics, feeds, users, likes, comments, location,
 * recommendations, search, albums) and passes most public calls straight to the matching one.
 * initSDK has to run before the rest. It stores the context, opens the ActiveAndroid database,
 * loads the saved login user into the shared CommConfig, copies the app key and secret into
 * Constants, and starts the token, push, config and location work. The login methods wrap the
 * caller's LoginListener in a listener of their own. That listener registers the user with the
 * server, then handles success or failure (cache clearing, toasts, broadcasts, third-party logout)
 * before it reports back.
 */
package com.umeng.comm.core.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.Model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.umeng.comm.core.AlbumAPI;
import com.umeng.comm.core.CommentAPI;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.FeedAPI;
import com.umeng.comm.core.LikeAPI;
import com.umeng.comm.core.LocationAPI;
import com.umeng.comm.core.RecommendAPI;
import com.umeng.comm.core.SearchAPI;
import com.umeng.comm.core.TopicAPI;
import com.umeng.comm.core.UserAPI;
import com.umeng.comm.core.beans.Category;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.USERNAME_LEN_RULE;
import com.umeng.comm.core.beans.CommUser.USERNAME_RULE;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.Comment.CommentOrder;
import com.umeng.comm.core.beans.Currency;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.beans.FeedItem.FeedOrder;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Medal;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.DbConstants;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.image.DefaultImageUploader;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.location.Locateable;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AccessTokenResponse;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.CategoryResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.ConfigResponse;
import com.umeng.comm.core.nets.responses.CurrencyResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ForbidResponse;
import com.umeng.comm.core.nets.responses.GuestStatusResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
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
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.StatusResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UnreadFeedCountResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.sdkmanager.ImageUploaderManager;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceInfoHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.LoginHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

import java.util.List;

/**
 * The implementation for {@link com.umeng.comm.core.CommunitySDK}
 * <p>
 */
public final class CommunitySDKImpl implements CommunitySDK {

    /**
     * Double-checked locking in getInstance needs volatile here; without it another thread could
     * see the reference before the constructor has finished filling the API fields.
     */
    private static volatile CommunitySDKImpl mInstance = null;
    /**
     * Taken from CommConfig.getConfig() in initSDK and null until then. getConfig(), enablePush
     * and the login callbacks that read loginedUser all depend on initSDK having run first.
     */
    private CommConfig mCommConfig = null;
    /**
     * Guards the one-time part of initSDK. It becomes true only as the last step, so an exception
     * partway through (for example a missing app key) leaves it false, and the next initSDK call
     * repeats the whole setup.
     */
    private boolean isInited = false;
    /**
     * Holds the application context when one is available, so the singleton does not keep an
     * Activity alive. It is null before initSDK.
     */
    private Context mContext;

    private TopicAPI mTopicApi;
    private FeedAPI mFeedApi;
    private UserAPI mUserApi;
    private LikeAPI mLikeApi;
    private CommentAPI mCommentApi;
    private LocationAPI mLocationAPI;
    RecommendAPI mRecommendAPI;
    private SearchAPI mSearchAPI;
    private AlbumAPI mAlbumAPI;

    /** 默认构造函数，用于单例初始化 */
    private CommunitySDKImpl() {
        // 实例化默认的SDK实现接口
        mTopicApi = new TopicAPIImpl();
        // Each feature interface gets its default implementation once, when the singleton is
        // created. The public methods below add no logic before delegating, so replacing one of
        // these fields changes every method that forwards to it.
        mFeedApi = new FeedAPIImpl();
        mUserApi = new UserAPIImpl();
        mLikeApi = new LikeAPIImpl();
        mCommentApi = new CommentAPIImpl();
        mLocationAPI = new LocationAPIImpl();
        mRecommendAPI = new RecomendAPIImpl();
        mSearchAPI = new SearchAPIImpl();
        mAlbumAPI = new AlbumAPIImpl();
    }

    /**
     * 获取CommunitySDKImpl的实例
     *
     * @return
     */
    public static CommunitySDKImpl getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (CommunitySDKImpl.class) {
                if (mInstance == null) {
                    mInstance = new CommunitySDKImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initSDK(Context context) {
        // A null context fails at once, before any global state such as DeviceUtils or Constants
        // is touched.
        if (context == null) {
            throw new NullPointerException("context is null...");
        }
        // DeviceUtils gets the context before the isCheck block, because that block can clean the
        // database and the user cache even on a repeat call.
        DeviceUtils.setContext(context);
        // Constants.isCheck acts as a one-shot global switch: the block runs while it is true and
        // then clears it. On a call after a successful init, it also rechecks the current user's
        // cache and asks again for a token, using the mContext saved by the earlier call.
        if (Constants.isCheck) {
            CommonUtils.CheckandClearDB(context);
            if (isInited) {
                if (CommonUtils.isCleanCacheData(mContext, null)) {
                    CommonUtils.cleanCurrentUserCache(mContext);
                }
                fetchAccessToken(null); // 检测是否需要重新请求token
            }
            Constants.isCheck = false;
        }
        // Everything below runs only until one initSDK call completes. Later calls do only the
        // isCheck handling above.
        if (isInited) {
            return;
        }
        // getApplicationContext() can return null for some Context implementations, so the given
        // context is used as a fallback.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        // ActiveAndroid must be initialized before any Model class registered in configScanBean is
        // read or saved. That is why the database is opened ahead of the user lookup and the cache
        // cleanup further down.
        initDB(mContext);
        ResFinder.initContext(mContext);
        // 初始化ImageLoader配置
        ImageCache.initCache(mContext);
        ImgDisplayOption.initDefaultOption();
        DeviceInfoHelper.initDeviceInfo(context); // 初始化设备信息需要context
        // The stored token is set up before fetchAccessToken is called later in this method.
        CommonUtils.initAccessToken();
        mCommConfig = CommConfig.getConfig();
        // The saved login user, if any, is copied into the shared config. Its id is mirrored into
        // Constants.LOGINUSER_ID so code that reads Constants sees the same user. With no saved
        // user, both keep their previous values.
        mCommConfig.loginedUser = CommonUtils.getLoginUser(context);
        if (mCommConfig.loginedUser != null) {
            Constants.LOGINUSER_ID = mCommConfig.loginedUser.id;
        }
        // Key and secret are read from the host app. An empty value aborts with
        // NullPointerException, and because isInited is still false, the steps already done are
        // repeated on the next call.
        String appKey = CommonUtils.getAppkey(context);
        String appSecret = CommonUtils.getAppSecret(context);

        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("UMENG_KEY is null...");
        }
        if (TextUtils.isEmpty(appSecret)) {
            throw new NullPointerException("UMENG_Secret is null...");
        }
        if (TextUtils.isEmpty(Constants.UMENG_APPKEY)) {// 没有给Constants 设值过的才需要在此赋值
            // Key and secret are copied as a pair, and only the key is checked to decide whether
            // to copy.
            Constants.UMENG_APPKEY = appKey;
            Constants.UMENG_SECRET = appSecret;
        }

        // The token request passes a null listener, so its outcome is not reported anywhere from
        // here.
        fetchAccessToken(null); // 检测是否需要重新请求token

        // Passing null as the user asks CommonUtils whether the cached data of the current user
        // should be discarded. If so, the cache is cleared before any screen loads it.
        if (CommonUtils.isCleanCacheData(mContext, null)) {
            CommonUtils.cleanCurrentUserCache(mContext);
        }

        // The screen size is stored globally as width (x) and height (y) for use outside this
        // class.
        Point size = DeviceUtils.getScreenSize(context);
        Constants.SCREEN_WIDTH = size.x;
        Constants.SCREEN_HEIGHT = size.y;

        // Must come after mCommConfig is assigned, because enablePush reads getConfig() to check
        // whether push is enabled.
        enablePush(context);

        // A DefaultImageUploader bound to this facade is added to the uploader manager and made
        // the active uploader.
        ImageUploaderManager.getInstance().addAndUse(new DefaultImageUploader(this));

        // For a logged-in user this fetches the remote config and then broadcasts the init-success
        // action. Otherwise it does nothing.
        initCommConfig(mContext);

        // For a logged-in user this asks for the current location and uploads it. The result is
        // ignored.
        upLoadUserLoaction();

        // Set last, so only a run that reached this point without throwing counts as initialized.
        isInited = true;
    }

    private void settingUITheme() {
        int styleRseId = -1;
        try {
            styleRseId = ResFinder.getStyle(Constants.theme);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (styleRseId != -1) {
            mContext.setTheme(styleRseId);
        }
    }

    /**
     * Returns at once when no user is logged in. Otherwise it calls the public
     * initCommConfig(listener) overload, and on completion sends the action
     * umeng.community.init.success. It uses LocalBroadcastManager, so only receivers registered
     * inside this process get it. It is called from initSDK and after each successful login.
     */
    private void initCommConfig(final Context context) {
        if (!CommonUtils.isLogin(context)) {
            return;
        }
        initCommConfig(new SimpleFetchListener<ConfigResponse>() {
            @Override
            public void onComplete(ConfigResponse response) {
                // The broadcast is sent on every onComplete, whatever the ConfigResponse holds.
                Intent intent = new Intent();
                intent.setAction("umeng.community.init.success");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    private void upLoadUserLoaction() {
        // mContext is null until initSDK has stored it, and nothing can be requested without it.
        if (mContext == null)
            return;
        // 上传此次定位信息
        if (CommonUtils.isLogin(mContext)) {
            // The current location SDK is cast to Locateable. If that SDK does not implement it, a
            // ClassCastException is thrown here.
            Locateable currentLocation = ((Locateable)LocationSDKManager.getInstance()
                    .getCurrentSDK());
            currentLocation.requestLocation(mContext, new SimpleFetchListener<Location>() {
                @Override
                public void onComplete(final Location loc) {
                    // A null fix means nothing is uploaded. The upload passes longitude first and
                    // latitude second, which is the argument order upLoadLocation expects.
                    if (loc != null) {
                        upLoadLocation(loc.getLongitude(), loc.getLatitude(),
                                new SimpleFetchListener<SimpleResponse>() {
                                    @Override
                                    public void onComplete(SimpleResponse response) {
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Lets callers find out whether the one-time part of initSDK has completed.
     */
    public boolean isInited() {
        return isInited;
    }

    /**
     * 初始化DB
     *
     * @param context
     */
    private void initDB(Context context) {
        // Builds the ActiveAndroid configuration with a fixed database file name and the schema
        // version from DbConstants. Raising that version number is how ActiveAndroid knows the
        // schema has changed.
        Configuration.Builder builder = new Configuration.Builder(context);
        builder.setDatabaseName("umeng_community.db");
        builder.setDatabaseVersion(DbConstants.DB_VERSION);
        // 使用Delimited的分隔符来存储List
        builder.setSqlParser("delimited");
        // Every model class must be added to the builder before create(), or ActiveAndroid will
        // not know about its table.
        configScanBean(builder);
        ActiveAndroid.initialize(builder.create());
    }

    /**
     * Registers model classes explicitly instead of letting ActiveAndroid scan for them. Entity
     * beans are referenced directly, and relation-table classes are loaded by name.
     */
    private void configScanBean(Configuration.Builder builder) {
        // 将实体类放到这
        builder.addModelClass(Comment.class);
        builder.addModelClass(CommUser.class);
        builder.addModelClass(FeedItem.class);
        builder.addModelClass(ImageItem.class);
        builder.addModelClass(Like.class);
        builder.addModelClass(Topic.class);
        builder.addModelClass(Category.class);
        // 上述实体类有了关联关系需要用对应类表示
        builder.addModelClass(Medal.class);
        builder.addModelClass(com.umeng.comm.core.beans.Point.class);
        builder.addModelClass(Currency.class);

        // Relation Table
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.CommentCreator");
        // Each relation class is looked up by fully qualified name through addRelationTableClass.
        // A name that does not resolve is only logged, so that table is silently left out of the
        // database setup.
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.CommentReplyUser");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.FeedComment");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.FeedCreator");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.FeedFriends");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.FeedLike");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.FeedTopic");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.LikeCreator");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.UserFans");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.UserFollow");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.UserTopics");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.UserMedals");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.FeedTop");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.HotFeedOne");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.HotFeedSeven");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.HotFeedThirty");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.HotFeedThree");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.FollowedFeed");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.RecommendFeed");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.UserFeed");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.RecommendTopics");
        addRelationTableClass(builder, "com.umeng.comm.core.beans.relation.RealTimeFeed");
    }

    @SuppressWarnings("unchecked")
    private void addRelationTableClass(Configuration.Builder builder, String className) {
        try {
            // The generic cast is unchecked, so nothing here verifies at runtime that the loaded
            // class extends Model.
            Class<? extends Model> clz = (Class<? extends Model>)Class.forName(className);
            builder.addModelClass(clz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the login user from the shared config, not from a parameter. Push is enabled only when
     * that user has a non-empty id and the config reports push as enabled for this context. The id
     * is then mirrored into Constants before the current push SDK is enabled.
     */
    private void enablePush(Context context) {
        CommUser loginUser = CommConfig.getConfig().loginedUser;

        // 登录用户数据为空或者UID为空直接返回
        if (loginUser != null && !TextUtils.isEmpty(loginUser.id)) {
            if (getConfig().isPushEnable(context)) {
                CommConfig.getConfig().loginedUser = loginUser;
                if (loginUser != null) {
                    Constants.LOGINUSER_ID = loginUser.id;
                }
                getPushImpl().enable(context);
            }
        }
    }

    @Override
    public <T extends Response> void fetchNextPageData(String url, Class<T> clz,
            FetchListener<T> listener) {
        // The request is built with an empty path and then given the full next-page URL as its
        // base. That keeps any query string the server already put in the URL. performAsync parses
        // the reply into clz and reports it to the listener.
        Request<T> nextPageRequest = new Request<T>(HttpType.GET, "", listener);
        // 下一页的url可能已经带有了参数
        nextPageRequest.setBaseUrl(url);
        nextPageRequest.performAsync(clz);
    }

    /*********************************************************************************************
     * TopicAPI
     ****************************************************************************************/
    @Override
    public void fetchTopics(FetchListener<TopicResponse> listener) {

        // The topic methods from here to cancelFollowTopic pass their arguments unchanged to
        // mTopicApi, which calls the listener.
        mTopicApi.fetchTopics(listener);
    }

    @Override
    public void fetchCategory(FetchListener<CategoryResponse> listener) {
        mTopicApi.fetchCategory(listener);
    }

    @Override
    public void fetchCategoryTopics(FetchListener<TopicResponse> listener, String uid) {
        mTopicApi.fetchCategoryTopics(listener, uid);
    }

    @Override
    public void followTopic(Topic topic, SimpleFetchListener<Response> listener) {
        mTopicApi.followTopic(topic, listener);
    }

    @Override
    public void cancelFollowTopic(Topic topic, SimpleFetchListener<Response> listener) {
        mTopicApi.cancelFollowTopic(topic, listener);
    }

    /*********************************************************************************************
     * FeedAPI
     ****************************************************************************************/
    /**
     * use {@link #fetchMyFollowedFeeds(FetchListener)}
     */
    @Override
    public @Deprecated
    void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
        // Kept for old callers. It makes exactly the same call as fetchMyFollowedFeeds.
        mFeedApi.fetchMyFollowedFeeds(listener);
    }

    @Override
    public void fetchMyFollowedFeeds(FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchMyFollowedFeeds(listener);
    }

    /**
     * 获取最热的消息
     *
     * @param listener
     */
    @Override
    public void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int ranktime, int start) {

        // ranktime and start are passed through without checks; the feed implementation decides
        // what they mean.
        mFeedApi.fetchHotestFeeds(listener, ranktime, start);
    }

    /**
     * 获取最热的消息
     *
     * @param listener
     */
    @Override
    public void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int start) {

        mFeedApi.fetchHotestFeeds(listener, start);
    }

    /**
     * 获取话题的最热消息
     *
     * @param topicid
     * @param listener
     * @param ranktime
     * @param start
     */
    @Override
    public void fetchTopicHotestFeeds(String topicid, FetchListener<FeedsResponse> listener,
            int ranktime, int start) {
        // Same as fetchHotestFeeds, narrowed to one topic id.
        mFeedApi.fetchTopicHotestFeeds(topicid, listener, ranktime, start);
    }

    /**
     * 转发指定的微博
     *
     * @param feed
     * @param listener
     */
    @Override
    public void forward(FeedItem feed, SimpleFetchListener<FeedItemResponse> listener) {
        mFeedApi.forward(feed, listener);
    }

    /**
     * 删除指定的微博
     *
     * @param feedid
     * @param listener
     */
    @Override
    public void deleteFeed(String feedid, CommListener listener) {

        mFeedApi.deleteFeed(feedid, listener);
    }

    /**
     * 获取欧指定微博的详细信息
     *
     * @param feedid
     * @param listener
     */
    @Override
    public void fetchFeedWithId(String feedid, FetchListener<FeedItemResponse> listener) {
        // Both fetchFeedWithId overloads go to mFeedApi. The Bundle variant passes its extra
        // values along unchanged.
        mFeedApi.fetchFeedWithId(feedid, listener);
    }

    /**
     * 获取欧指定微博的详细信息
     *
     * @param feedid
     * @param listener
     */
    @Override
    public void fetchFeedWithId(String feedid, Bundle extra,
            FetchListener<FeedItemResponse> listener) {
        mFeedApi.fetchFeedWithId(feedid, extra, listener);
    }

    /**
     * 根据经纬度坐标获取地址信息
     *
     * @param location 经纬度信息
     * @param listener
     */
    @Override
    public void getLocationAddr(Location location, FetchListener<LocationResponse> listener) {
        // The coordinate-to-address lookup is handled by the location API, not by the location SDK
        // used in upLoadUserLoaction.
        mLocationAPI.getLocationAddr(location, listener);
    }

    /**
     * 打开社区页面
     */
    @Override
    public void openCommunity(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null...");
        }
        // The feed screen's Activity class is resolved by the short name FeedsActivity through
        // CommonUtils, not by a compile-time reference.
        Class<?> feedsActivityClass = CommonUtils.getClassByName(context, "FeedsActivity");
        Intent intent = new Intent(context, feedsActivityClass);
        // FLAG_ACTIVITY_NEW_TASK is required because Android refuses to start an Activity from a
        // non-Activity context, such as the application context, without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Get running configuration of this SDK.
     * 
     * @return CommConfig
     */
    @Override
    public CommConfig getConfig() {
        // Returns null until initSDK has run.
        return mCommConfig;
    }

    /**
     * 获取Push的具体实现
     *
     * @return
     */
    private Pushable getPushImpl() {
        // Returns whatever push SDK the manager currently has selected, so enablePush follows any
        // SDK swapped in before init.
        return PushSDKManager.getInstance().getCurrentSDK();
    }

    /** 用户相关 **/
    @Override
    public void login(final Context context, final LoginListener listener) {
        // Login this SDK by third platform.
        LoginListener wrapListener = new LoginListener() {

            // onStart is passed straight through to the caller's listener when one is given.
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(int stCode, final CommUser user) {
                // Only status 200 with a user that has an id goes on to server registration. Any
                // other result is handed back to the caller as-is, with no server call.
                if (stCode == 200 && user != null && !TextUtils.isEmpty(user.id)) {
                    // Given the status check just before it, only an empty name can reach the
                    // throw. The exception is raised inside this callback, so it reaches the login
                    // SDK that invoked onComplete, not the caller of login.
                    checkUserInfo(user);
                    loginToUmeng(context, user, listener);
                } else if (listener != null) {
                    listener.onComplete(stCode, user);
                }
            }

            private void checkUserInfo(CommUser user) {
                if (user == null || TextUtils.isEmpty(user.id) || TextUtils.isEmpty(user.name)) {
                    throw new IllegalArgumentException(ResFinder
                            .getString("umeng_comm_login_user_invalid"));
                }
            }
        };
        // The third-party login runs through whichever login SDK the manager currently has
        // selected. The wrapper above receives its result.
        LoginSDKManager.getInstance().getCurrentSDK().login(context, wrapListener);
    }

    /**
     * Logout this SDK by third platform.
     * 
     * @param context
     * @param listener
     */
    @Override
    public void logout(Context context, LoginListener listener) {
        // Local session state is cleared first, so it is gone whatever the third-party logout
        // later reports to the listener.
        CommonUtils.logout();
        LoginSDKManager.getInstance().getCurrentSDK()
                .logout(context, listener);
    }

    /**
     * Builds the result handler for server-side registration, then sends the user either to
     * registerBySelfAccount or to register, depending on whether a source is set.
     */
    private void loginToUmeng(final Context context, final CommUser user,
            final LoginListener listener) {
        com.umeng.comm.core.listeners.Listeners.SimpleFetchListener<LoginResponse> wrapListener = new SimpleFetchListener<LoginResponse>() {

            private Activity activity = null;

            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
                // When the context is an Activity that is already finishing, the loading dialog is
                // not shown.
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                if (Constants.isShowLoginDialog) {
                    CommonUtils.getDialog(context).show();
                }
            }

            @Override
            public void onComplete(final LoginResponse response) {
                // Success needs all three of: a result user, a non-empty id, and NO_ERROR. A
                // NO_ERROR reply without a user id falls through to the generic failure toast.
                CommUser loginedUser = response.result;
                if (loginedUser != null && !TextUtils.isEmpty(loginedUser.id)
                        && response.errCode == ErrorCode.NO_ERROR) {
                    // The cache check is made against the newly returned user. When the account
                    // differs from the cached one, the old user's data is cleared before the new
                    // login is stored.
                    if (CommonUtils.isCleanCacheData(context, loginedUser)) {
                        CommonUtils.cleanCurrentUserCache(context);
                    }

                    // The source stored with the login comes from the user the caller supplied,
                    // not from the server result.
                    LoginHelper.loginSuccess(context, loginedUser, user.source);
                    Log.d("login", "login success called");

                    // 初始化通讯配置
                    initCommConfig(context);
                    // The login-success action goes out with context.sendBroadcast, a normal
                    // system broadcast. The init-success action from initCommConfig is local to
                    // the app.
                    Intent intent = new Intent();
                    intent.setAction("umeng.community.login.success");
                    context.sendBroadcast(intent);
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
                } else if (response.errCode == ErrorCode.SENSITIVE_ERR_CODE) {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE) {
                    ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_DELETED) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_deleted");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_ILLEGAL_CHAR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
                } else if (response.errCode == 10017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
                } else if (response.errCode == 70017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_close_community");
                    CommonUtils.cleanCurrentUserCache(ResFinder.getApplicationContext());
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
                }
                if (listener != null) {
                    // The caller receives the error code together with the shared config's login
                    // user, not response.result. After a failure that is whatever user the config
                    // already held, possibly null.
                    listener.onComplete(response.errCode, mCommConfig.loginedUser);
                }
                // Runs for every outcome, but returns at once on NO_ERROR. Any failure logs the
                // third-party SDK out.
                dealLoginFailedLogic(context, response);
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    // A finishing Activity ends the callback here, which skips both the
                    // login-result strategy and the dialog dismissal.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                }
                // The strategy receives the original user, the full response and mode 0.
                // registerToWsq passes 1 for its registration path.
                mCommConfig.getLoginResultStrategy().onLoginResult(
                        context, user, response, 0);

                if (Constants.isShowLoginDialog) {
                    CommonUtils.getDialog(context).dismiss();
                }
            }
        };
        // A null source marks a self-owned account, which registers through registerBySelfAccount.
        // Any source goes through register.
        if (user.source == null) {// 使用自有账号登录
            mUserApi.registerBySelfAccount(user, wrapListener);
        } else {
            mUserApi.register(user, wrapListener);
        }
    }

    /**
     * Logs in with a password through loginByWsq, with the same success steps as loginToUmeng. It
     * differs in the failure handling: it also handles code 10031, uses other toast resources for
     * a deleted user and for the fallback message, and never calls the login-result strategy.
     */
    public void loginToWsq(final Context context, final CommUser user,
            final LoginListener listener, String pwd) {
        com.umeng.comm.core.listeners.Listeners.SimpleFetchListener<LoginResponse> wrapListener = new SimpleFetchListener<LoginResponse>() {

            private Activity activity = null;

            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
                // A finishing Activity gets no loading dialog; the caller's onStart has already
                // been called by then.
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                if (Constants.isShowLoginDialog) {
                    CommonUtils.getDialog(context).show();
                }
            }

            @Override
            public void onComplete(final LoginResponse response) {
                CommUser loginedUser = response.result;
                // Success needs a result user with an id and NO_ERROR, the same test as in
                // loginToUmeng.
                if (loginedUser != null && !TextUtils.isEmpty(loginedUser.id)
                        && response.errCode == ErrorCode.NO_ERROR) {
                    if (CommonUtils.isCleanCacheData(context, loginedUser)) {
                        CommonUtils.cleanCurrentUserCache(context);
                    }

                    LoginHelper.loginSuccess(context, loginedUser, user.source);
                    Log.d("login", "login success called");

                    // 初始化通讯配置
                    initCommConfig(context);
                    Intent intent = new Intent();
                    intent.setAction("umeng.community.login.success");
                    context.sendBroadcast(intent);
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
                } else if (response.errCode == ErrorCode.SENSITIVE_ERR_CODE) {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE) {
                    ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_DELETED) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_invalid");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_ILLEGAL_CHAR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
                } else if (response.errCode == 10017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
                } else if (response.errCode == 10031) {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_secret_empty");
                } else if (response.errCode == 70017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_close_community");
                    CommonUtils.cleanCurrentUserCache(ResFinder.getApplicationContext());
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_failed_register");
                }
                if (listener != null) {
                    // The caller is notified before the Activity check, so it hears about the
                    // result even when the Activity is finishing.
                    listener.onComplete(response.errCode, mCommConfig.loginedUser);
                }
                dealLoginFailedLogic(context, response);
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                }
                if (Constants.isShowLoginDialog) {
                    CommonUtils.getDialog(context).dismiss();
                }
            }
        };
        // The password is passed to loginByWsq as its secret argument.
        loginByWsq(user, pwd, wrapListener);
    }

    /**
     * Registers a new account with a password. It follows the same success and error flow, plus
     * two extra codes, 10006 and 10034. The caller's listener is notified only after the
     * finishing-Activity check, so a finishing Activity means the caller never gets onComplete. It
     * reports to the login-result strategy with mode 1.
     */
    public void registerToWsq(final Context context, final CommUser user,
            final LoginListener listener, String pwd) {
        com.umeng.comm.core.listeners.Listeners.SimpleFetchListener<LoginResponse> wrapListener = new SimpleFetchListener<LoginResponse>() {

            private Activity activity = null;

            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                if (Constants.isShowLoginDialog) {
                    CommonUtils.getDialog(context).show();
                }
            }

            @Override
            public void onComplete(final LoginResponse response) {
                CommUser loginedUser = response.result;
                // The same three-part success test as the login paths.
                if (loginedUser != null && !TextUtils.isEmpty(loginedUser.id)
                        && response.errCode == ErrorCode.NO_ERROR) {
                    if (CommonUtils.isCleanCacheData(context, loginedUser)) {
                        CommonUtils.cleanCurrentUserCache(context);
                    }

                    LoginHelper.loginSuccess(context, loginedUser, user.source);
                    Log.d("login", "login success called");

                    // 初始化通讯配置
                    initCommConfig(context);
                    Intent intent = new Intent();
                    intent.setAction("umeng.community.login.success");
                    context.sendBroadcast(intent);
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
                } else if (response.errCode == ErrorCode.SENSITIVE_ERR_CODE) {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_DUPLICATE) {
                    ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_DELETED) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_deleted");
                } else if (response.errCode == ErrorCode.ERR_CODE_USER_NAME_ILLEGAL_CHAR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
                } else if (response.errCode == 10017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
                } else if (response.errCode == 70017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_close_community");
                    CommonUtils.cleanCurrentUserCache(ResFinder.getApplicationContext());
                } else if (response.errCode == 10006) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_same");
                } else if (response.errCode == 10034) {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_illuid");
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_failed_register");
                }

                // The failure logout runs before the Activity check, so a rejected registration
                // still signs out of the third-party SDK even if the screen is closing.
                dealLoginFailedLogic(context, response);
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onComplete(response.errCode, mCommConfig.loginedUser);
                }
                // Mode 1 tells the strategy this result came from registration.
                mCommConfig.getLoginResultStrategy().onLoginResult(context,
                        user, response, 1);
                if (Constants.isShowLoginDialog) {
                    CommonUtils.getDialog(context).dismiss();
                }
            }
        };
        registerByWsq(user, pwd, wrapListener);
    }

    /**
     * Any code other than NO_ERROR logs the current third-party SDK out, with a listener that
     * ignores both callbacks. The third-party session is not left signed in after the server has
     * rejected the user.
     */
    private void dealLoginFailedLogic(Context context, LoginResponse response) {
        // 成功情况下无需操作
        if (response.errCode == ErrorCode.NO_ERROR) {
            return;
        }

        // 登录失败的情况下，退出第三方登录
        LoginSDKManager.getInstance().getCurrentSDK().logout(context,
                new LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int stCode, CommUser userInfo) {
                    }
                });
    }

    /**
     * Cancel following user.
     * 
     * @param user
     * @param listener
     */
    @Override
    public void cancelFollowUser(CommUser user, SimpleFetchListener<Response> listener) {
        // The user-related calls below, such as follow, profile and fans, forward unchanged to
        // mUserApi.
        mUserApi.cancelFollowUser(user, listener);
    }

    @Override
    public void postFeed(FeedItem newFeed, SimpleFetchListener<FeedItemResponse> listener) {
        // Posting and reporting a feed go to the feed implementation, which reports through the
        // listener.
        mFeedApi.postFeed(newFeed, listener);
    }

    @Override
    public void spammerFeed(String feedId, FetchListener<SimpleResponse> listener) {
        mFeedApi.spammerFeed(feedId, listener);
    }

    @Override
    public void followUser(CommUser user, SimpleFetchListener<Response> listener) {
        mUserApi.followUser(user, listener);
    }

    /**
     * Fetch other user profile.
     * 
     * @param uid The id of other user.
     * @param listener
     */
    @Override
    public void fetchUserProfile(String uid, FetchListener<ProfileResponse> listener) {
        // Looks a profile up by the community uid. A later overload looks it up by a social-media
        // uid plus source.
        mUserApi.fetchUserProfile(uid, listener);
    }

    /**
     * Fetch the users seldUser follows.
     * 
     * @param uid
     * @param listener
     */
    @Override
    public void fetchFollowedUser(String uid, FetchListener<FansResponse> listener) {
        mUserApi.fetchFollowedUser(uid, listener);
    }

    /**
     * Fetch user's fans
     * 
     * @param uid
     * @param listener
     */
    @Override
    public void fetchFans(String uid, FetchListener<FansResponse> listener) {
        mUserApi.fetchFans(uid, listener);
    }

    /**
     * Fetch other user's feeds
     * 
     * @param uid
     * @param listener
     */
    @Override
    public void fetchUserTimeLine(String uid, FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchUserTimeLine(uid, listener);
    }

    /**
     * Fetch other user's feeds
     * 
     * @param uid
     * @param listener
     */
    @Override
    public void fetchUserTimeLine(String uid, FEED_TYPE type, FetchListener<FeedsResponse> listener) {
        // The FEED_TYPE argument is passed through so the feed implementation can filter the
        // user's timeline by kind.
        mFeedApi.fetchUserTimeLine(uid, type, listener);
    }

    /**
     * Fetch topic's feeds
     * 
     * @param listener
     */
    @Override
    public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchTopicFeed(topicId, listener);
    }

    /**
     * Fetch topic's feeds order by the specific orderType.
     * 
     * @param topicId
     * @param orderType
     * @param listener
     */
    @Override
    public void fetchTopicFeed(String topicId, FeedOrder orderType,
            FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchTopicFeed(topicId, orderType, listener);
    }

    /**
     * update the logined user profile.
     * 
     * @param user
     * @param listener
     */
    @Override
    public void updateUserProfile(CommUser user, CommListener listener) {
        // Profile changes and portrait uploads both forward to mUserApi. The portrait has two
        // overloads, one taking a Bitmap and one taking a URL string.
        mUserApi.updateUserProfile(user, listener);
    }

    /**
     * upload the user protrait.
     * 
     * @param bitmap
     * @param listener
     */
    @Override
    public void updateUserProtrait(Bitmap bitmap,
            SimpleFetchListener<PortraitUploadResponse> listener) {
        mUserApi.updateUserProtrait(bitmap, listener);
    }

    /**
     * Fetch topic which the user followed.
     * 
     * @param uid
     * @param listener
     */
    @Override
    public void fetchFollowedTopics(String uid, FetchListener<TopicResponse> listener) {
        mTopicApi.fetchFollowedTopics(uid, listener);
    }

    @Override
    public void fetchTopicWithId(String uid, FetchListener<TopicItemResponse> listener) {
        mTopicApi.fetchTopicWithId(uid, listener);
    }

    /**
     * Post like to one feed.
     * 
     * @param feedId
     */
    @Override
    public void postLike(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        // Like and unlike take only a feed id. The like implementation builds the request.
        mLikeApi.postLike(feedId, listener);
    }

    /**
     * Post unlike to one feed.
     * 
     * @param feedId
     */
    @Override
    public void postUnLike(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        mLikeApi.postUnLike(feedId, listener);
    }

    /**
     * Post one comment for the specific {@link com.umeng.comm.core.beans.Comment}.
     * 
     * @param comment
     * @param listener
     */
    @Override
    public void postComment(Comment comment, FetchListener<SimpleResponse> listener) {
        // postComment reports a SimpleResponse. postCommentforResult reports a PostCommentResponse
        // for the same Comment.
        mCommentApi.postComment(comment, listener);
    }

    @Override
    public void postCommentforResult(Comment comment, FetchListener<PostCommentResponse> listener) {
        mCommentApi.postCommentforResult(comment, listener);
    }

    /**
     * 注册用户
     */
    @Override
    public void register(CommUser user, FetchListener<LoginResponse> listener) {
        // Public registration entry, also used internally by loginToUmeng for users that have a
        // source.
        mUserApi.register(user, listener);
    }

    @Override
    public void getPointDetail(String star_id, FetchListener<PointResponse> listener) {
        mUserApi.getPointDetail(star_id, listener);
    }

    @Override
    public void getCurrencyDetail(String star_id, FetchListener<CurrencyResponse> listener) {
        mUserApi.getCurrencyDetail(star_id, listener);
    }

    @Override
    public void addPoint(int point, String desc, int use_unit, String identity,
            FetchListener<PointOPResponse> listener) {
        // The point amount, description, unit and identity are passed to the user API unchecked.
        mUserApi.addPoint(point, desc, use_unit, identity, listener);
    }

    @Override
    public void forgetPWD(String phone, FetchListener<SimpleResponse> listener) {
        mUserApi.forgetPWD(phone, listener);
    }

    /**
     * 使用自有用户系统账号登录[wsq]｜注册[wsq]
     */
    @Override
    public void registerBySelfAccount(CommUser user, FetchListener<LoginResponse> listener) {
        // Also reached from loginToUmeng when the supplied user has no source.
        mUserApi.registerBySelfAccount(user, listener);
    }

    @Override
    public void loginByWsq(CommUser user, String secret, FetchListener<LoginResponse> listener) {
        // Both password-based calls, loginByWsq and registerByWsq, pass the secret as given.
        // loginToWsq and registerToWsq call them with the pwd argument.
        mUserApi.loginByWsq(user, secret, listener);
    }

    @Override
    public void registerByWsq(CommUser user, String secret, FetchListener<LoginResponse> listener) {
        mUserApi.registerByWsq(user, secret, listener);
    }

    /**
     * 获取推荐广场的feeds数据
     */
    @Override
    public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener) {
        // The recommendation calls forward to mRecommendAPI, the only field not marked private.
        mRecommendAPI.fetchRecommendedFeeds(listener);
    }

    /**
     * 获取推荐的用户(推荐广场)
     *
     * @param listener
     */
    @Override
    public void fetchRecommendedUsers(FetchListener<UsersResponse> listener) {
        mRecommendAPI.fetchRecommendedUsers(listener);
    }

    /**
     * 获取推荐广场的话题
     *
     * @param listener
     */
    @Override
    public void fetchRecommendedTopics(FetchListener<TopicResponse> listener) {
        mRecommendAPI.fetchRecommendedTopics(listener);
    }

    /**
     * 获取话题的活跃用户
     *
     * @param topicId  话题ID
     * @param listener
     */
    @Override
    public void fetchActiveUsers(String topicId, FetchListener<UsersResponse> listener) {
        mRecommendAPI.fetchActiveUsers(topicId, listener);
    }

    /**
     * 搜索Feed
     *
     * @param keyworkd
     * @param listener
     */
    @Override
    public void searchFeed(String keyworkd, SimpleFetchListener<FeedsResponse> listener) {
        // The search calls forward the keyword unchanged; empty keywords are not filtered here.
        mSearchAPI.searchFeed(keyworkd, listener);
    }

    /**
     * 搜索话题
     *
     * @param keyword
     * @param listener
     */
    @Override
    public void searchTopic(String keyword, SimpleFetchListener<TopicResponse> listener) {
        mSearchAPI.searchTopic(keyword, listener);
    }

    /**
     * 搜索用户
     *
     * @param keyword
     * @param listener
     */
    @Override
    public void searchUser(String keyword, SimpleFetchListener<UsersResponse> listener) {
        mSearchAPI.searchUser(keyword, listener);
    }

    /**
     * 获取好友动态，并不是我的微博
     * 
     * @param listener
     */
    @Override
    public void fetchFriendsFeed(FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchFriendsFeed(listener);
    }

    /**
     * 获取Feed的点赞情况
     * 
     * @param feedId
     * @param listener
     */
    @Override
    public void fetchFeedLikes(String feedId, SimpleFetchListener<LikesResponse> listener) {
        // Likes and comments of a single feed are fetched through mFeedApi, not through the like
        // or comment APIs.
        mFeedApi.fetchFeedLikes(feedId, listener);
    }

    /**
     * 获取Feed的评论
     * 
     * @param feedId
     * @param listener
     */
    @Override
    public void fetchFeedComments(String feedId, SimpleFetchListener<CommentResponse> listener) {
        mFeedApi.fetchFeedComments(feedId, listener);
    }

    /**
     * 获取Feed的评论
     *
     * @param feedId
     * @param currentUserId 当前登录的用户id
     * @param listener
     */
    @Override
    public void fetchFeedCommentsByuser(String feedId, String currentUserId,
            SimpleFetchListener<CommentResponse> listener) {
        // The ByUser variants also pass the current user's id, and the order overloads also pass a
        // CommentOrder.
        mFeedApi.fetchFeedCommentsByuser(feedId, currentUserId, listener);
    }

    @Override
    public void fetchFeedComments(String feedId, CommentOrder order,
            SimpleFetchListener<CommentResponse> listener) {
        mFeedApi.fetchFeedComments(feedId, order, listener);
    }

    @Override
    public void fetchFeedCommentsByuser(String feedId, String currentUserId,
            CommentOrder order, SimpleFetchListener<CommentResponse> listener) {
        mFeedApi.fetchFeedCommentsByuser(feedId, currentUserId, order, listener);
    }

    @Override
    public void sendFeedShareAnalysis(String feedid, String type) {
        mFeedApi.sendFeedShareAnalysis(feedid, type);
    }

    @Override
    public void deleteComment(String source, String commentId, CommListener listener) {
        mCommentApi.deleteComment(source, commentId, listener);
    }

    @Override
    public void spamComment(String feedid, CommListener listener) {
        mCommentApi.spamComment(feedid, listener);
    }

    @Override
    public void fetchAlbums(String fuid, FetchListener<AlbumResponse> listener) {
        mAlbumAPI.fetchAlbums(fuid, listener);
    }

    @Override
    public void searchFeedNearby(float lng, float lat, FetchListener<FeedsResponse> listener) {
        // Coordinates are floats here, longitude before latitude. fetchNearByUser and
        // upLoadLocation use doubles in the same order.
        mSearchAPI.searchFeedNearby(lng, lat, listener);
    }

    /**
     * 获取用户的profile,执行默认逻辑
     *
     * @param sourceUid 用户在社会化媒体上的id
     * @param source 来源
     * @param listener 数据回调接口
     * @return void
     */
    @Override
    public void fetchUserProfile(String sourceUid, String source,
            FetchListener<ProfileResponse> listener) {
        // Looks a user up by social-media uid and source instead of by community uid.
        mUserApi.fetchUserProfile(sourceUid, source, listener);
    }

    /**
     * 用户点赞的数据
     *
     * @param listener
     */
    @Override
    public void fetchUserLikes(int start, SimpleFetchListener<LikesResponse> listener) {
        // start is passed through as the paging offset argument. fetchTheUserLikes does the same
        // for another user, identified by fuid.
        mLikeApi.fetchUserLikes(start, listener);
    }

    @Override
    public void fetchTheUserLikes(String fuid, int start, SimpleFetchListener<LikesResponse> listener) {
        mLikeApi.fetchTheUserLikes(fuid, start, listener);
    }

    /**
     * 收到的评论
     *
     * @param listener
     */
    @Override
    public void fetchReceivedComments(int start, SimpleFetchListener<FeedCommentResponse> listener) {
        // The received, posted and mention lists take the same start argument, all forwarded to
        // mUserApi.
        mUserApi.fetchReceivedComments(start, listener);
    }

    /**
     * 发出的评论
     *
     * @param listener
     */
    @Override
    public void fetchPostedComments(int start, SimpleFetchListener<FeedCommentResponse> listener) {
        mUserApi.fetchPostedComments(start, listener);
    }

    /**
     * 提到我的Feed
     *
     * @param listener
     */
    @Override
    public void fetchBeAtFeeds(int start, FetchListener<FeedsResponse> listener) {
        mUserApi.fetchBeAtFeeds(start, listener);
    }

    /**
     * 获取新消息数量
     *
     * @param listener
     */
    @Override
    public void fetchUnReadMessageCount(FetchListener<MsgCountResponse> listener) {
        // Returns the unread counts through the listener; no counts are cached in this class.
        mUserApi.fetchUnReadMessageCount(listener);
    }

    /**
     * 获取附近动态
     *
     * @param location 经纬度信息
     * @param listener
     */
    @Override
    public void fetchNearByFeed(Location location, FetchListener<FeedsResponse> listener) {
        // Takes an android.location.Location; the feed implementation reads the coordinates it
        // needs from it.
        mFeedApi.fetchNearByFeed(location, listener);
    }

    /**
     * 获取收藏的动态
     *
     * @param listener
     */
    @Override
    public void fetchFavoritesFeed(FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchFavoritesFeed(listener);
    }

    @Override
    public void favoriteFeed(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        mFeedApi.favoriteFeed(feedId, listener);
    }

    @Override
    public void cancelFavoriteFeed(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        mFeedApi.cancelFavoriteFeed(feedId, listener);
    }

    @Override
    public void spamUser(String uid, FetchListener<SimpleResponse> listener) {
        mUserApi.spamUser(uid, listener);
    }

    @Override
    public void forbidUser(final String fuid, String topicuid, FetchListener<ForbidResponse> listener) {
        // Passes both the target user id and the topic id, unchanged.
        mUserApi.forbidUser(fuid,topicuid, listener);
    }

    @Override
    public void fetchLikedRecords(String uid, FetchListener<LikeMeResponse> listener) {
        mUserApi.fetchLikedRecords(uid, listener);
    }

    @Override
    public void fetchRealTimeFeed(FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchRealTimeFeed(listener);
    }

    /**
     * 获取通知列表
     *
     * @param listener
     */
    @Override
    public void fetchNotifications(FetchListener<NotificationResponse> listener) {
        // Forwards to the user API like the other message calls.
        mUserApi.fetchNotifications(listener);
    }

    /**
     * 上传图片
     *
     * @param path 本地图片路径
     * @return ImageResponse
     */
    @Override
    public ImageResponse uploadImage(String path) {
        // Returns its ImageResponse to the caller directly. The other two uploadImage overloads
        // report through a listener instead.
        return mAlbumAPI.uploadImage(path);
    }

    /**
     * 根据id列表获取Feed
     * 
     * @param lists feed id列表
     * @param listener
     */
    @Override
    public void fetchFeedsWithIds(List<String> lists, FetchListener<FeedsResponse> listener) {
        // fetchFeedsWithIds and fetchComplexFeedsWhithIds both take the id list as given, with no
        // emptiness check here.
        mFeedApi.fetchFeedsWithIds(lists, listener);
    }

    @Override
    public void fetchComplexFeedsWhithIds(List<String> lists, FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchComplexFeedsWhithIds(lists, listener);
    }

    /**
     * 验证用户名是否有效
     * 
     * @param name
     * @param listener
     */
    @Override
    public void verifyUserNameValid(String name, SimpleFetchListener<SimpleResponse> listener) {
        mUserApi.verifyUserNameValid(name, listener);
    }

    /**
     * 验证用户名是否有效
     * 
     * @param name 用户名
     * @param rule 判断规则
     * @param userNameLenRule 长度限制
     * @param listener
     */
    @Override
    public void verifyUserNameValid(String name, USERNAME_RULE rule,
            USERNAME_LEN_RULE userNameLenRule, SimpleFetchListener<SimpleResponse> listener) {
        // The name rule and length rule enums are forwarded so the user API can apply the chosen
        // checks.
        mUserApi.verifyUserNameValid(name, rule, userNameLenRule, listener);
    }

    /**
     * 获取推荐话题feed
     * 
     * @param topicId
     * @param listener
     */
    @Override
    public void fetchTopicRecommendFeed(String topicId, FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchTopicRecommendFeed(topicId, listener);
    }

    @Override
    public void initCommConfig(SimpleFetchListener<ConfigResponse> listener) {
        // The private initCommConfig(Context) calls this after checking the login state, and
        // broadcasts when it completes.
        mUserApi.initCommConfig(listener);
    }

    @Override
    public void likeComment(Comment comment, FetchListener<SimpleResponse> listener) {
        mCommentApi.likeComment(comment, listener);
    }

    @Override
    public void loginToUmengServer(Context context, CommUser user, LoginListener listener) {
        // These server-login entries call the user API directly. They bypass the wrapped listeners
        // and toasts that login and loginToUmeng add.
        mUserApi.loginToUmengServer(context, user, listener);
    }

    @Override
    public void loginToUmengServerBySelfAccount(Context context, CommUser user,
            LoginListener listener) {
        mUserApi.loginToUmengServerBySelfAccount(context, user, listener);
    }

    @Override
    public void updateUserProtrait(String url, SimpleFetchListener<PortraitUploadResponse> listener) {
        mUserApi.updateUserProtrait(url, listener);
    }

    @Override
    public void uploadImage(String imgPath, SimpleFetchListener<ImageResponse> listener) {
        mAlbumAPI.uploadImage(imgPath, listener);
    }

    @Override
    public void uploadImage(Bitmap bitmap, SimpleFetchListener<ImageResponse> listener) {
        mAlbumAPI.uploadImage(bitmap, listener);
    }

    @Override
    public void createSession(String targetUid, SimpleFetchListener<MessageSessionResponse> listener) {
        // Session and chat calls are keyed by the target user's uid and forward to mUserApi.
        mUserApi.createSession(targetUid, listener);
    }

    @Override
    public void fetchSessionList(SimpleFetchListener<MessageSessionResponse> listener) {
        mUserApi.fetchSessionList(listener);
    }

    @Override
    public void fetchChatList(String targetUid, SimpleFetchListener<MessageChatListResponse> listener) {
        mUserApi.fetchChatList(targetUid, listener);
    }

    @Override
    public void sendChatMessage(String targetUid, String data,
            SimpleFetchListener<MessageChatResponse> listener) {
        mUserApi.sendChatMessage( targetUid, data, listener);

    }

    @Override
    public void fetchUserMessageCount(Context context, SimpleFetchListener<MessageCountResponse> listener) {
        mUserApi.fetchUserMessageCount(context, listener);
    }

    @Override
    public void fetchUserFeedCounts(int seqNumber, SimpleFetchListener<UnreadFeedCountResponse> listener) {
        // seqNumber is passed through unchanged to the unread-feed count request.
        mUserApi.fetchUserFeedCounts(seqNumber, listener);
    }

    @Override
    public void upLoadUI(String style) {
        // Sends the style name to the user API and has no listener, so no result comes back to the
        // caller.
        mUserApi.upLoadUI(style);
    }

    @Override
    public void fetchTopFeedsWithTopicId(String topicId, FetchListener<FeedsResponse> listener) {
        mFeedApi.fetchTopFeedsWithTopicId(topicId, listener);

    }

    @Override
    public void fetchTopFeeds(FetchListener<FeedsResponse> listener) {
        // Same as fetchTopFeedsWithTopicId, without a topic filter.
        mFeedApi.fetchTopFeeds(listener);

    }

    @Override
    public void fetchStatus(SimpleFetchListener<StatusResponse> listener) {
        mUserApi.fetchStatus(listener);
    }

    @Override
    public void fetchNearByUser(double lng, double lat, SimpleFetchListener<NearbyUsersResponse> listener) {
        // Longitude comes before latitude, as in the other coordinate methods here.
        mUserApi.fetchNearByUser(lng, lat, listener);
    }

    @Override
    public void fetchCommunitystatus(SimpleFetchListener<GuestStatusResponse> listener) {
        mUserApi.fetchCommunitystatus(listener);
    }

    @Override
    public void fetchAccessToken(SimpleFetchListener<AccessTokenResponse> listener) {
        // initSDK calls this with a null listener, so the user API has to accept a call that
        // reports to no one.
        mUserApi.fetchAccessToken(listener);
    }

    @Override
    public void upLoadLocation(double lng, double lat, SimpleFetchListener<SimpleResponse> listener) {
        // upLoadUserLoaction calls this with the fix's longitude, then its latitude, and a
        // listener whose onComplete is empty.
        mUserApi.upLoadLocation(lng, lat, listener);
    }
}
