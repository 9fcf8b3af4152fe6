/*
 * Finishes a successful login: the user, tagged with its source, becomes the global logged-in user
 * in CommConfig and is persisted, its token and appkey are saved for later comparison, and the
 * current push implementation is enabled and given the user as alias.
 */
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.sdkmanager.PushSDKManager;

/**
 * 登录后回调信息
 */
public final class LoginHelper {

    /**
     *
     * @param context
     * @param loginedUser 当前登录的用户信息
     * @param source 账号来源
     */
    public static void loginSuccess(Context context, CommUser loginedUser, Source source) {
        // 将用户的帐号信息和账号来源传到CommConfig中的CommUser的对象
        CommConfig.getConfig().loginedUser = loginedUser;
        // Source is set on the same object saved next, so the stored source matches the argument.
        CommConfig.getConfig().loginedUser.source = source;
        CommonUtils.saveLoginUserInfo(context, loginedUser);
        CommonUtils.saveUserTokenAndAppKey(context, loginedUser.token);
        //启用当前的推送实现
        getPushImpl().enable(context);
        //为推送设置当前用户的别名
        getPushImpl().setUserAlias(loginedUser);

    }

    private static Pushable getPushImpl() {
        return PushSDKManager.getInstance().getCurrentSDK();
    }

}
