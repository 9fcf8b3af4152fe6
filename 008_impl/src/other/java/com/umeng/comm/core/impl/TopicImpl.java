/*
 * Turns topic operations into asynchronous requests: listing topics, following and unfollowing one
 * topic, and listing the topics a user follows. Follow and unfollow share one endpoint and one
 * body, and differ only in the HTTP method: POST adds the follow and DELETE removes it.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.TopicResponse;

class TopicImpl implements com.umeng.comm.core.TopicAPI {

	@Override
	public void fetchTopics(FetchListener<TopicResponse> listener) {
		new com.umeng.comm.core.nets.requests.TopicsRequest(listener).performAsync(TopicResponse.class);
	}

	@Override
	public void followTopic(Topic topic, SimpleFetchListener<Response> listener) {
		Request request = new Request<Object>(HttpType.POST, "v2/topic/focus", listener);
		// Reads topic.id directly, so the topic argument must not be null.
		request.addBodyParams("topic_id", topic.id);
		request.performAsync(Response.class);
	}

	@Override
	public void cancelFollowTopic(Topic topic, SimpleFetchListener<Response> listener) {
		Request request = new Request<Object>(HttpType.DELETE, "v2/topic/focus", listener);
		request.addBodyParams("topic_id", topic.id);
		request.performAsync(Response.class);
	}

	@Override
	public void fetchFollowedTopics(String uid, FetchListener<TopicResponse> listener) {

		final Request request = new Request<Object>("v2/user/topics", listener);
		// The user whose followed topics are listed is sent as "fuid", with the shared page size
		// as "count".
		request.addBodyParams("fuid", uid);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(TopicResponse.class);
	}
}
