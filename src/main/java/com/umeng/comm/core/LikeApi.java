package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 用户点赞的相关接口
 */
public interface LikeApi {

    /**
     * 对某条内容进行点赞
     * 
     * @param id 内容ID
     * @param listener 网络请求返回后的回调函数
     */
    public void postLike(String id, Listeners.SimpleFetchListener<SimpleResponse> listener);
    
    /**
     * 对某条内容进行取消赞
     * 
     * @param feedId 内容ID
     * @param likeId 点赞的ID
     * @param listener 网络请求返回后的回调函数
     */
    public void postUnLike(String feedId, String likeId, Listeners.SimpleFetchListener<SimpleResponse> listener);
    
    
}
