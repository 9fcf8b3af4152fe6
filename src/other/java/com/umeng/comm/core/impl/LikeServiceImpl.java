/*
 * Feed like calls. postLike and postUnLike share sendLikeRequest and differ only in HTTP method,
 * POST to like and DELETE to unlike, on the same path with the feed id. The two fetch methods page
 * through likes that were sent, using GET with start and Constants.COUNT. fetchTheUserLikes adds
 * fuid to choose another user, while fetchUserLikes leaves it out.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.LikeService;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

public class LikeServiceImpl implements LikeService {


	@Override
	public void postLike(String feedId,
			Listeners.SimpleFetchListener<SimpleResponse> listener) {
		sendLikeRequest(feedId, Request.HttpType.POST, listener);
	}

	@Override
	public void postUnLike(String feedId,
			Listeners.SimpleFetchListener<SimpleResponse> listener) {
		sendLikeRequest(feedId, Request.HttpType.DELETE, listener);
	}

	/**
	 * 
	 * @param requestType 使用Post 执行like， 使用delete执行unlike
	 */
	private void sendLikeRequest(String feedId, Request.HttpType requestType,
			Listeners.SimpleFetchListener<SimpleResponse> listener) {
		// The method passed in decides the action: POST sets a like and DELETE removes it, both on
		// "v2/feed/like".
		Request<SimpleResponse> request = new Request<SimpleResponse>(requestType, "v2/feed/like",
				listener);
		request.addBodyParams("feed_id", feedId);
		request.performAsync(SimpleResponse.class);
	}

	@Override
	public void fetchUserLikes(int pageNumber,
			Listeners.SimpleFetchListener<LikesResponse> listener) {
		Request<LikesResponse> request = new Request<LikesResponse>(Request.HttpType.GET, "/v2/user/likes/sent", listener);
		// pageNumber is sent unchanged as start.
		request.addBodyParams("start", pageNumber);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(LikesResponse.class);
	}

	@Override
	public void fetchTheUserLikes(String userId, int pageNumber,
			Listeners.SimpleFetchListener<LikesResponse> listener) {
		Request<LikesResponse> request = new Request<LikesResponse>(Request.HttpType.GET, "/v2/user/likes/sent", listener);
		// fuid picks whose likes are listed; otherwise this matches fetchUserLikes.
		request.addBodyParams("fuid", userId);
		request.addBodyParams("start", pageNumber);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(LikesResponse.class);
	}
}
