/*
 * Likes and unlikes a feed by its id and fetches likes from the v2/user/likes/received path. Each
 * call builds one async request, so results reach the caller only through the listener. postLike
 * and postUnLike share sendLike and differ only in HTTP method.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.LikeAPI;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

public class LikeImpl implements LikeAPI {

  	@Override
	public void postLike(String feedId, SimpleFetchListener<SimpleResponse> listener) {
	    sendLike(feedId, HttpType.POST, listener);
	}

	@Override
	public void postUnLike(String feedId, SimpleFetchListener<SimpleResponse> listener) {
	    sendLike(feedId, HttpType.DELETE, listener);
	}
	
	/**
	 * Like and unlike share one path; POST adds the like and DELETE removes it.
	 */
	private void sendLike(String feedId, HttpType httpType, SimpleFetchListener<SimpleResponse> listener) {
	    final Request request = new Request<Void>(httpType, "v2/feed/like", listener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(SimpleResponse.class);
	}
    @Override
    public void fetchUserLikes(int startTime, SimpleFetchListener<LikesResponse> listener) {
        // Unlike sendLike, this uses GET and sends start and count, so it reads likes rather than
        // changing one. For example, a startTime of -5 is sent as start 0.
        final Request request = new Request<Void>(HttpType.GET, "v2/user/likes/received", listener);
        // 如果[start]小于0时，置为0
        if (startTime < 0) {
            startTime = 0;
        }
        request.addBodyParams("start", startTime);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(LikesResponse.class);
    }
}
