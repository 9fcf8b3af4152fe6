/*
 * Topic operations built on NetRequest: listing topics, following and unfollowing one, listing a
 * user's followed topics, and a blocking keyword search. All but the search run asynchronously
 * through fetch and report to the given listener; the search uses fetchSync and returns the parsed
 * topic list directly.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.NetRequest;
import com.umeng.comm.core.nets.NetRequest.HttpMethod;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.TopicListRequest;
import com.umeng.comm.core.nets.responses.TopicResponse;

import java.util.List;

class TopicFetcher implements com.umeng.comm.core.TopicAPI {

    // /////////////////////////////////////////////// Topic ///////////////////////////////////////////////////////
    @Override
    public void fetchTopics(Listeners.FetchListener<TopicResponse> listener) {
        TopicListRequest request = new TopicListRequest(listener);
        // Page size comes from the shared Constants.COUNT, as it does in fetchFollowedTopics.
        request.putParam("count", Constants.COUNT);
        request.fetch(TopicResponse.class);
    }

    @Override
    public void followTopic(Topic topic, Listeners.SimpleFetchListener<Response> listener) {
        // Follow and unfollow share the v1/topic/focus path; only the HTTP method, POST here and
        // DELETE below, tells them apart.
        NetRequest<Response> request = new NetRequest<Response>(HttpMethod.POST,
                "v1/topic/focus", listener);
        request.putParam("topic_id", topic.id);
        request.fetch(Response.class);
    }

    @Override
    public void cancelFollowTopic(Topic topic, Listeners.SimpleFetchListener<Response> listener) {
        NetRequest<Response> request = new NetRequest<Response>(HttpMethod.DELETE,
                "v1/topic/focus", listener);
        request.putParam("topic_id", topic.id);
        request.fetch(Response.class);
    }

    @Override
    public void fetchFollowedTopics(String userId, Listeners.FetchListener<TopicResponse> listener) {
        NetRequest<TopicResponse> request = new NetRequest<TopicResponse>("v1/user/topics", listener);
        request.putParam("fuid", userId);
        request.putParam("count", Constants.COUNT);
        // Only this request turns caching on; NetRequest just stores the flag for whatever reads
        // isCacheEnabled.
        request.setCacheEnabled(true);
        request.fetch(TopicResponse.class);
    }
    
    @Override
	public List<Topic> searchTopicSync(String query) {
    	// Built without a listener, so notifyStart and notifyComplete have nothing to call;
    	// fetchSync runs HttpRequestTask.fetchResponse on the calling thread and returns its
    	// result.
    	NetRequest<TopicResponse> request = new NetRequest<TopicResponse>("v1/topic/search");
    	request.putParam("keywords", query);
    	TopicResponse response = request.fetchSync(TopicResponse.class);
		return response.result;
	}
}
