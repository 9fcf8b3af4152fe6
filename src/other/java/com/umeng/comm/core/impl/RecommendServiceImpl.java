/*
 * Recommendation lookups, each one asynchronous request to a single server path, with the listener
 * receiving the parsed response. Users, feeds and topics are recommended without any parameters,
 * while active users are looked up per topic by sending topic_id. None of these requests sets a
 * page size.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.RecommendService;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

public class RecommendServiceImpl implements RecommendService {
	@Override
	public void fetchRecommendedUsers(
			Listeners.FetchListener<UsersResponse> listener) {
		// Sends no parameters; the server picks the users to recommend.
		Request<UsersResponse> request = new Request<UsersResponse>("v2/user/recommended_user", listener);
		request.performAsync(UsersResponse.class);
	}

	@Override
	public void fetchRecommendedFeeds(Listeners.FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>("v2/user/recommended_feed", listener);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchRecommendedTopics(Listeners.FetchListener<TopicResponse> listener) {
		Request<TopicResponse> request = new Request<TopicResponse>("v2/user/recommended_topic", listener);
		request.performAsync(TopicResponse.class);
	}

	@Override
	public void fetchActiveUsers(String topicId, Listeners.FetchListener<UsersResponse> listener) {
		// Same response type as fetchRecommendedUsers, but on the topic path and narrowed by
		// topic_id.
		Request<UsersResponse> request = new Request<UsersResponse>("v2/topic/recommended_user", listener);
		request.addBodyParams("topic_id", topicId);
		request.performAsync(UsersResponse.class);
	}
}
