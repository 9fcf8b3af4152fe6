package com.umeng.comm.core;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.TopicResponse;

/**
 * 话题相关的API
 * 
 */
public interface TopicApi {
    /**
     * 获取热门话题
     * 
     * @param listener
     */
    public void fetchTopics(Listeners.FetchListener<TopicResponse> listener);

    /**
     * 获取用户关注的话题
     * 
     * @param uid 用户的id
     * @param listener
     */
    public void fetchFollowedTopics(String uid, Listeners.FetchListener<TopicResponse> listener);

    /**
     * 关注话题
     * 
     * @param topic 要关注的话题
     * @param listener
     */
    public void followTopic(Topic topic, Listeners.SimpleFetchListener<Response> listener);

    /**
     * 取消关注话题
     * 
     * @param topic 要取消关注的话题
     * @param listener
     */
    public void cancelFollowTopic(Topic topic, Listeners.SimpleFetchListener<Response> listener);
}
