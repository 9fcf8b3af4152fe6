/*
 * Keeps the community SDK's login session: the logged-in user goes into a private
 * SharedPreferences file and the database, isLogin reads the "id" key of that file, and logout
 * clears it. checkLoginAndFireCallback either reports the cached user or starts a login through
 * CommunitySDKImpl. saveComponentImpl and injectComponentImpl store and restore which Loginable
 * class LoginSDKManager uses. A second file holding the last token and appkey lets
 * isCleanCacheData detect an account or app change; the rest are small Android helpers.
 */
package com.umeng.comm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	private static final String USER_INFO_PREF = "umeng_comm_user_info";
	private static final String USER_APPKEY_PREF = "umeng_comm_user_appkey";
	
	public static boolean isLogin(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE);
		// Only the presence of "id" is checked, so a stored empty id still counts as logged in;
		// getLoginUser then returns a user carrying just that empty id.
		return sharedPreferences.contains("id");
	}
	
	public static void logout(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE);
		// Removes every key in the file, including "id", so isLogin turns false; apply writes to
		// disk in the background, unlike the commit calls elsewhere here.
		sharedPreferences.edit().clear().apply();
	}
	
	public static void saveLoginUserInfo(Context context, CommUser user) {
	    if (context == null) return;
	    // Only a null context returns early; user and user.source are dereferenced below and must
	    // be non-null.
	    Log.d("","### 保存用户信息 : " + user +", url = " + user.iconUrl);
		SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("id", user.id);
		editor.putInt("age", user.age);
		editor.putString("source",user.source.toString() );
		editor.putInt("level", user.level);
		editor.putString("leveltitle", user.levelTitle);
		editor.putString("open_uid", user.token);
		editor.putInt("unread_count", user.unReadCount);
		editor.commit();
		DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(user);
	}
	
	/**
	 * Builds the user from two places: the database row whose _id equals the stored id gives the
	 * full record, then the preference values for source, token, age, level, level title and
	 * unread count overwrite it. Without a stored id the result is a fresh CommUser with default
	 * fields.
	 */
	public static CommUser getLoginUser(Context context) {
	    if (!isLogin(context)) {
	        return new CommUser();
	    }
		CommUser currentUser = new CommUser();
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(USER_INFO_PREF,
						Context.MODE_PRIVATE);
		currentUser.id = sharedPreferences.getString("id", "");
		int age = sharedPreferences.getInt("age", 0);
		String src = sharedPreferences.getString("source", "");
		Source source = Source.convertEnum(src);
		int level = sharedPreferences.getInt("level", 0);
		String levelTitle = sharedPreferences.getString("leveltitle", "");
		String token = sharedPreferences.getString("open_uid", "");
		int unreadCount = sharedPreferences.getInt("unread_count", 0);
		if (TextUtils.isEmpty(currentUser.id)) {
			return currentUser;
		}
		CommUser dbUser = new Select().from(CommUser.class).where("_id=?", currentUser.id)
				.executeSingle();
		if (dbUser != null && !TextUtils.isEmpty(dbUser.id)) {
			currentUser = dbUser;
		}
		currentUser.source = source;
		currentUser.token = token;
		currentUser.age = age;
		currentUser.level = level;
		currentUser.levelTitle = levelTitle;
		currentUser.unReadCount = unreadCount;
		return currentUser;
	}
	
	/**
	 * 检测用户登录状态
	 * 
	 * @param context
	 */
    public static void checkLoginAndFireCallback(Context context,
            final Listeners.SimpleFetchListener<LoginResponse> listener) {
        // The response is pre-filled with the cached logged-in user and NO_ERROR, which the
        // already-logged-in branch passes on unchanged.
        final Loginable loginImpl = LoginSDKManager.getInstance().getCurrentSDK();
        final LoginResponse response = new LoginResponse(null);
        response.result = CommConfig.getConfig().loginedUser;
        response.errCode = ErrorCode.NO_ERROR;
        // Both the stored id and the current login implementation must report a login; otherwise a
        // new login starts, and without network only a toast is shown and the listener is never
        // called.
        if (isLogin(context) && loginImpl.isLogined(context)) {
            listener.onComplete(response);
        } else {
            if (!DeviceUtils.isNetworkAvailable(context)) {
                ToastMsg.showShortMsg(context, ResFinder.getString("umeng_comm_not_network"));
                return;
            }
            LoginListener loginListener = new LoginListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int stCode, CommUser userInfo) {
                    response.errCode = stCode;
                    response.result = userInfo;
                    listener.onComplete(response);
                }
            };
            CommunitySDKImpl.getInstance().login(context, loginListener);
        }
    }
	
	/**
	 * 判断一个Activity是否已经被销毁
	 * 
	 * @param activity
	 * @return true Activity还存在
	 */
	public static boolean isActivityAlive(Activity activity) {
		return activity != null && !activity.isFinishing();
	}
	
	
	public static boolean isListEmpty(List<?> list) {
		return (list == null || list.isEmpty());
	}
	/**
	 * 通过类名获取一个Class对象
	 * 
	 * @param aClassName
	 *            类名
	 */
	public static Class<?> getClassByName(Context context, String aClassName) {
		// Loads the first manifest-declared activity whose fully qualified name ends with
		// aClassName, so "MainActivity" also matches "OtherMainActivity". Any exception, such as a
		// null activity list, is printed, and no match ends in a RuntimeException asking to
		// declare the class.
		String packageName = context.getPackageName();
		try {
			ActivityInfo[] activities = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES).activities;
			if (activities.length > 0) {
				for (ActivityInfo activity : activities) {
					if (activity.name.endsWith(aClassName)) {
						return Class.forName(activity.name);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new RuntimeException("don't find " + aClassName + ". please declare "
				+ aClassName + " in AndroidManifest.xml");
	}
	
	/**
	 * 在UI线程上执行Runnable
	 * 
	 * @param runnable
	 *            需要被执行的Runnable对象
	 */
	public static void runOnUIThread(final Activity activity, final Runnable runnable) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (runnable == null) {
			return;
		}
		activity.runOnUiThread(runnable);
	}
	
	public static void closeSilently(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException t) {
		}
	}
	
	public static String getAppkey(Context context) {
	    // A non-empty Constants.UMENG_APPKEY takes precedence; the manifest meta-data is read only
	    // when it is empty.
	    String appkey = Constants.UMENG_APPKEY;
	    if (!TextUtils.isEmpty(appkey)) {
	        return appkey;
	    }
	    //从AndroidManifest中申明中获取
	    String tag = CommonUtils.class.getSimpleName();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // A missing meta-data bundle throws NullPointerException here, which the catch
                // below logs; in every failure case the constant's value is returned unchanged.
                Object value = appInfo.metaData.get("UMENG_APPKEY");
                if (value != null) {
                    appkey = value.toString();
                } else {
                    Log.i(tag, "Could not read UMENG_APPKEY meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            Log.i(tag, "Could not read UMENG_APPKEY meta-data from AndroidManifest.xml.", e);
        }
        return appkey;
	}
	
	/**
	 *  判断一个用户是不是当前用户自己
	 * @param user
	 * @return true 给定用户是自己
	 */
   public static boolean isMyself(CommUser user) {
        if (user == null) return false;
        CommUser logined = CommConfig.getConfig().loginedUser;
        return user.id.equals(logined.id);
    }
   
   /**
    * 检测用户名是否合法
    * 
    * @param name
    */
   public static boolean isUserNameValid(String name) {
       // The pattern is tested on the trimmed name but the length bounds on the original, so " ab
       // " passes with length 4. Java's \w matches only ASCII letters, digits and underscore by
       // default, so Chinese characters fail; a null name throws.
       String authName = name.trim();
       Pattern pattern = Pattern.compile("\\w+$");
       Matcher matcher = pattern.matcher(authName);

       return (name.length() >= 2
               && name.length() <= 20 && matcher.matches());
   }
   
	/**
	 * @param code 错误码
	 * @return 是否网络错误
	 */
	public static boolean isNetworkErr(int code) {
		return code == ErrorCode.CONNECTION_ERR_CODE
				|| code == ErrorCode.TIMEOUT_ERR_CODE
				|| code == ErrorCode.NO_NETWORK;
	}
	
	/**
     * 保存当前 LoginImpl 实现在SharedPreferences中
     */
    public static void saveComponentImpl(Context context) {
        // Records the class name of the Loginable in use under LOGIN_PRE plus its SDK key, which
        // injectComponentImpl later reads to recreate it. If no key was chosen through useThis or
        // addAndUse, the implementation's simple class name is used, the same key addAndUse would
        // assign.
        LoginSDKManager loginManager = LoginSDKManager.getInstance();
        String loginSDKKey = loginManager.getCurrentSDKKey();
        String clzName = loginManager.getCurrentSDK().getClass().getName();
        
        if (TextUtils.isEmpty(loginSDKKey)) {
            loginSDKKey = loginManager.getCurrentSDK().getClass().getSimpleName();
        }
        
       //获取保存组件实现的SharedPreferences
       SharedPreferences prefEdit = SharePrefUtils.getSharePrefEdit(context, Constants.COMPONENT_NAME);
        
        String keyName = Constants.LOGIN_PRE + loginSDKKey;
        
        String impl = prefEdit.getString(keyName, "");
        if (prefEdit.contains(keyName) && impl.equals(clzName) ) return;
        
        prefEdit.edit().putString(keyName, clzName).commit();
        
        Log.d("","######## save login impl " + keyName + " = " + clzName);
    }
    
    /**
     * 注入当前账户对应的登录SDK 到登录SDK管理类中
     * @param context
     */
    public static void injectComponentImpl(Context context) {
        SharedPreferences prefEdit = SharePrefUtils.getSharePrefEdit(context, Constants.COMPONENT_NAME);
        // Each key starting with LOGIN_PRE maps to a class name written by saveComponentImpl;
        // other keys are ignored.
        Map<String, ?> allSdkConfig = prefEdit.getAll();
        if (allSdkConfig == null) return;
        Iterator<String> itr = allSdkConfig.keySet().iterator();
        while (itr.hasNext()) {
            String next = itr.next();
            if (!next.startsWith(Constants.LOGIN_PRE)) {
                continue;
            }
            String sdkKey = next.substring(next.indexOf(Constants.LOGIN_PRE) + Constants.LOGIN_PRE.length());
            // Scanning stops at the first entry whose SDK key equals the manager's current key,
            // since that implementation is already registered. Each registration below changes the
            // current key, so later entries are compared against the newly injected one.
            if (sdkKey.equals(LoginSDKManager.getInstance().getCurrentSDKKey())) {
                return;
            }
            Object impl = instantiateClass(allSdkConfig.get(next).toString());
            if (impl != null) {
                registerLoginImpl(sdkKey, impl);
            }
        }
    }

    private static void registerLoginImpl(String key, Object instance ) {
        String clzName = instance.getClass().getName();
        Log.d("","######inject login impl " + key + " = " + clzName);
        // Registers under the stored key and makes it current; a class that is not a Loginable
        // fails here with ClassCastException.
        LoginSDKManager.getInstance().addImpl(key, (Loginable)instance).useThis(key);
    }

    /**
     * Creates an instance through the public no-argument constructor. An empty name gives null at
     * once; every caught reflective failure is printed and also ends in the error log and null.
     */
    private static Object instantiateClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            return clazz.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Log.e("LoginHelper", "请为" + className + "提供公共的构造方法");
        return null;
    }
    
    /**
     *  登出，清除用户信息与缓存数据
     * @param context
     */
    public static void cleanCurrentUserCache(Context context) {
        if (context == null) {
            return;
        }
        // Only the user-info file is cleared, then the database cache; the token and appkey file
        // survives, so isCleanCacheData still compares against the last login.
        logout(context);
        //清除数据库缓存
        DatabaseAPI.getInstance().cleanDBCache();
        Log.d("", "### clean cache success");
    }
    
    public static void saveUserTokenAndAppKey(Context context, String token) {
        SharedPreferences sharePref = context.getSharedPreferences(USER_APPKEY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString("open_uid", token);
        edit.putString("appkey", CommonUtils.getAppkey(context));
        edit.commit();
    }
    
    /**
     * 
     * @param context
     * @param newUserInfo 当前新登录用户信息
     * @return 是否要清除上一个登录人的缓存数据
     */
    public static boolean isCleanCacheData(Context context, CommUser newUserInfo) {
        // Returns true when the new token is non-empty and differs from the saved one, or when a
        // saved appkey differs from the current one. Example: nothing saved yet and new token "b"
        // gives true since "" differs; same token and appkey gives false. A null newUserInfo uses
        // the CommConfig user's token.
        String token = "";
        if (newUserInfo == null) {
           token = CommConfig.getConfig().loginedUser.token; 
        } else {
            token = newUserInfo.token;
        }
        String currentAppkey = CommonUtils.getAppkey(context);
        SharedPreferences sharePref = context.getSharedPreferences(USER_APPKEY_PREF, Context.MODE_PRIVATE);
        String oldToken = sharePref.getString("open_uid", "");
        String oldAppkey = sharePref.getString("appkey", "");
        if (!TextUtils.isEmpty(token) && !token.equals(oldToken)) {
            return true;
        }
        // An empty saved appkey, as before any save, never triggers cleaning by itself.
        if (!TextUtils.isEmpty(oldAppkey) && !currentAppkey.equals(oldAppkey)) {
            return true;
        }
        return false;
    }
	
}
