package com.umeng.comm.core.login;

import android.content.Context;

/**
 * 
 * 由接入SDK的应用提供登录支持的接口
 * 
 */
public interface Loginable {
    /**
     * 开始登录
     * 
     * @param listener
     *            结果回调
     */
    public void login(Context context, LoginListener listener);

    /**
     * 退出登录
     */
    public void logout(Context context, LoginListener listener);

    /**
     * 验证是否已经登录，以便在登录前，执行相关操作之前判断是否需要提示用户登录
     */
    public boolean isLogined(Context context);
}
