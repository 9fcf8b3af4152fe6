/*
 * Hands out the single SDK object, making sure its one-time setup has run before the caller uses
 * it.
 */
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

/**
 * 工具类
 */
public final class CommunityFactory {

    /**
     * 获取SDK实例并初始化SDK相关数据
     * 
     * @param context
     */
	public static CommunitySDK getCommSDK(Context context){
        CommunitySDKImpl instance = CommunitySDKImpl.getInstance();
        instance.initSDK(context);
        return instance;
    }
}
