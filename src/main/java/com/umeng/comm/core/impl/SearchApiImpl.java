/*
 * Runs the three searches through one helper. Each call differs only in response type and server
 * path, with the keyword string as the single parameter.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.SearchApi;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

public class SearchApiImpl implements SearchApi {
	
    private <T extends Response> void doSearch(Class<T> responseClz,String url,String keywords,SimpleFetchListener<T> listener){
        // Built with the path alone. The listener is attached afterwards with setListener, before
        // execute, so the result has somewhere to go.
        Request<T> request = new Request<T>(url);
        // keywords go out url-encoded; null or empty values are not checked here.
        request.putParam("keywords", keywords);
        request.setListener(listener);
        request.execute(responseClz);
    }
    
	@Override
	public void searchFeed(String keywords,
			SimpleFetchListener<FeedsResponse> listener) {
        doSearch(FeedsResponse.class, "v1/feed/search", keywords, listener);
	}

	@Override
	public void searchTopic(String keywords,
			SimpleFetchListener<TopicResponse> listener) {
        doSearch(TopicResponse.class, "v1/topic/search", keywords, listener);
	}

	@Override
	public void searchUser(String keywords,
			SimpleFetchListener<UsersResponse> listener) {
        doSearch(UsersResponse.class, "v1/user/search", keywords, listener);
	}


}
