package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.Response;

/**
 * 社区SDK的顶层接口。通过{@linkplain #initSDK(Context)}初始化SDK
 */
public interface CommunitySDK extends CommentApi, FeedApi, LikeApi, LocationApi, RecommendApi,
        SearchApi, TopicApi, UserApi, Loginable {

    /**
     * 获取配置信息实例
     * 
     * @return
     */
    public CommConfig getConfig();
    
    /**
     * 打开社区页面
     * 
     * @param cxt
     */
    public void openCommunity(Context cxt);

    /**
     * SDK的初始化方法
     * 
     */
    public void initSDK(Context context);

    /**
     *  请求下一页，url具体取值可参考[Response.nextPageUrl]
     * 
     * @param url 下一页url
     * @param responseClazz 请求的result类型
     * @param fetchListener 请求监听
     */
    public <T extends Response> void fetchNextPageData(String url, Class<T> responseClazz,
            Listeners.FetchListener<T> fetchListener);
}
