/*
 * Maps feed operations onto asynchronous requests whose parsed responses go to the caller's
 * listener. Most methods build a generic Request for a path, add body values and call performAsync
 * with the expected response class. Posting, forwarding, followed feeds and spam reports use
 * dedicated request classes instead. Several public overloads fill in a default and defer to a
 * wider form: null options, FEED_TYPE.MULT, a null order or CommentOrder.DESC. In each case the
 * default means the optional parameter is left out of the body.
 */
package com.umeng.comm.core.impl;

import android.location.Location;
import android.os.Bundle;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.FeedAPI;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.PostFeedRequest;
import com.umeng.comm.core.nets.requests.FollowedFeedsRequest;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.Log;

import java.util.List;
import java.util.Set;

public class FeedImpl implements FeedAPI {

	@Override
	public void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
		// The followed-feeds request gets only the page size here; fetchFriendsFeed uses the same
		// request class and adds "source" = "friends".
		FollowedFeedsRequest request = new FollowedFeedsRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void postFeed(FeedItem feedItem,
			SimpleFetchListener<FeedItemResponse> listener) {
		PostFeedRequest request = new PostFeedRequest(feedItem, listener);
		request.performAsync(FeedItemResponse.class);
	}

	@Override
	public void forward(FeedItem feedItem, SimpleFetchListener<FeedItemResponse> listener) {
		com.umeng.comm.core.nets.requests.ForwardFeedRequest forwardRequest = new com.umeng.comm.core.nets.requests.ForwardFeedRequest(listener);
		// The feed is attached with setFeed after construction and before performAsync, so the
		// request carries it when it runs.
		forwardRequest.setFeed(feedItem);
		forwardRequest.performAsync(FeedItemResponse.class);
	}
	
	@Override
	public void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> listener) {
	    fetchFeedWithId(feedId, null, listener);
	}
	
	/**
	* @Description 通过id获取单条feed，options中的参数会一并传递
	*/
	public void fetchFeedWithId(String feedId, Bundle options, FetchListener<FeedItemResponse> listener) {
	    
		// The path ends with a slash and the id goes in the body as "feed_id"; deleteFeed uses the
		// same path and key with DELETE.
		final Request request = new Request<Void>("v2/feed/", listener);
		request.addBodyParams("feed_id", feedId);
		request.addBodyParams("count", Constants.COUNT);
		// 添加其他参数
		if (options != null) {
		    // Each bundle entry is added to the body after "feed_id" and "count", under its own
		    // key and with its value as stored.
		    Set<String> keys = options.keySet();
		    for (String key : keys) {
		        Object value = options.get(key);
		        request.addBodyParams(key, value);
		        Log.e("", "### 我的参数 " + key + ", 参数值 : " + options.getString(key));
		    }
		}
		request.performAsync(FeedItemResponse.class);
	}

	@Override
	public void deleteFeed(String feedId, CommListener listener) {
		final Request request = new Request<Void>(HttpType.DELETE, "v2/feed/", listener);
		request.addBodyParams("feed_id", feedId);
		request.performAsync(Response.class);
	}

	@Override
	public void fetchUserTimeLine(String userId, FetchListener<FeedsResponse> listener) {
		// MULT is the value that the wider fetchUserTimeLine treats as no type filter.
		fetchUserTimeLine(userId, FEED_TYPE.MULT, listener);
	}

	public void fetchUserTimeLine(String userId, FEED_TYPE type,
			FetchListener<FeedsResponse> listener) {

		final Request request = new Request<Void>("v2/user/timeline", listener);
		request.addBodyParams("fuid", userId);
		request.addBodyParams("count", Constants.COUNT);
		// A null or MULT type leaves "type" out of the body; any other FEED_TYPE is sent as its
		// toString().
		if (type != null && type != FEED_TYPE.MULT) {
			request.addBodyParams("type", type.toString());
		}
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {

		fetchTopicFeed(topicId, null, listener);
	}

	public void fetchTopicFeed(String topicId, FeedItem.FeedOrder order,
			FetchListener<FeedsResponse> listener) {

		final Request request = new Request<Void>("v2/topic/feeds", listener);
		request.addBodyParams("topic_id", topicId);
		request.addBodyParams("count", Constants.COUNT);
		// Without an order no "order" is sent, which is what the single-argument overload above
		// relies on.
		if (order != null) {
			request.addBodyParams("order", order.toString());
		}
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void spammerFeed(String feedId, FetchListener<SimpleResponse> listener) {
		new com.umeng.comm.core.nets.requests.SpamFeedRequest(feedId, listener).performAsync(SimpleResponse.class);
	}

	@Override
	public void fetchFriendsFeed(FetchListener<FeedsResponse> listener) {
		FollowedFeedsRequest request = new FollowedFeedsRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("source", "friends");
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchFeedLikes(String feedId, SimpleFetchListener<LikesResponse> listener) {

		final Request request = new Request<Void>("v2/feed/likes", listener);
		request.addBodyParams("feed_id", feedId);
		request.performAsync(LikesResponse.class);
	}
	
	@Override
	public void fetchFeedComments(String feedId, SimpleFetchListener<CommentResponse> listener) {
		// DESC is passed as the default, and the overload below sends no "order" for it.
		fetchFeedComments(feedId, Comment.CommentOrder.DESC, listener);
	}
	
	public void fetchFeedComments(String feedId, Comment.CommentOrder orderType, SimpleFetchListener<CommentResponse> listener) {
		
		final Request request = new Request<Void>("v2/feed/comments", listener);
		// Only ASC is written to the body; DESC or null leave out "order", so a call with DESC
		// builds the same body as the default overload.
		if (orderType == Comment.CommentOrder.ASC) {
			request.addBodyParams("order", Comment.CommentOrder.ASC.toString());
		}

		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("feed_id", feedId);
		request.performAsync(CommentResponse.class);
	}

	@Override
	public void sendFeedShareAnalysis(String feedId, String platform) {
		// This request is built without a listener, so the caller gets no result; it only reports
		// the feed id and the share platform.
		Request request = new Request<Void>("v2/feed/share_callback");
		request.addBodyParams("feed_id", feedId);
		request.addBodyParams("platform", platform);
		request.performAsync(SimpleResponse.class);
	}

    @Override
    public void fetchNearByFeed(Location location, FetchListener<FeedsResponse> listener) {
        Request request = new Request<Object>("v2/feed/nearby", listener);
        // Latitude and longitude are read from the Location as doubles, so location must not be
        // null.
        request.addBodyParams("lat", location.getLatitude());
        request.addBodyParams("lng", location.getLongitude());
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchFavoritesFeed(FetchListener<FeedsResponse> listener) {
        
        // The favourites request carries no body parameters, not even a count.
        Request request = new Request<Object>("v2/user/favourites", listener);
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void favoriteFeed(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        
        // Favouriting and unfavouriting share one endpoint and one "feed_id" body, and differ only
        // in POST versus DELETE.
        Request request = new Request<Object>(HttpType.POST, "v2/feed/favourite", listener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void cancelFavoriteFeed(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        
        Request request = new Request<Object>(HttpType.DELETE, "v2/feed/favourite", listener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchRealTimeFeed(FetchListener<FeedsResponse> listener) {
        Request request = new Request<Object>("v2/feeds/stream", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchFeedsWithIds(List<String> feedIds, FetchListener<FeedsResponse> listener) {
        Request request = new Request<Object>("v2/feeds/", listener);
        // The whole id list goes in one "feed_ids" value; fetchComplexFeedsWhithIds sends the same
        // body to the v1 path.
        request.addBodyParams("feed_ids", feedIds);
        request.performAsync(FeedsResponse.class);
    }
    
    @Override
    public void fetchComplexFeedsWhithIds(List<String> ids, FetchListener<FeedsResponse> listener) {
        Request request = new Request<Object>("v1/feeds/", listener);
        request.addBodyParams("feed_ids", ids);
        request.performAsync(FeedsResponse.class);
    }
    
    public void fetchTopicRecommendFeed(String topicId, FetchListener<FeedsResponse> listener) {
        // Unlike the other reads in this class, this request names GET explicitly, and it carries
        // just "topic_id".
        Request request = new Request<Object>(HttpType.GET, "v2/topic/recommended_feed", listener);
        request.addBodyParams("topic_id", topicId);
        request.performAsync(FeedsResponse.class);
    }

}
