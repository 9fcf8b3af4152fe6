/*
 * Sends keyword searches for feeds, topics and users, plus a nearby-feed query, as asynchronous
 * requests. The three keyword searches share searchRequest. They differ only in the endpoint path
 * and in the response class the result is parsed into, and the listener receives that typed
 * result.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

public class SearchImpl implements com.umeng.comm.core.SearchAPI {

	@Override
	public void searchFeed(String keyword, SimpleFetchListener<FeedsResponse> listener) {
		searchRequest(FeedsResponse.class, "v2/feed/search", keyword, listener);
	}

	@Override
	public void searchTopic(String keyword, SimpleFetchListener<TopicResponse> listener) {
		searchRequest(TopicResponse.class, "v2/topic/search", keyword, listener);
	}

	@Override
	public void searchUser(String keyword, SimpleFetchListener<UsersResponse> listener) {
		searchRequest(UsersResponse.class, "v2/user/search", keyword, listener);
	}
	
	/**
	 * Builds a request for the given path and puts the keyword under "keywords". It attaches the
	 * listener before calling performAsync, so the listener is in place when the request runs.
	 */
	private <T extends Response> void searchRequest(Class<T> responseType, String url, String keyword,
			SimpleFetchListener<T> listener) {
		Request request = new Request<Void>(url);
		request.addBodyParams("keywords", keyword);
		request.setRequestListener(listener);
		request.performAsync(responseType);
	}

    @Override
    public void searchFeedNearby(float longitude, float latitude,
            FetchListener<FeedsResponse> listener) {
        // The coordinates go in as floats under "lng" and "lat", alongside the shared page size.
        Request request = new Request<Object>("v2/feed/nearby", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("lng", longitude);
        request.addBodyParams("lat", latitude);
        request.performAsync(FeedsResponse.class);
    }

}
