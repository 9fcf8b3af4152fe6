/*
 * Implements the community SDK entry point as a lazily created singleton that holds one
 * implementation object per feature area and forwards almost every public call to the matching one
 * with the same arguments. initSDK must run first. It sets up the ActiveAndroid database,
 * resources, image cache, device info, access token, app key and secret, screen size, push and the
 * default image uploader, and for a logged-in user also common config and location. Then it marks
 * the instance as initialized. login wraps the current third-party login SDK's callback, so that a
 * successful third-party login is followed by registration with the community server, cache
 * cleanup, broadcasts and the caller's callback. A failed server registration logs the user out of
 * the third-party SDK again. mConfig and mContext are set during initSDK and read later by the
 * login and location paths.
 */
package com.umeng.comm.core.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Category;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Medal;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.beans.relation.Currency;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.DbConstants;
import com.umeng.comm.core.FeedAPI;
import com.umeng.comm.core.LikeAPI;
import com.umeng.comm.core.RecommendAPI;
import com.umeng.comm.core.SearchAPI;
import com.umeng.comm.core.TopicAPI;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.image.DefaultImageUploader;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.location.Locateable;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Request;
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
import com.umeng.comm.core.nets.responses.LocationMessageWrapResponse;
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
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.LoginHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.core.utils.DeviceInfoHelper;

import java.util.List;

public final class CommunitySDKImpl implements CommunitySDK{

	/**
	 * volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
	 * sees the fully constructed object.
	 */
	private static volatile CommunitySDKImpl sInstance = null;
	
	private TopicAPI mTopicImpl;
	
	private com.umeng.comm.core.UserAPI mUserImpl;
	
	private FeedAPI mFeedImpl;

	private com.umeng.comm.core.CommentAPI mCommentImpl;

	private com.umeng.comm.core.LocationAPI mLocationImpl;

	private LikeAPI mLikeImpl;

	RecommendAPI mRecommendImpl;

    private SearchAPI mSearchImpl;
	
	private com.umeng.comm.core.AlbumAPI mImageImpl;

	/**
	 * Stays null until initSDK gets past its early-return guard. getConfig returns it as is, and
	 * the callback in performRegister dereferences it.
	 */
	private CommConfig mConfig = null;
	
	/**
	 * Captured on the first full initialization. requestLocation and the repeat-call branch of
	 * initSDK reuse it.
	 */
	private Context mContext;
	/**
	 * Set true only as the last step of initSDK. An exception earlier, such as a missing app key,
	 * leaves it false, so the next call repeats the whole setup.
	 */
	private boolean mInited = false;
	
	/**
	 * Each feature area gets exactly one implementation instance for the life of the singleton,
	 * and every forwarding method below goes through these fields.
	 */
	private CommunitySDKImpl() {
		mTopicImpl = new TopicAPIImpl();
		mFeedImpl = new FeedAPIImpl();
		mUserImpl = new UserAPIImpl();
		mLikeImpl = new LikeAPIImpl();
		mCommentImpl = new CommentAPIImpl();
		mLocationImpl = new LocationAPIImpl();
		mRecommendImpl = new RecomendAPIImpl();
		mSearchImpl = new SearchAPIImpl();
		mImageImpl = new AlbumAPIImpl();
	}
	
	/**
	 * Double-checked locking: the lock is taken only while sInstance is still null. The second
	 * check inside the lock stops two threads that both passed the first check from each creating
	 * an instance.
	 */
	public static CommunitySDKImpl getInstance() {
		if (sInstance == null) {
			synchronized (CommunitySDKImpl.class) {
				if (sInstance == null) {
					sInstance = new CommunitySDKImpl();
				}
			}
		}
		
		return sInstance;
	}
	

	/**
	 * Sets up the SDK once per process. Later calls only run the Constants.isCheck block (if the
	 * flag is set) and then return. A null context throws NullPointerException before any state
	 * changes.
	 */
	@Override
	public void initSDK(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null...");
		}

		// Runs before both the isCheck block and the init guard, so DeviceUtils gets the latest
		// context on every call, including repeat calls.
		DeviceUtils.setContext(context);
		// The flag is cleared at the end of this block, so the block runs at most once until
		// Constants.isCheck is set again. On a first call mInited is false, so only the database
		// check runs. On a later call it may also clear the current user's cache, and it requests
		// a new access token.
		if (Constants.isCheck) { // 是否检测clear数据库
			CommonUtils.CheckandClearDB(context);
			if(mInited){//已初始化时，按需清除缓存并重新获取access token
				if(CommonUtils.isCleanCacheData(mContext, null))
					CommonUtils.cleanCurrentUserCache(mContext);//清除缓存
				fetchAccessToken(null);				
			}
			Constants.isCheck = false;
		}
		
		// 已初始化则直接返回
		if (mInited) {
			return;
		}

		// Keeps the application context so a passed Activity is not held by the singleton. It
		// falls back to the given context when getApplicationContext returns null.
		mContext = context.getApplicationContext();
		if (mContext == null) {
			mContext = context;
		}

		// 初始化db框架	
		initActiveAndroid(mContext);
		
		// 初始化资源引用器
		ResFinder.initContext(mContext);

		// 初始化图片缓存
		ImageCache.initCache(mContext);
		
		// 初始化默认图片显示配置
		ImgDisplayOption.initDefaultOption();
		// Device info is read from the context as passed in, not from mContext.
		DeviceInfoHelper.initDeviceInfo(context);
		// 初始化access token
		CommonUtils.initAccessToken();
		// 初始化通用配置
		mConfig = CommConfig.getConfig();
		// Copies the stored login user, if any, into the shared config, where enablePushIfNeeded
		// and initCommConfigAndNotify read it further down.
		CommConfig.getConfig().loginedUser = CommonUtils.getLoginUser(context);
		// 初始化UMENG_APPKEY
		String appkey = CommonUtils.getAppkey(context);
		String appsecret = CommonUtils.getAppSecret(context);

		// An empty or missing key or secret stops initialization with NullPointerException.
		// Because mInited is still false, a later call starts over.
		if (TextUtils.isEmpty(appkey)) {
			throw new NullPointerException("UMENG_KEY is null...");
		}

		if (TextUtils.isEmpty(appsecret)) {
			throw new NullPointerException("UMENG_Secret is null...");
		}

		// A key already present in Constants wins. The key and secret read from the context are
		// copied only when no key is set, and then both are written together.
		if (TextUtils.isEmpty(Constants.UMENG_APPKEY)) {
			Constants.UMENG_APPKEY = appkey;
			Constants.UMENG_SECRET = appsecret;
		}

		// Requests an access token with no listener. The steps that follow do not wait for the
		// result.
		fetchAccessToken(null);
		if(CommonUtils.isCleanCacheData(mContext, null)){
			CommonUtils.cleanCurrentUserCache(mContext);//清除缓存
		}
		// Stores the screen size globally. For example, a Point of (1080, 1920) gives SCREEN_WIDTH
		// 1080 and SCREEN_HEIGHT 1920.
		Point screenSize = DeviceUtils.getScreenSize(context);
		Constants.SCREEN_WIDTH = screenSize.x;
		Constants.SCREEN_HEIGHT = screenSize.y;

		// 如果推送功能已经打开，在SDK初始化的时候同时开启推送服务
		enablePushIfNeeded(context);
		// 添加一个默认的上传器
		ImageUploaderManager.getInstance().addAndUse(new DefaultImageUploader(this));
		// Both this call and requestLocation return at once when no user is logged in, so a launch
		// without a login skips the config fetch and location.
		initCommConfigAndNotify(mContext);
		requestLocation();
		
		// Reached only when every step above finished without throwing.
		mInited = true;
	}

	/**
	 * Fetches common config for a logged-in user. When the fetch completes, it sends the local
	 * broadcast "umeng.community.init.success", so receivers hear it only for logged-in users.
	 * performRegister also calls this after a successful server login.
	 */
	private void initCommConfigAndNotify(final Context context) {
		if (!CommonUtils.isLogin(context)) {
			return;
		}

        // 获取公共配置，完成后发送初始化成功广播
        initCommConfig(new Listeners.SimpleFetchListener<ConfigResponse>() {
                           @Override
                           public void onComplete(ConfigResponse response) {
                               Intent intent = new Intent();
                               intent.setAction("umeng.community.init.success");
                               // LocalBroadcastManager delivers only to receivers registered
                               // inside this app process.
                               LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                           }
                       }
        );
	}

	/**
	 * Asks the current location SDK for a location and sends Constants.LOCATION_UPDATE as a local
	 * broadcast when the request completes. It does nothing until initSDK has set mContext and a
	 * user is logged in.
	 */
	private void requestLocation() {
		if(mContext == null || !CommonUtils.isLogin(mContext)){
			return;
		}

		// The current location SDK is cast to Locateable, so an SDK object that does not implement
		// it makes this line throw ClassCastException.
		Locateable locateService = (Locateable) LocationSDKManager.getInstance().getCurrentSDK();
		
		locateService.requestLocation(mContext, new FetchListener<LocationMessageWrapResponse>() {

			@Override
			public void onStart() {}

			@Override
			public void onComplete(LocationMessageWrapResponse response) {
				Intent intent = new Intent();
				intent.setAction(Constants.LOCATION_UPDATE);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
	}

	/**
	 * True only after a full pass of initSDK has finished.
	 */
	public boolean isInited() {
		return mInited;
	}

	/**
	 * Builds the ActiveAndroid configuration from four things: a database named
	 * umeng_community.db, schema version DbConstants.DB_VERSION, the "delimited" SQL parser, and
	 * the model classes from addModelClasses. Changing the version constant changes the schema
	 * version ActiveAndroid compares against the existing database.
	 */
	private void initActiveAndroid(Context context) {
		Configuration.Builder builder = new Configuration.Builder(context);
		builder.setDatabaseName("umeng_community.db");
		builder.setDatabaseVersion(DbConstants.DB_VERSION);
		builder.setSqlParser("delimited");
		addModelClasses(builder);
		Configuration configuration = builder.create();
		ActiveAndroid.initialize(configuration);
	}

	/**
	 * Registers the bean classes referenced directly by type first, then the relation tables by
	 * class name.
	 */
	private void addModelClasses(Configuration.Builder builder) {
		builder.addModelClass(Comment.class);
		builder.addModelClass(CommUser.class);
		builder.addModelClass(FeedItem.class);
		builder.addModelClass(ImageItem.class);
		builder.addModelClass(Like.class);
		builder.addModelClass(Topic.class);
		builder.addModelClass(Category.class);
        builder.addModelClass(Medal.class);
		builder.addModelClass(com.umeng.comm.core.beans.Point.class);
		builder.addModelClass(Currency.class);
		// Relation classes are loaded by name through addModelClassByName, so one that cannot be
		// found is skipped instead of stopping initialization.
		addModelClassByName(builder,
				"com.umeng.comm.core.beans.relation.CommentCreator");
		addModelClassByName(builder,
				"com.umeng.comm.core.beans.relation.CommentReplyUser");
		addModelClassByName(builder,
				"com.umeng.comm.core.beans.relation.FeedComment");
		addModelClassByName(builder,
				"com.umeng.comm.core.beans.relation.FeedCreator");
		addModelClassByName(builder,
				"com.umeng.comm.core.beans.relation.FeedFriends");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.FeedLike");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.FeedTopic");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.LikeCreator");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.UserFans");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.UserFollow");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.UserTopics");
        addModelClassByName(builder,"com.umeng.comm.core.beans.relation.UserMedals");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.FeedTop");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.HotFeedOne");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.HotFeedSeven");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.HotFeedThirty");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.HotFeedThree");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.FollowedFeed");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.RecommendFeed");
		addModelClassByName(builder,"com.umeng.comm.core.beans.relation.UserFeed");
		addModelClassByName(builder, "com.umeng.comm.core.beans.relation.RecommendTopics");
	}
	
	/**
	 * A ClassNotFoundException is only printed. The builder then simply lacks that model class,
	 * and initialization continues.
	 */
	private void addModelClassByName(Configuration.Builder builder,String className) {
		try {
			builder.addModelClass(Class.forName(className));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果在推送功能已经打开的情况下，在SDK初始化的时候，需要同时初始化推送服务
	 * 
	 * @param context
	 */
	private void enablePushIfNeeded(Context context) {
		// Relies on the login user placed in the config during initSDK. With no user or an empty
		// id, push is left off.
		CommUser loginedUser = CommConfig.getConfig().loginedUser;

		if (loginedUser == null || TextUtils.isEmpty(loginedUser.id)) {
			return;
		}

		// Push is enabled and the alias set only when the config reports push as on. enable runs
		// before setUserAlias.
		if (getConfig().isPushEnable(context)) {
			CommConfig.getConfig().loginedUser = loginedUser;
			getPushSDK().enable(context);
			getPushSDK().setUserAlias(loginedUser);
		}
	}

	/**
	 * Fetches a page from a complete URL, such as a next-page link from an earlier response. The
	 * request path is empty and the whole URL becomes the base. The GET runs asynchronously, and
	 * the body is parsed as classType before reaching the listener.
	 */
	@Override
	public <T extends Response> void fetchNextPageData(String url,
			Class<T> classType, FetchListener<T> listener) {
		Request<T> request = new Request<T>(Request.HttpType.GET, "", listener);
		request.setBaseUrl(url);
		request.performAsync(classType);
	}

	@Override
	public void fetchTopics(FetchListener<TopicResponse> listener) {
		mTopicImpl.fetchTopics(listener);
	}

	@Override
	public void fetchCategory(FetchListener<CategoryResponse> listener) {
		mTopicImpl.fetchCategory(listener);
	}

	@Override
	public void fetchCategoryTopics(FetchListener<TopicResponse> listener, String categoryId) {
		mTopicImpl.fetchCategoryTopics(listener, categoryId);
	}
	
	@Override
	public void followTopic(final Topic topic, SimpleFetchListener<Response> listener) {
		mTopicImpl.followTopic(topic, listener);
	}

	@Override
	public void cancelFollowTopic(Topic topic, SimpleFetchListener<Response> listener) {
		mTopicImpl.cancelFollowTopic(topic, listener);
	}

	/**
	 * Deprecated alias that does exactly what fetchMyFollowedFeeds does.
	 */
	@Deprecated
	@Override
	public void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchMyFollowedFeeds(listener);
	}
	@Override
	public void fetchMyFollowedFeeds(FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchMyFollowedFeeds(listener);
	}

	@Override
	public void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int count, int fetchCount) {
		mFeedImpl.fetchHotestFeeds(listener, count, fetchCount);
	}
	
	@Override
	public void fetchTopicHotestFeeds(String topicId, FetchListener<FeedsResponse> listener, int count, int page) {
		mFeedImpl.fetchTopicHotestFeeds(topicId, listener, count, page);
	}

	@Override
	public void forward(FeedItem feed, SimpleFetchListener<FeedItemResponse> listener) {
		mFeedImpl.forward(feed, listener);
	}
	
	@Override
	public void deleteFeed(String feedId, CommListener listener) {
		mFeedImpl.deleteFeed(feedId,listener);
	}

	@Override
	public void fetchFeedWithId(String id, FetchListener<FeedItemResponse> listener) {
		mFeedImpl.fetchFeedWithId(id, listener);
	}
	
	@Override
	public void fetchFeedWithId(String feedId, Bundle mQueryParams,	FetchListener<FeedItemResponse> listener) {
		mFeedImpl.fetchFeedWithId(feedId, mQueryParams, listener);
	}

	@Override
	public void getLocationAddr(Location location, FetchListener<LocationResponse> listener) {
		mLocationImpl.getLocationAddr(location, listener);
	}


	/**
	 * Starts the class that CommonUtils resolves for the name "FeedsActivity". Android requires
	 * FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity, such as an application
	 * context.
	 */
	@Override
	public void openCommunity(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null...");
		}
		
		Class<?> feedsActivity = CommonUtils.getClassByName(context, "FeedsActivity");
		Intent intent = new Intent(context, feedsActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Returns null until initSDK has completed its first full pass.
	 */
	@Override
	public CommConfig getConfig() {
		return mConfig;
	}

	private Pushable getPushSDK() {
		return PushSDKManager.getInstance().getCurrentSDK();
	}

	/**
	 * Chains a login through the current login SDK to registration with the community server. The
	 * wrapper forwards onStart and passes failures back unchanged. On success it hands the user to
	 * performRegister, which calls the caller's onComplete later.
	 */
	@Override
	public void login(final Context context, final LoginListener listener) {
		LoginListener wrapperListener = new LoginListener() {

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onComplete(int stCode, CommUser commUser) {

				// 登录失败的处理
				if (stCode != 200 || commUser == null
						|| TextUtils.isEmpty(commUser.id)) {
					if (listener != null) {
						listener.onComplete(stCode, commUser);
					}
					return;
				}

				// Runs only after the id check above passed, so here it can reject only an empty
				// name. It does so by throwing IllegalArgumentException inside the login SDK's
				// callback rather than calling the listener.
				checkUser(commUser);
				// 第三方登录成功，注册本服务器
				performRegister(context, commUser, listener);

			}

			private void checkUser(CommUser user) {
				if (user != null && !TextUtils.isEmpty(user.id)
						&& !TextUtils.isEmpty(user.name)) {
					return;
				} else {
					throw new IllegalArgumentException(ResFinder.getString("umeng_comm_login_user_invalid"));
				}
			}

		};

		LoginSDKManager.getInstance().getCurrentSDK()
				.login(context, wrapperListener);
	}

	/**
	 * Logs out of the current login SDK first, then clears local login state through
	 * CommonUtils.logout without waiting for the SDK's listener.
	 */
	@Override
	public void logout(Context context, LoginListener listener) {
		LoginSDKManager.getInstance().getCurrentSDK().logout(context, listener);
		CommonUtils.logout();

	}

	/**
	 * Registers a user with the community server and interprets the LoginResponse. A non-null
	 * source selects register and a null source selects registerBySelfAccount. Both report to the
	 * same callback below.
	 */
	private void performRegister(final Context context, final CommUser commUser,
			final LoginListener listener) {
		SimpleFetchListener<LoginResponse> loginListener = new SimpleFetchListener<LoginResponse>() {
			private Activity mActivity = null;

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
				// When the context is a finishing Activity, no login dialog is shown. The caller's
				// onStart has already been called by then.
				if (context instanceof Activity) {
					mActivity = (Activity) context;
					if (mActivity.isFinishing()) {
						return;
					}
				}
				if (Constants.isShowLoginDialog) {
					CommonUtils.getDialog(context).show();
				}
			}

			@Override
			public void onComplete(LoginResponse response) {
				// Success needs a non-null result with a non-empty id and errCode NO_ERROR. Any
				// other response shows a toast chosen by errCode, and local login state is not
				// recorded.
				CommUser responseCommUser = response.result;
				if (responseCommUser != null
						&& !TextUtils.isEmpty(responseCommUser.id)
						&& response.errCode == ErrorCode.NO_ERROR) {
					// The cache check receives the new user so it can judge against the stored
					// state. Clearing happens before LoginHelper records the new login.
					if (CommonUtils.isCleanCacheData(context, responseCommUser))
						CommonUtils.cleanCurrentUserCache(context);//清除缓存
					LoginHelper.loginSuccess(context, responseCommUser,
							commUser.source);

					Log.d("login", "login success called");
					// After success, this fetches config and sends the local init broadcast. It
					// then sends "umeng.community.login.success" through Context.sendBroadcast,
					// which is a system-wide broadcast rather than a local one.
					initCommConfigAndNotify(context);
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
				} else if (response.errCode == 70017){
					ToastMsg.showShortMsgByResName("umeng_comm_close_community");
					// Besides its toast, this error code also clears the current user's cache,
					// using the application context from ResFinder.
					CommonUtils.cleanCurrentUserCache(ResFinder.getApplicationContext());
				} else {
					ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
				}

				if (listener != null) {
					// The caller receives response.errCode as the status and whatever
					// mConfig.loginedUser holds at this point, not response.result. After a
					// failure that may be an earlier user or null.
					listener.onComplete(response.errCode, mConfig.loginedUser);
				}
				// 本服务器登录失败时，执行第三方登出
				logoutIfFailed(context, response);

				// When the context is a finishing Activity, the method returns here and skips both
				// the login result strategy and the dialog dismissal.
				if (context instanceof Activity) {
					mActivity = (Activity) context;
					if (mActivity == null || mActivity.isFinishing()) {
						return;
					}
				}
				// 登录结果回调，提供给使用者自行处理登录结果
				mConfig.getLoginResultStrategy().onLoginResult(context,
						commUser, response);
				if (Constants.isShowLoginDialog) {
					CommonUtils.getDialog(context).dismiss();
				}
			}
		};

		// 是授权登录
		if (commUser.source != null) {
			// Reached when the user carries a source, meaning the user came through a third-party
			// login.
			mUserImpl.register(commUser, loginListener);
		} else {
			mUserImpl.registerBySelfAccount(commUser, loginListener);
		}

	}

	/**
	 * Any errCode other than NO_ERROR logs the user out of the current login SDK with a listener
	 * that ignores the result. This way a rejected server registration does not leave the
	 * third-party session signed in.
	 */
	private void logoutIfFailed(Context context, LoginResponse response) {
		if (response.errCode == ErrorCode.NO_ERROR) {
			return;
		}

		LoginSDKManager.getInstance().getCurrentSDK()
				.logout(context, new LoginListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int i, CommUser commUser) {
					}
				});
	}

	@Override
	public void cancelFollowUser(CommUser user,
			SimpleFetchListener<Response> listener) {
		mUserImpl.cancelFollowUser(user, listener);
	}
	
	@Override
	public void postFeed(FeedItem feed,
			SimpleFetchListener<FeedItemResponse> listener) {
		mFeedImpl.postFeed(feed, listener);
	}

	@Override
	public void spammerFeed(String id, final FetchListener<SimpleResponse> listener) {
		mFeedImpl.spammerFeed(id, listener);
	}

	@Override
	public void followUser(final CommUser user, SimpleFetchListener<Response> listener) {
		mUserImpl.followUser(user, listener);
	}
	
	@Override
	public void fetchUserProfile(String userId,
			FetchListener<ProfileResponse> listener) {
		mUserImpl.fetchUserProfile(userId, listener);
	}

	@Override
	public void fetchFollowedUser(String userId, FetchListener<FansResponse> listener) {
		mUserImpl.fetchFollowedUser(userId, listener);
	}
	
	@Override
	public void fetchFans(String userId, FetchListener<FansResponse> listener) {
		mUserImpl.fetchFans(userId, listener);
	}

	@Override
	public void fetchUserTimeLine(String userId, FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchUserTimeLine(userId, listener);
	}
	
    /**
     * Same as the overload above, but adds a feed type filter that is passed on unchanged.
     */
    @Override
    public void fetchUserTimeLine(String userId, FeedItem.FEED_TYPE type, FetchListener<FeedsResponse> listener) {
        mFeedImpl.fetchUserTimeLine(userId, type, listener);
    }

	@Override
	public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchTopicFeed(topicId, listener);
	}

	/**
	 * Overload that passes an explicit FeedOrder. The one above leaves ordering to the feed
	 * implementation.
	 */
	@Override
	public void fetchTopicFeed(String topicId, FeedItem.FeedOrder order, FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchTopicFeed(topicId, order, listener);
	}
	
	@Override
	public void updateUserProfile(CommUser user, CommListener listener) {
		mUserImpl.updateUserProfile(user, listener);
	}
	
	/**
	 * Portrait update from a Bitmap. A file-path overload appears further down, and both go to the
	 * user implementation.
	 */
	@Override
	public void updateUserProtrait(Bitmap portrait, SimpleFetchListener<PortraitUploadResponse> listener) {
		mUserImpl.updateUserProtrait(portrait, listener);
	}
	
	@Override
	public void fetchFollowedTopics(String userId, FetchListener<TopicResponse> listener) {
		mTopicImpl.fetchFollowedTopics(userId, listener);
	}

	@Override
	public void fetchTopicWithId(String topicId, FetchListener<TopicItemResponse> listener) {
		mTopicImpl.fetchTopicWithId(topicId, listener);
	}

	@Override
	public void postLike(String id, SimpleFetchListener<SimpleResponse> listener) {
		mLikeImpl.postLike(id, listener);
	}
	
	@Override
	public void postUnLike(String id, SimpleFetchListener<SimpleResponse> listener) {
		mLikeImpl.postUnLike(id, listener);
	}
	
	@Override
	public void postComment(Comment comment,
			FetchListener<SimpleResponse> listener) {
		mCommentImpl.postComment(comment, listener);
	}
	
	@Override
	public void postCommentforResult(Comment comment,FetchListener<PostCommentResponse> listener){
		mCommentImpl.postCommentforResult(comment, listener);
	}
	
	/**
	 * Plain server registration without the cache cleanup, broadcasts, toasts and third-party
	 * logout that performRegister adds around the same call.
	 */
	@Override
	public void register(final CommUser user,
			FetchListener<LoginResponse> listener) {
		mUserImpl.register(user, listener);

	}

	@Override
	public void getPointDetail(String id,
			FetchListener<PointResponse> listener) {
		mUserImpl.getPointDetail(id, listener);
	}

	@Override
	public void getCurrencyDetail(String id,
			FetchListener<CurrencyResponse> listener) {
		mUserImpl.getCurrencyDetail(id, listener);
	}

	@Override
	public void addPoint(int addPointType, String desc, int countPoint,String id,
			FetchListener<PointOPResponse> listener) {
		mUserImpl.addPoint(addPointType, desc, countPoint, id, listener);
	}

	/**
	 * Self-account counterpart of register, which performRegister uses when the user has no
	 * source.
	 */
	@Override
	public void registerBySelfAccount(final CommUser user,final FetchListener<LoginResponse> listener) {
		mUserImpl.registerBySelfAccount(user, listener);
	}

	@Override
	public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener) {
		mRecommendImpl.fetchRecommendedFeeds(listener);
	}

	@Override
	public void fetchRecommendedUsers(FetchListener<UsersResponse> listener) {
		mRecommendImpl.fetchRecommendedUsers(listener);
	}

	@Override
	public void fetchRecommendedTopics(FetchListener<TopicResponse> listener) {
		mRecommendImpl.fetchRecommendedTopics(listener);
	}

	@Override
	public void fetchActiveUsers(String id, FetchListener<UsersResponse> listener) {
		mRecommendImpl.fetchActiveUsers(id, listener);

	}

	@Override
	public void searchFeed(String content,
			SimpleFetchListener<FeedsResponse> listener) {
		mSearchImpl.searchFeed(content, listener);

	}

	@Override
	public void searchTopic(String content,
			SimpleFetchListener<TopicResponse> listener) {
		mSearchImpl.searchTopic(content, listener);
	}

	@Override
	public void searchUser(String content, SimpleFetchListener<UsersResponse> listener) {
		mSearchImpl.searchUser(content, listener);
	}

	@Override
	public void fetchFriendsFeed(FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchFriendsFeed(listener);
	}	
	
	@Override
	public void fetchFeedLikes(String feedId,
			SimpleFetchListener<LikesResponse> listener) {
		mFeedImpl.fetchFeedLikes(feedId, listener);
	}

	@Override
	public void fetchFeedComments(String feedId, SimpleFetchListener<CommentResponse> listener) {
        mFeedImpl.fetchFeedComments(feedId, listener);
	}

    @Override
    public void fetchFeedCommentsByuser(String feedId, String type, SimpleFetchListener<CommentResponse> listener) {
        mFeedImpl.fetchFeedCommentsByuser(feedId, type, listener);
    }

    @Override
    public void fetchFeedComments(String feedId, Comment.CommentOrder type, SimpleFetchListener<CommentResponse> listener) {
        mFeedImpl.fetchFeedComments(feedId, type, listener);
    }

    @Override
    public void fetchFeedCommentsByuser(String feedId, String type, Comment.CommentOrder order, SimpleFetchListener<CommentResponse> listener) {
        mFeedImpl.fetchFeedCommentsByuser(feedId, type, order, listener);
    }

    @Override
	public void sendFeedShareAnalysis(String feedId, String platform) {
		mFeedImpl.sendFeedShareAnalysis(feedId, platform);
	}

	@Override
	public void deleteComment(String feedId, String commentId, CommListener listener) {
		mCommentImpl.deleteComment(feedId, commentId, listener);
	}

	@Override
	public void spamComment(String id, CommListener listener) {
		mCommentImpl.spamComment(id, listener);
	}

	@Override
	public void fetchAlbums(String imageTag, FetchListener<AlbumResponse> listener) {
		mImageImpl.fetchAlbums(imageTag, listener);
	}

	@Override
	public void searchFeedNearby(float latitude, float longitude, FetchListener<FeedsResponse> listener) {
		mSearchImpl.searchFeedNearby(latitude, longitude, listener);
	}

	/**
	 * Overload that takes a second user id along with the first. Both ids go to the user
	 * implementation unchanged.
	 */
	@Override
	public void fetchUserProfile(String id, String otherId,
			FetchListener<ProfileResponse> listener) {
		mUserImpl.fetchUserProfile(id, otherId, listener);
	}

	@Override
	public void fetchUserLikes(int fetchCount,
			SimpleFetchListener<LikesResponse> listener) {
		mLikeImpl.fetchUserLikes(fetchCount, listener);
	}

	@Override
	public void fetchTheUserLikes(String userId, int fetchCount,
			SimpleFetchListener<LikesResponse> listener) {
		mLikeImpl.fetchTheUserLikes(userId, fetchCount, listener);
	}

	@Override
	public void fetchReceivedComments(int fetchCount,
			SimpleFetchListener<FeedCommentResponse> listener) {
		mUserImpl.fetchReceivedComments(fetchCount, listener);
	}

	@Override
	public void fetchPostedComments(int fetchCount,
			SimpleFetchListener<FeedCommentResponse> listener) {
		mUserImpl.fetchPostedComments(fetchCount, listener);
	}

	@Override
	public void fetchBeAtFeeds(int flag,
			FetchListener<FeedsResponse> listener) {
		mUserImpl.fetchBeAtFeeds(flag, listener);
	}

	@Override
	public void fetchUnReadMessageCount(
			FetchListener<MsgCountResponse> listener) {
		mUserImpl.fetchUnReadMessageCount(listener);
	}

	@Override
	public void fetchNearByFeed(Location location,
			FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchNearByFeed(location, listener);
	}

	@Override
	public void fetchFavoritesFeed(FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchFavoritesFeed(listener);
	}

	@Override
	public void favoriteFeed(String feedId,SimpleFetchListener<SimpleResponse> listener) {
		mFeedImpl.favoriteFeed(feedId, listener);
	}

	@Override
	public void cancelFavoriteFeed(String feedId, SimpleFetchListener<SimpleResponse> listener) {
		mFeedImpl.cancelFavoriteFeed(feedId, listener);
	}

	@Override
	public void spamUser(String id, final FetchListener<SimpleResponse> listener) {
		mUserImpl.spamUser(id, listener);
	}

	@Override
	public void forbidUser(String id, String day, FetchListener<ForbidResponse> listener) {
		mUserImpl.forbidUser(id, day, listener);
	}

	@Override
	public void fetchLikedRecords(String id, final FetchListener<LikeMeResponse> listener) {
		mUserImpl.fetchLikedRecords(id, listener);
	}

	@Override
	public void fetchRealTimeFeed(FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchRealTimeFeed(listener);
	}

	@Override
	public void fetchNotifications(FetchListener<NotificationResponse> listener) {
		mUserImpl.fetchNotifications(listener);
	}

	/**
	 * Returns the ImageResponse directly to the caller instead of reporting through a listener.
	 * The listener-based overload appears further down.
	 */
	@Override
	public ImageResponse uploadImage(String imgPath) {
		return mImageImpl.uploadImage(imgPath);
	}
	
	@Override
	public void fetchFeedsWithIds(List<String> ids, FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchFeedsWithIds(ids, listener);
	}

	@Override
	public void fetchComplexFeedsWhithIds(List<String> ids,	FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchComplexFeedsWhithIds(ids,listener);	
	}

	@Override
	public void verifyUserNameValid(String userName,final SimpleFetchListener<SimpleResponse> listener) {
		mUserImpl.verifyUserNameValid(userName,listener);
	}
	@Override
	public void verifyUserNameValid(String userName, CommUser.USERNAME_RULE rule,CommUser.USERNAME_LEN_RULE userLen, final SimpleFetchListener<SimpleResponse> listener) {
		mUserImpl.verifyUserNameValid(userName,rule,userLen,listener);
	}

	@Override
	public void fetchTopicRecommendFeed(String topicId,FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchTopicRecommendFeed(topicId,listener);
	}

	/**
	 * initCommConfigAndNotify uses this, and its listener only sends the init broadcast on
	 * completion.
	 */
	@Override
	public void initCommConfig(SimpleFetchListener<ConfigResponse> listener){
        mUserImpl.initCommConfig(listener);
    }

	@Override
	public void likeComment(Comment comment, FetchListener<SimpleResponse> listener) {
		mCommentImpl.likeComment(comment,listener);
	}

    /**
     * Server login without the third-party step that login performs. The overload below handles
     * self-account users.
     */
    @Override
    public void loginToUmengServer(Context context, CommUser commUser, LoginListener listener) {
        mUserImpl.loginToUmengServer(context,commUser,listener);
    }

    @Override
    public void loginToUmengServerBySelfAccount(Context context, CommUser commUser, LoginListener listener) {
        mUserImpl.loginToUmengServerBySelfAccount(context,commUser,listener);
    }

    /**
     * Portrait update from a file path instead of a Bitmap.
     */
    @Override
    public void updateUserProtrait(String filePath, SimpleFetchListener<PortraitUploadResponse> listener) {
        mUserImpl.updateUserProtrait(filePath,listener);
    }

    /**
     * Asynchronous image upload that reports through the listener, unlike the returning overload
     * above.
     */
    @Override
    public void uploadImage(String mSelectedImagePath, SimpleFetchListener<ImageResponse> listener) {
        mImageImpl.uploadImage(mSelectedImagePath,listener);
    }

    @Override
    public void createSession(String partnerId, SimpleFetchListener<MessageSessionResponse> listener) {
        mUserImpl.createSession(partnerId,listener);
    }

    @Override
    public void fetchSessionList(SimpleFetchListener<MessageSessionResponse> listener) {
        mUserImpl.fetchSessionList(listener);
    }

    @Override
    public void fetchChatList(String sessionId, SimpleFetchListener<MessageChatListResponse> listener) {
        mUserImpl.fetchChatList(sessionId, listener);
    }

    @Override
    public void sendChatMessage(String sessionId, String content, final SimpleFetchListener<MessageChatResponse> listener) {
        mUserImpl.sendChatMessage(sessionId,content,listener);
    }

	@Override
	public void fetchUserMessageCount(Context context,SimpleFetchListener<MessageCountResponse> listener) {
		mUserImpl.fetchUserMessageCount(context,listener);
	}

	@Override
	public void fetchUserFeedCounts(int unreadFeed, SimpleFetchListener<UnreadFeedCountResponse> listener) {
		mUserImpl.fetchUserFeedCounts(unreadFeed,listener);
	}

	@Override
	public void upLoadUI(String content) {
		mUserImpl.upLoadUI(content);
	}

	@Override
	public void fetchTopFeedsWithTopicId(String topicId,FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchTopFeedsWithTopicId(topicId, listener);
	}

	@Override
	public void fetchTopFeeds(FetchListener<FeedsResponse> listener) {
		mFeedImpl.fetchTopFeeds(listener);
	}

	@Override
	public void fetchStatus(SimpleFetchListener<StatusResponse> listener) {
		mUserImpl.fetchStatus(listener);
	} 

	/**
	 * Coordinates are passed through as doubles, unlike searchFeedNearby, which takes floats.
	 */
	@Override
	public void fetchNearByUser(double latitude, double longtitude, SimpleFetchListener<NearbyUsersResponse> listener) {
		mUserImpl.fetchNearByUser(latitude,longtitude,listener);
	}

	@Override
	public void fetchCommunitystatus(SimpleFetchListener<GuestStatusResponse> listener) {
		mUserImpl.fetchCommunitystatus(listener);
	}

	/**
	 * initSDK calls this with a null listener, both on first setup and in its repeat-call branch.
	 */
	@Override
	public void fetchAccessToken(SimpleFetchListener<AccessTokenResponse> listener) {
		mUserImpl.fetchAccessToken(listener);
	}

	/**
	 * Location upload that takes explicit coordinates and is separate from the location SDK
	 * request in requestLocation.
	 */
	@Override
	public void upLoadLocation(double latitude, double longtitude, SimpleFetchListener<SimpleResponse> listener) {
		mUserImpl.upLoadLocation(latitude,longtitude,listener);
	}
}
