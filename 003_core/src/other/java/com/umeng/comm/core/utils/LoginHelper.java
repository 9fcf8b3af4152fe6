/*
 * Applies a finished login to shared state and starts the login flow. loginSuccess writes the user
 * into the CommConfig singleton and Constants.LOGINUSER_ID, saves the user and its token through
 * CommonUtils, and then turns on push through the current PushSDKManager SDK. UnLogin hands an
 * activity to the CommunitySDKImpl login and passes its callbacks on to the caller.
 */
package com.umeng.comm.core.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.sdkmanager.PushSDKManager;

/**
 * 登录帮助类
 *
 */
public final class LoginHelper {

    /**
     * 登录成功
     */
    public static void loginSuccess(Context context,CommUser loginedUser, Source source) {
        // 设置当前用户
        CommConfig.getConfig().loginedUser = loginedUser;
        // The config field is assigned before this check, so only the id copy depends on the user
        // being non-null.
        if (loginedUser != null) {
            Constants.LOGINUSER_ID = loginedUser.id;
        }
    
        // 设置登录方式
        CommConfig.getConfig().loginedUser.source = source;
    
        // 保存登录用户信息
        CommonUtils.saveLoginUserInfo(context,loginedUser);
    
        // Push is enabled only after the user and token have been saved, so it is the last step of
        // a login.
        CommonUtils.saveUserTokenAndAppKey(context, loginedUser.token);
        
        // 登录后需要开启推送
        getPushImpl().enable(context);
    }

    /**
     * 
     * @param activity 登录跳转的来源页面
     * @param listener
     */
    public static void UnLogin(Activity activity ,final LoginListener listener) {
        // 发起登录，并把回调转发给listener
        CommunitySDKImpl.getInstance().login(activity, new LoginListener() {

            // Each callback from the SDK login is passed unchanged to the caller's listener, which
            // is dereferenced here, so listener must be non-null.
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                listener.onComplete(stCode, userInfo);
            }
        });
    }
    
    /**
     * 获取推送的实现类
     * 
     * @return
     */
    private static Pushable getPushImpl() {
        // The push implementation is looked up on each call rather than cached, so a change of
        // current SDK in PushSDKManager is picked up.
        return PushSDKManager.getInstance().getCurrentSDK();
    }
}
