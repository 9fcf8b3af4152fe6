/*
 * Sends like and unlike for a feed through one request on v1/feed/like, told apart only by HTTP
 * method: POST adds a like and DELETE removes one.
 */
package com.umeng.comm.core.impl;

import android.text.TextUtils;

import com.umeng.comm.core.LikeApi;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.responses.SimpleResponse;

public class LikeApiImpl implements LikeApi {

    @Override
    public void postLike(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        // No like id exists before liking, so an empty one is passed and never sent.
        sendLikeRequest(feedId, "", HttpType.POST, listener);
    }

    @Override
    public void postUnLike(String feedId, String likeId,
            SimpleFetchListener<SimpleResponse> listener) {
        sendLikeRequest(feedId, likeId, HttpType.DELETE, listener);
    }

    /**
     * 点赞或者取消赞
     * 
     * @param feedId
     * @param likeId
     * @param httpType
     * @param listener
     */
    private void sendLikeRequest(final String feedId, final String likeId,
            HttpType httpType, SimpleFetchListener<SimpleResponse> listener) {
        Request<SimpleResponse> likeRequest = new Request<SimpleResponse>(httpType,
                "v1/feed/like", listener);
        // like_id is added only for DELETE with a non-empty id. For example, postUnLike with an
        // empty likeId sends only feed_id.
        if (httpType == HttpType.DELETE && !TextUtils.isEmpty(likeId)) {
            likeRequest.putParam("like_id", likeId);
        }
        likeRequest.putParam("feed_id", feedId);
        likeRequest.execute(SimpleResponse.class);
    }

}
