/*
 * Keeps SDK-wide settings in one shared instance reached through getConfig. The logged-in user,
 * typeface, comment fetch order and logout strategy sit in plain fields. The push on/off choice is
 * stored in the "config" shared preferences. The fetch count is written into the static
 * Constants.COUNT. The three manager getters return those managers' own getInstance results
 * instead of holding them in fields.
 */
package com.umeng.comm.core.beans;

import android.content.Context;
import android.graphics.Typeface;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.strategy.logout.DefaultInnerLogoutStrategy;
import com.umeng.comm.core.strategy.logout.InnerLogoutStrategy;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.SharePrefUtils;

/**
 * 一些重要参数的配置类。
 */
public final class CommConfig {

    /**
     * Created when the class loads, so getConfig never returns null and every caller reads and
     * writes the same settings.
     */
    private static CommConfig instance = new CommConfig();

    private final String tag = CommConfig.class.getSimpleName();

    /**
     * 当前登录的用户
     */
    public CommUser loginedUser = new CommUser();

    private Typeface typeface;

    /**
     * Holds DefaultInnerLogoutStrategy until setInnerLogoutStrategy replaces it; that setter
     * stores whatever it is given, null included.
     */
    private InnerLogoutStrategy innerLogoutStrategy = new DefaultInnerLogoutStrategy();
    /**
     * 用于获取评论的排序方式
     */
    private Comment.ORDER fetchCommentOrder = Comment.ORDER.DESC;

    private CommConfig() {
        // do nothing
    }

    public static CommConfig getConfig() {
        return instance;
    }

    /**
     * 设置当前的登录用户
     * 
     * @param user
     */
    public void setCurrentUser(CommUser user) {
        loginedUser = user;
    }

    /**
     * 返回是否已经开启了推送功能
     * 
     * @param context
     * @return
     */
    public boolean isPushEnable(Context context) {
        // When setSDKPushable has never saved a value, the default of true makes push count as
        // enabled.
        return SharePrefUtils.getSharePrefEdit(context, "config").getBoolean(
                "pushable", true);
    }

    /**
     * 保存开启/关闭推送的设置，并开启或关闭当前的推送SDK
     * 
     * @param context
     * @param enable
     */
    public void setSDKPushable(Context context, boolean enable) {
        // The choice is committed to preferences before the push SDK is touched, so the saved
        // value holds even if enabling or disabling fails.
        SharePrefUtils.getSharePrefEdit(context, "config").edit()
                .putBoolean("pushable", enable).commit();
        Pushable push = PushSDKManager.getInstance().getCurrentSDK();
        // On enable, the SDK is only switched on when it reports itself disabled; on disable,
        // disable is called whatever the current state.
        if (enable && !push.isEnabled()) {
            push.enable(context);
        } else if (!enable) {
            push.disable();
        }
    }

    /**
     * 设置字体
     * 
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    
    /**
     * 获取该SDK配置的字体
     * 
     * @return
     */
    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * 设置FetchCount的值,该值一次性网络请求时将要获取的数据的个数
     * @param count
     */
    public void setFetchCount(int count) {
        if(count > 0){
            // Caps the value at 100: 250 becomes 100, while 30 stays 30. Constants.COUNT is
            // static, so every reader of that field sees the new size.
            Constants.COUNT = Math.min(100, count);
        }
        else{
            // Zero as well as negative counts end up here; they are only logged, and the previous
            // count is kept.
            Log.e(tag, "无效设置,设置的FetchCount小于0");
        }
    }

    /**
     * 按照指定的排序方式获取Comment的排序方式
     * @param FetchCommentByOrder
     */
    public void setFetchCommentByOrder(final Comment.ORDER order) {
        // The order is stored without a null check.
        this.fetchCommentOrder = order;
    }
    
    public Comment.ORDER getFetchCommentOrder(){
        return this.fetchCommentOrder;
    }

    /**
     * 得到登录SDK管理类
     *
     * @return
     */
    public LoginSDKManager getLoginSDKManager() {
        return LoginSDKManager.getInstance();
    }

    /**
     * 得到图片加载管理类
     *
     * @return
     */
    public ImageLoaderManager getImageLoaderManager() {
        return ImageLoaderManager.getInstance();
    }

    /**
     * 得到推送SDK管理类
     *
     * @return
     */
    public PushSDKManager getPushManager() {
        return PushSDKManager.getInstance();
    }

    /**
     * 设置退出的策略
     * @param strategy
     */
    public void setInnerLogoutStrategy(InnerLogoutStrategy strategy){
        innerLogoutStrategy = strategy;
    }

    public InnerLogoutStrategy getInnerLogoutStrategy(){
        return innerLogoutStrategy;
    }

}
