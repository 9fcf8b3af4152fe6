/*
 * Builds and sends the HTTP requests that post, delete and report comments. Each method creates a
 * Request with an HTTP method, a path and the caller's listener, adds parameters, and calls
 * execute with the response class to parse into. The outcome reaches the listener given to
 * Request; nothing is returned.
 */
package com.umeng.comm.core.impl;

import android.text.TextUtils;

import com.umeng.comm.core.CommentApi;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.constants.HttpProtocol;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 评论相关的Api实现
 */
public class CommentApiImpl implements CommentApi {

    /**
     * [Method] POST [URL] v1/feed/comment [Params] *feed_id, *content, reply_uid:被回复的用户id
     */
    @Override
    public void postComment(Comment comment, FetchListener<SimpleResponse> listener) {
        Request<SimpleResponse> request = new Request<SimpleResponse>(HttpType.POST,
                HttpProtocol.FEED_COMMENT, listener);
        // feed_id and content are always sent, even when empty.
        request.putParam(HttpProtocol.FEED_ID_KEY, comment.feedId);
        request.putParam(HttpProtocol.CONTENT_KEY, comment.text);
        // 回复某个用户时才发送reply_uid
        if (comment.replyUser != null && !TextUtils.isEmpty(comment.replyUser.id)) {
            request.putParam(HttpProtocol.REPLY_UID_KEY, comment.replyUser.id);
        }
        request.execute(SimpleResponse.class);
    }

    /**
     * [Method] DELETE [URL] v1/feed/comment [Params] *feed_id, *cid:评论的id
     */
    @Override
    public void deleteComment(String feedId, String commentId, CommListener listener) {
        // Uses the same path as postComment; the DELETE method and the cid parameter tell the two
        // apart.
        Request<Response> request = new Request<Response>(HttpType.DELETE,
                HttpProtocol.FEED_COMMENT, listener);
        request.putParam(HttpProtocol.FEED_ID_KEY, feedId);
        request.putParam(HttpProtocol.CID_KEY, commentId);
        request.execute(Response.class);
    }

    /**
     * [Method] POST [URL] v1/spammer/comment [Params] *cid:评论的id
     */
    @Override
    public void spamComment(String commentId, CommListener listener) {
        // The path is a literal here rather than an HttpProtocol constant.
        Request<Response> request = new Request<Response>(HttpType.POST, "v1/spammer/comment",
                listener);
        request.putParam(HttpProtocol.CID_KEY, commentId);
        request.execute(Response.class);
    }

}
