/*
 * Makes the topic-related server calls: listing topics and categories, listing the topics in one
 * category, following and unfollowing a topic, listing a user's followed topics and loading one
 * topic. Each method builds a single request, adds its body parameters and starts it
 * asynchronously. Results reach only the listener passed in, and no state is kept between calls.
 * Follow and unfollow use the same endpoint and the same topic_id parameter; only the HTTP method
 * differs.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.TopicAPI;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.CategoryRequest;
import com.umeng.comm.core.nets.requests.CategoryTopicsRequest;
import com.umeng.comm.core.nets.requests.TopicsRequest;
import com.umeng.comm.core.nets.responses.CategoryResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;

/**
 * Package-private, so code outside this package can reach it only through the TopicAPI interface.
 */
class TopicImpl implements TopicAPI {

    @Override
    public void fetchTopics(Listeners.FetchListener<TopicResponse> listener) {
        // The request subclass supplies the endpoint itself, so no parameters are added here.
        Request request = new TopicsRequest(listener);
        request.performAsync(TopicResponse.class);

    }

    @Override
    public void fetchCategory(Listeners.FetchListener<CategoryResponse> listener) {
        CategoryRequest request = new CategoryRequest(listener);
        request.performAsync(CategoryResponse.class);
    }

    /**
     * The listener comes first and the category id second, unlike the other methods here. The id
     * goes into the body after the request object is built, before performAsync sends it.
     */
    @Override
    public void fetchCategoryTopics(Listeners.FetchListener<TopicResponse> response, String cateId) {
        CategoryTopicsRequest request = new CategoryTopicsRequest(response);
        request.addBodyParams("category_id", cateId);
        request.performAsync(TopicResponse.class);
    }

    @Override
    public void followTopic(Topic topic, Listeners.SimpleFetchListener<Response> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/topic/focus",
                listener);
        // The id is read straight from the topic, so a null topic throws here before any request
        // is made.
        request.addBodyParams("topic_id", topic.id);
        request.performAsync(Response.class);

    }

    @Override
    public void cancelFollowTopic(Topic topic, Listeners.SimpleFetchListener<Response> listener) {
        // DELETE on the focus endpoint removes the follow that the POST in followTopic creates.
        Request request = new Request(Request.HttpType.DELETE, "v2/topic/focus",
                listener);
        request.addBodyParams("topic_id", topic.id);
        request.performAsync(Response.class);
    }

    @Override
    public void fetchFollowedTopics(String fetchUid,
            Listeners.FetchListener<TopicResponse> listener) {
        Request request = new Request("v2/user/topics", listener);
        // The user whose followed topics are listed is sent as fuid, and the page size comes from
        // the shared count constant.
        request.addBodyParams("fuid", fetchUid);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(TopicResponse.class);
    }

    @Override
    public void fetchTopicWithId(String topicId, Listeners.FetchListener<TopicItemResponse> callback) {
        // The topic id is sent as a body parameter, not appended to the path, along with the
        // shared count constant.
        Request request = new Request("v2/topic/", callback);
        request.addBodyParams("topic_id", topicId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(TopicItemResponse.class);
    }
}
