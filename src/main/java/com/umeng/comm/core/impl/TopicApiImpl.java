/*
 * Handles topic requests: listing all topics, following or unfollowing one, and listing the topics
 * a given user follows. List calls send Constants.COUNT as the page size. Follow and unfollow
 * share v1/topic/focus and differ only by POST versus DELETE.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.TopicApi;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.feed.TopicListRequest;
import com.umeng.comm.core.nets.responses.TopicResponse;

/**
 * 话题相关的Api实现
 */
class TopicApiImpl implements TopicApi {
	
    /**
     * 获取服务器端所有的话题列表
     * 
     * @param listener
     */
	public void fetchTopics(final FetchListener<TopicResponse> listener) {
	    // The full listing uses its own request type rather than a path on the generic Request.
	    TopicListRequest request = new TopicListRequest(listener);
	    request.putParam("count", Constants.COUNT);
	    request.execute(TopicResponse.class);
	}

    /**
     * [Method] POST [URL] v1/topic/focus [Params] *topic_id:即将关注的话题id;
     * @param topic
     * @param listener
     */
    public void followTopic(Topic topic, SimpleFetchListener<Response> listener) {
        Request<Response> request = new Request<Response>(HttpType.POST, "v1/topic/focus", listener);
        // topic must not be null; only its id is sent.
        request.putParam("topic_id", topic.id);
        request.execute(Response.class);
    }

    /**
     * [Method] DELETE [URL] v1/topic/focus [Params] *topic_id: 即将取消关注的话题id
     * 
     * @param topic
     * @param listener
     */
    public void cancelFollowTopic(Topic topic, SimpleFetchListener<Response> listener) {
        Request<Response> request = new Request<Response>(HttpType.DELETE, "v1/topic/focus", listener);
        request.putParam("topic_id", topic.id);
        request.execute(Response.class);
    }

    /**
     * 获取对应用户所关注的话题列表 [URL] v1/user/topics [Params] *fuid:对应用户的id;
     * *count:每页记录数量;
     * 
     * @param uid
     */
    public void fetchFollowedTopics(String uid, FetchListener<TopicResponse> listener) {
        Request<TopicResponse> request = new Request<TopicResponse>(
                "v1/user/topics", listener);
        // fuid is the user whose followed topics are listed, passed through as given.
        request.putParam("fuid", uid);
        request.putParam("count", Constants.COUNT);
        request.execute(TopicResponse.class);
    }
}
