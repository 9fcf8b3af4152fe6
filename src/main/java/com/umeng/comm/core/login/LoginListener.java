package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

/**
 * 登录或退出登录的监听器
 * 
 */
public interface LoginListener {
    /**
     * 登录或退出登录开始时的回调
     * 
     */
    public void onStart();

    /**
     * 登录或退出登录结束时的回调
     */
    public void onComplete(int errCode, CommUser user);
}
