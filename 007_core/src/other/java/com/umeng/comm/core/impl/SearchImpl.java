/*
 * Sends keyword searches for feeds, topics and users, plus a query for feeds near a location, to
 * the server as asynchronous requests. The three keyword searches share one helper. It builds a
 * request for the chosen endpoint, puts the search text in the body and attaches the caller's
 * listener. Results reach only that listener, parsed into the response class each public method
 * chooses.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.SearchAPI;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * 搜索接口实现.
 */
public class SearchImpl implements SearchAPI {

    @Override
    public void searchFeed(String text, Listeners.SimpleFetchListener<FeedsResponse> listener) {
        performSearch(FeedsResponse.class, "v2/feed/search", text, listener);
    }


    @Override
    public void searchTopic(String text, Listeners.SimpleFetchListener<TopicResponse> listener) {
        performSearch(TopicResponse.class, "v2/topic/search", text, listener);
    }

    @Override
    public void searchUser(String text, Listeners.SimpleFetchListener<UsersResponse> listener) {
        performSearch(UsersResponse.class, "v2/user/search", text, listener);
    }


    /**
     * The type parameter ties the listener to the class given to performAsync, so they cannot
     * disagree; searching topics for "abc" parses a TopicResponse and hands it to a TopicResponse
     * listener.
     */
    private <T extends Response> void performSearch(Class<T> clazz, String url, String text,
            Listeners.SimpleFetchListener<T> listener) {
        Request request = new Request(url);
        // Every keyword search sends its text under the same keywords parameter; only the endpoint
        // and the response class differ.
        request.addBodyParams("keywords", text);
        request.setRequestListener(listener);
        request.performAsync(clazz);
    }


    @Override
    public void searchFeedNearby(float lng, float lat,
            final Listeners.FetchListener<FeedsResponse> listener) {
        // Unlike the keyword searches, the listener goes to the constructor and the page size
        // comes from the shared count constant. The coordinates are sent as the floats passed in.
        Request request = new Request("v2/feed/nearby", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("lng", lng);
        request.addBodyParams("lat", lat);
        request.performAsync(FeedsResponse.class);
    }
}
