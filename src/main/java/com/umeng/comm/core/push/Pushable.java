package com.umeng.comm.core.push;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;

/**
 * 推送SDK的接口, 由具体的推送实现, 通过 PushSDKManager 管理
 */
public interface Pushable {

    /**
     * 开启推送
     */
    public void enable(Context context);

    /**
     * 关闭推送
     */
    public void disable();

    /**
     * 推送是否已开启
     */
    public boolean isEnabled();

    /**
     * 为当前登录的用户设置推送别名
     */
    public void setUserAlias(CommUser user);
}
