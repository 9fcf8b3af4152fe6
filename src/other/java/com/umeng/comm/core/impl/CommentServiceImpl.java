package com.umeng.comm.core.impl;

import com.umeng.comm.core.CommentService;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.PostCommentRequest;
import com.umeng.comm.core.nets.requests.PostCommentResultRequest;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 评论接口实现
 * 
 */

public class CommentServiceImpl implements CommentService {

	/**
	 * Comment operations: each method builds one request and sends it with performAsync, so
	 * results come back through the listener it was given. Posting uses dedicated request classes
	 * that carry the whole Comment. Delete, spam and like use the generic Request with an HTTP
	 * method, a path and form parameters. Liking toggles on the current comment.liked flag.
	 */
	@Override
	public void postComment(Comment comment,
			Listeners.FetchListener<SimpleResponse> listener) {
		PostCommentRequest request = createPostCommentRequest(comment);
		request.setRequestListener(listener);
		request.performAsync(SimpleResponse.class);
	}

	@Override
	public void postCommentforResult(Comment comment,
			Listeners.FetchListener<PostCommentResponse> listener) {
		// Unlike postComment, this request's reply is parsed as PostCommentResponse, so the
		// listener gets the posting result.
		PostCommentResultRequest request = new PostCommentResultRequest();
		request.setComment(comment);
		request.setRequestListener(listener);
		request.performAsync(PostCommentResponse.class);
	}

	@Override
	public void deleteComment(String feedId, String commentId,
			Listeners.CommListener listener) {
		// The server needs both the feed id and the comment id to delete a comment.
		Request<Response> request = new Request<Response>(Request.HttpType.DELETE,
				"v2/feed/comment", listener);
		request.addBodyParams("feed_id", feedId);
		request.addBodyParams("comment_id", commentId);
		request.performAsync(Response.class);
	}

	@Override
	public void spamComment(String commentId, Listeners.CommListener listener) {
		Request<Response> request = new Request<Response>(Request.HttpType.POST,
				"v2/spammer/comment", listener);
		request.addBodyParams("target_id", commentId);
		request.performAsync(Response.class);
	}

	@Override
	public void likeComment(Comment comment,
			Listeners.FetchListener<SimpleResponse> listener) {
		// 未喜欢，进行post动作, 否则进行delete动作
		if (!comment.liked) {
			Request<SimpleResponse> request = new Request<SimpleResponse>(Request.HttpType.POST,
					"v2/feed/comment/like", listener);
			request.addBodyParams("comment_id", comment.id);
			request.performAsync(SimpleResponse.class);
		} else {
			Request<SimpleResponse> request = new Request<SimpleResponse>(Request.HttpType.DELETE,
					"v2/feed/comment/like", listener);
			request.addBodyParams("comment_id", comment.id);
			request.performAsync(SimpleResponse.class);
		}
	}

	/**
	 * 创建一个post comment的Request接口
	 */
	private PostCommentRequest createPostCommentRequest(Comment comment) {
		PostCommentRequest request = new PostCommentRequest();
		request.setComment(comment);
		return request;
	}

}
