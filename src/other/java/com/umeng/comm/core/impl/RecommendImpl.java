/*
 * Fetches recommended users, feeds and topics, and the active users of one topic, each as an
 * asynchronous request parsed into the matching response class. The three general recommendations
 * send no body parameters, and only the topic variant adds "topic_id".
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

public class RecommendImpl implements com.umeng.comm.core.RecommendAPI {

	@Override
	public void fetchRecommendedUsers(FetchListener<UsersResponse> listener) {
		final Request request = new Request<Object>("v2/user/recommended_user", listener);
        request.performAsync(UsersResponse.class);
	}
	
	@Override
	public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener) {
		final Request request = new Request<Object>("v2/user/recommended_feed", listener);
		request.performAsync(FeedsResponse.class);
	}
	
	@Override
	public void fetchRecommendedTopics(FetchListener<TopicResponse> listener) {
		final Request request = new Request<Object>("v2/user/recommended_topic", listener);
		request.performAsync(TopicResponse.class);
	}

	@Override
	public void fetchActiveUsers(String topicId, FetchListener<UsersResponse> listener) {
		// Uses the same response type as fetchRecommendedUsers, but scoped to the topic whose id
		// is sent.
		final Request request = new Request<Object>("v2/topic/recommended_user", listener);
		request.addBodyParams("topic_id", topicId);
		request.performAsync(UsersResponse.class);
	}

}
