/*
 * Feed operations: each method builds a request for one server path, adds form parameters and
 * sends it with performAsync, so results reach the caller through its listener. Most list
 * endpoints add Constants.COUNT as the page size. Several overloads delegate to a fuller variant
 * with a default, such as null params, MULT type, null order or DESC comment order. postFeed alone
 * checks its input first; when that check fails it sends nothing and calls no listener.
 */
package com.umeng.comm.core.impl;

import android.location.Location;
import android.os.Bundle;

import com.umeng.comm.core.FeedService;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.Comment.CommentOrder;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.beans.FeedItem.FeedOrder;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.StringUtil;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.FollowedFeedsRequest;
import com.umeng.comm.core.nets.requests.ForwardFeedRequest;
import com.umeng.comm.core.nets.requests.HotFeedsRequest;
import com.umeng.comm.core.nets.requests.PostFeedRequest;
import com.umeng.comm.core.nets.requests.SpamFeedRequest;
import com.umeng.comm.core.nets.requests.TopicHotFeedsRequest;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.Log;

import java.util.List;

public class FeedServiceImpl implements FeedService {

	/**
	 * The latest feeds are exactly the followed feeds; this just delegates.
	 */
	@Override
	public void fetchLastestFeeds(Listeners.FetchListener<FeedsResponse> listener) {
		fetchMyFollowedFeeds(listener);
	}

    @Override
    public void fetchMyFollowedFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        FollowedFeedsRequest request = new FollowedFeedsRequest(listener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }


	@Override
	public void fetchHotestFeeds(Listeners.FetchListener<FeedsResponse> listener, int days, int start) {
		// days and start are passed to the server unchecked.
		HotFeedsRequest request = new HotFeedsRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		
		request.addBodyParams("days", days);
		request.addBodyParams("start", start);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchTopicHotestFeeds(String topicId,
			Listeners.FetchListener<FeedsResponse> listener, int days, int start) {
		// Same parameters as fetchHotestFeeds, plus topic_id to limit results to one topic.
		TopicHotFeedsRequest request = new TopicHotFeedsRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		
		request.addBodyParams("days", days);
		request.addBodyParams("start", start);
		request.addBodyParams("topic_id", topicId);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void postFeed(FeedItem feed,
			Listeners.SimpleFetchListener<FeedItemResponse> listener) {
		PostFeedRequest request = new PostFeedRequest(feed, listener);
		// A feed failing StringUtil.isHttpFeed is only logged, never sent, and the listener gets
		// no callback. Per the log message, images must be uploaded first.
		if (!StringUtil.isHttpFeed(feed)) {
			Log.e("!!!!!!!", "您图片上传的路径有错，请先上传图片");
		} else {
			request.performAsync(FeedItemResponse.class);
		}
	}

	@Override
	public void cancelFavoriteFeed(String feedId,
			Listeners.SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>(Request.HttpType.DELETE,
				"v2/feed/favourite", listener);
		request.addBodyParams("feed_id", feedId);
		request.performAsync(SimpleResponse.class);
	}

	@Override
	public void forward(FeedItem newFeed,
			Listeners.SimpleFetchListener<FeedItemResponse> listener) {
		ForwardFeedRequest request = new ForwardFeedRequest(listener);
		request.setFeed(newFeed);
		request.performAsync(FeedItemResponse.class);
	}

	@Override
	public void fetchFeedWithId(final String feedId, Listeners.FetchListener<FeedItemResponse> listener) {
		// Delegates with null params, so only feed_id and count are sent.
		fetchFeedWithId(feedId, null, listener);
	}
	
	@Override
	public void fetchFeedWithId(final String feedId, Bundle params,
			Listeners.FetchListener<FeedItemResponse> listener) {
		Request<FeedItemResponse> request = new Request<FeedItemResponse>("v2/feed/", listener);
		request.addBodyParams("feed_id", feedId);
		request.addBodyParams("count", Constants.COUNT);
		// Every Bundle key is copied as a body parameter. The log line uses getString, so it shows
		// null for values that are not strings even though they are sent.
		if (params != null) {
			for (String key : params.keySet()) {
				request.addBodyParams(key, params.get(key));
				Log.e("", "### 我的参数 " + key +", 参数值 : " + params.getString(key));
			}
		}
		request.performAsync(FeedItemResponse.class);
	}

	@Override
	public void deleteFeed(String feedId, Listeners.CommListener listener) {
		Request<Response> request = new Request<Response>(Request.HttpType.DELETE,
				"v2/feed/", listener);
		request.addBodyParams("feed_id", feedId);
		request.performAsync(Response.class);
	}

	@Override
	public void fetchUserTimeLine(String uid,
			Listeners.FetchListener<FeedsResponse> listener) {
		// Defaults to FEED_TYPE.MULT, which adds no type parameter.
		fetchUserTimeLine(uid, FEED_TYPE.MULT, listener);
	}

	@Override
	public void fetchUserTimeLine(String uid, FEED_TYPE feedType,
			Listeners.FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>( "v2/user/timeline", listener);
		request.addBodyParams("fuid", uid);
		request.addBodyParams("count", Constants.COUNT);
		// Both a null type and MULT send no type parameter; any other type is sent by its toString
		// name.
		if(feedType != null && feedType != FEED_TYPE.MULT) {
			request.addBodyParams("type", feedType.toString());
		}
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchTopicFeed(String topicId,
			Listeners.FetchListener<FeedsResponse> listener) {
		// Delegates with a null order, which leaves the order parameter out.
		fetchTopicFeed(topicId, null, listener);
	}
	
	@Override
	public void fetchTopicFeed(String topicId, final FeedOrder order,
			Listeners.FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>( "v2/topic/feeds",
				listener);
		request.addBodyParams("topic_id", topicId);
		request.addBodyParams("count", Constants.COUNT);
		// A null order sends no order parameter.
		if(order != null) {
			request.addBodyParams("order", order.toString());
		}
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void spammerFeed(String feedId,
			Listeners.FetchListener<SimpleResponse> listener) {
		SpamFeedRequest request = new SpamFeedRequest(feedId, listener);
		request.performAsync(SimpleResponse.class);
	}

    @Override
    public void fetchFriendsFeed(Listeners.FetchListener<FeedsResponse> listener) {
        // Reuses the followed-feeds request; only source=friends tells the two calls apart.
        FollowedFeedsRequest request = new FollowedFeedsRequest(listener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("source", "friends");
        request.performAsync(FeedsResponse.class);
    }

	@Override
	public void fetchFeedLikes(String feedId,
			Listeners.SimpleFetchListener<LikesResponse> listener) {
		Request<LikesResponse> req = new Request<LikesResponse>("v2/feed/likes", listener);
		req.addBodyParams("feed_id", feedId);
		req.performAsync(LikesResponse.class);
	}

	@Override
	public void fetchFeedCommentsByuser(String feedId, String userId,
			CommentOrder order,
			Listeners.SimpleFetchListener<CommentResponse> listener) {
		Request<CommentResponse> req = new Request<CommentResponse>("v2/feed/comments",
				listener);
		// Only ASC and MOST_LIKED_FIRST are sent. DESC, null or any other order sends no order
		// parameter.
		if(order == Comment.CommentOrder.ASC) {
			req.addBodyParams("order", CommentOrder.ASC.toString());
		} else if(order == Comment.CommentOrder.MOST_LIKED_FIRST) {
			req.addBodyParams("order", CommentOrder.MOST_LIKED_FIRST.toString());
		}
		req.addBodyParams("count", Constants.COUNT);
		req.addBodyParams("feed_id", feedId);
		req.addBodyParams("comment_uid", userId);
		req.performAsync(CommentResponse.class);
	}

	@Override
	public void fetchFeedCommentsByuser(String feedId, String userId,
			Listeners.SimpleFetchListener<CommentResponse> listener) {
		// Defaults to DESC, which sends no order parameter.
		fetchFeedCommentsByuser(feedId, userId, CommentOrder.DESC, listener);
	}

	@Override
	public void fetchFeedComments(String feedId,
			Listeners.SimpleFetchListener<CommentResponse> listener) {
		// Defaults to DESC, which sends no order parameter.
		fetchFeedComments(feedId, CommentOrder.DESC, listener);
	}
	
	@Override
	public void fetchFeedComments(String feedId, CommentOrder order,
			Listeners.SimpleFetchListener<CommentResponse> listener) {
		Request<CommentResponse> req = new Request<CommentResponse>("v2/feed/comments",
				listener);
		if(order == Comment.CommentOrder.ASC) {
			req.addBodyParams("order", CommentOrder.ASC.toString());
		} else if(order == Comment.CommentOrder.MOST_LIKED_FIRST) {
			req.addBodyParams("order", CommentOrder.MOST_LIKED_FIRST.toString());
		}
		req.addBodyParams("count", Constants.COUNT);
		req.addBodyParams("feed_id", feedId);
		req.performAsync(CommentResponse.class);
	}

	@Override
	public void sendFeedShareAnalysis(String feedId, String plateform) {
		// Built without a listener, so the result of reporting the share is never seen by the
		// caller. The argument is sent under the key "platform".
		Request<SimpleResponse> req = new Request<SimpleResponse>("v2/feed/share_callback");
		req.addBodyParams("feed_id", feedId);
		req.addBodyParams("platform", plateform);
		req.performAsync(SimpleResponse.class);
	}

	@Override
	public void fetchNearByFeed(Location location,
			Listeners.FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>( "v2/feed/nearby",
				listener);
		// Reads the coordinates straight from location; this method has no null check.
		request.addBodyParams("lat", location.getLatitude());
		request.addBodyParams("lng", location.getLongitude());
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchFavoritesFeed(Listeners.FetchListener<FeedsResponse> listener) {
		// Sends no page size or other parameters.
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/user/favourites", listener);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void favoriteFeed(String feedId,
			Listeners.SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>(Request.HttpType.POST,
				"v2/feed/favourite", listener);
		request.addBodyParams("feed_id", feedId);
		request.performAsync(SimpleResponse.class);
	}

	@Override
	public void fetchRealTimeFeed(Listeners.FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>("v2/feeds/stream", listener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchFeedsWithIds(List<String> ids,
			Listeners.FetchListener<FeedsResponse> listener) {
		// Sends the whole id list as one parameter, with no page size.
		Request<FeedsResponse> request = new Request<FeedsResponse>("v2/feeds/", listener);
		request.addBodyParams("feed_ids", ids);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchComplexFeedsWhithIds(List<String> ids,
			Listeners.FetchListener<FeedsResponse> listener) {
		// Same feed_ids parameter as fetchFeedsWithIds, but it goes to the v1 path and adds a page
		// size.
		Request<FeedsResponse> request = new Request<FeedsResponse>("v1/feeds/", listener);
		request.addBodyParams("feed_ids", ids);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchTopicRecommendFeed(String topicId,
			Listeners.FetchListener<FeedsResponse> listener) {
		// Explicitly a GET request carrying only the topic id.
		Request<FeedsResponse> request = new Request<FeedsResponse>(Request.HttpType.GET,
				"v2/topic/recommended_feed", listener);
		request.addBodyParams("topic_id", topicId);
		request.performAsync(FeedsResponse.class);
	}
}
