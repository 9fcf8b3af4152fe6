package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * 推荐相关的API
 */
public interface RecommendApi {

    /**
     * 获取推荐的微薄
     * 
     * @param listener
     */
    public void fetchRecommendedFeeds(Listeners.FetchListener<FeedsResponse> listener);

    /**
     * 获取推荐的用户
     * 
     * @param listener
     */
    public void fetchRecommendedUsers(Listeners.FetchListener<UsersResponse> listener);

    /**
     * 获取推荐的话题
     * 
     * @param listener
     */
    public void fetchRecommendedTopics(Listeners.FetchListener<TopicResponse> listener);

    /**
     * 获取话题下的活跃用户
     * 
     * @param topicId 话题id
     * @param listener
     */
    public void fetchActiveUsers(String topicId, Listeners.FetchListener<UsersResponse> listener);
}
