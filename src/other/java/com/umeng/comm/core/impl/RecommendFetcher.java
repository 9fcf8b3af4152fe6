/*
 * Fetches recommended users, feeds and topics, plus a topic's active users, each as an
 * asynchronous GET NetRequest on a fixed path appended to the base url. fetch stores the response
 * class and hands the request to HttpRequestTask, which reports back through the caller's
 * listener.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.RecommendAPI;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.NetRequest;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

public class RecommendFetcher implements RecommendAPI {

    @Override
    public void fetchRecommendedUsers(Listeners.FetchListener<UsersResponse> listener) {
        NetRequest<UsersResponse> request = new NetRequest<UsersResponse>("v1/user/recommended_user",
                listener);
        request.fetch(UsersResponse.class);
    }

    @Override
    public void fetchRecommendedFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        NetRequest<FeedsResponse> request = new NetRequest<FeedsResponse>(
                "v1/user/recommended_feed", listener);
        request.fetch(FeedsResponse.class);
    }

    @Override
    public void fetchRecommendedTopics(Listeners.FetchListener<TopicResponse> listener) {
        NetRequest<TopicResponse> request = new NetRequest<TopicResponse>(
                "v1/user/recommended_topic", listener);
        request.fetch(TopicResponse.class);
    }

    @Override
    public void fetchActiveUsers(String topicId, Listeners.FetchListener<UsersResponse> listener) {
        NetRequest<UsersResponse> request = new NetRequest<UsersResponse>(
                "v1/topic/recommended_user", listener);
        // The only request here that carries its own parameter; because it is a GET, getUrl puts
        // topic_id into the query string.
        request.putParam("topic_id", topicId);
        request.fetch(UsersResponse.class);
    }
}
