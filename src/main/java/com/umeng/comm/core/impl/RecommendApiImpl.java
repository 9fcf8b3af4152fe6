/*
 * Fetches recommendations from the server. Recommended users, feeds and topics take no parameters,
 * while active users are fetched per topic. Each method builds one request for its path and
 * response type and leaves the result to the listener.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.RecommendApi;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * 推荐模块相关的Api实现
 */
public class RecommendApiImpl implements RecommendApi {

    @Override
    public void fetchRecommendedUsers(FetchListener<UsersResponse> listener) {
        Request<UsersResponse> request = new Request<UsersResponse>(
                "v1/user/recommended_user", listener);
        request.execute(UsersResponse.class);
    }

    @Override
    public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener) {
        Request<FeedsResponse> request = new Request<FeedsResponse>(
                "v1/user/recommended_feed", listener);
        request.execute(FeedsResponse.class);
    }

    @Override
    public void fetchRecommendedTopics(FetchListener<TopicResponse> listener) {
        Request<TopicResponse> request = new Request<TopicResponse>("v1/user/recommended_topic", listener);
        request.execute(TopicResponse.class);
    }

    /**
     * 获取话题下的活跃用户
     */
    @Override
    public void fetchActiveUsers(String topicId, FetchListener<UsersResponse> listener) {
        Request<UsersResponse> request = new Request<UsersResponse>(
                "v1/topic/recommended_user", listener);
        // topic_id selects which topic's active users are returned. It is the only parameter this
        // class sends.
        request.putParam("topic_id", topicId);
        request.execute(UsersResponse.class);
    }

}
