package com.umeng.comm.core;

import android.location.Location;
import android.os.Bundle;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

import java.util.List;

/**
 * Defines all operations related feed
 */
public interface FeedOperations {

    /**
     * Fetch lastest feeds timeline asynchronously.
     * 
     * @param listener The response listener containing the feed timeline,
     *                Can be null.
     */
    public void fetchLastestFeeds(Listeners.FetchListener<FeedsResponse> listener);

    /**
     * Posts a new feed to community. Different type feed may contain same content.
     * 
     * @param feed A instance of FeedItem
     * @param listener  The response listener containing the new posted feed item,
     *                  Can be null.
     */
    public void postFeed(FeedItem feed, Listeners.SimpleFetchListener<FeedItemResponse> listener);

    /**
     * Forwards a feed item. Must be logged in.
     * 
     * @param feed An instance of FeedItem, user information is necessary
     * @param listener  The response listener containing the feed containing forwarded feed item,
     *                  Can be null.
     */
    public void forward(FeedItem feed,Listeners.SimpleFetchListener<FeedItemResponse> listener);

    /**
     * Deletes a feed item. Must be logged in.
     * 
     * @param feedId The id of feed item
     * @param listener  The response listener containing the response code given by backend server,
     *                  Can be null.
     */
    public void deleteFeed(String feedId, final Listeners.CommListener listener);

    /**
     * Fetches the feed item. Must be logged in.
     * 
     * @param feedId The id of feed item
     * @param listener  The response listener containing the feed item,
     *                  Can be null.
     */
    public void fetchFeedWithId(String feedId, Listeners.FetchListener<FeedItemResponse> listener);
    
    /**
     * Fetches the feed item by extraData. Must be logged in.
     * 
     * @param feedId The id of feed item
     * @param extraData The extra bundle data of feed item
     * @param listener  The response listener containing the feed item,
     *                  Can be null.
     */
    public void fetchFeedWithId(String feedId, Bundle extraData,
            Listeners.FetchListener<FeedItemResponse> listener);
    
    /**
     * Fetches a given user home page data. User may post many feeds.
     * 
     * @param userId The id of user
     * @param listener  The response listener containing the user home page data,
     *                  Can be null.
     */
    public void fetchUserTimeLine(String userId,
            Listeners.FetchListener<FeedsResponse> listener);
    
    /**
     * Fetches a given user home page data by feed type.
     * See {@link FeedItem.FEED_TYPE}
     * 
     * @param userId The id of user
     * @param type the type of feed You want to fetch
     * @param listener  The response listener containing the user home page data,
     *                  Can be null.
     */
    public void fetchUserTimeLine(String userId, FeedItem.FEED_TYPE type, 
            Listeners.FetchListener<FeedsResponse> listener);

    /**
     * Fetches a given topic timeline(fetch all feeds with specified topic id)
     * 
     * @param topicId The id of topic
     * @param listener  The response listener containing the topic timeline
     *                  Can be null.
     */
    public void fetchTopicFeed(String topicId, Listeners.FetchListener<FeedsResponse> listener);

    /**
     * Fetches a given topic timeline by feed order
     * 
     * @param topicId The id of topic
     * @param order you want to fetch feed order
     * @param listener  The response listener containing the topic timeline
     *                  Can be null.
     */
    public void fetchTopicFeed(String topicId, FeedItem.FeedOrder order, Listeners.FetchListener<FeedsResponse> listener);

    /**
     * Reports a bad feed item.
     * 
     * @param feedId The id of feed
     * @param listener  The response listener containing the response code given by backend server,
     *                  Can be null.
     */
    public void spammerFeed(String feedId, Listeners.FetchListener<SimpleResponse> listener);

    /**
     * Fetches timeline of users being followed by the current logined user.
     * Must be logged in.
     * 
     * @param listener The response listener containing the timeline,
     *                 Can be null.
     */
    public void fetchFriendsFeed(
            Listeners.FetchListener<FeedsResponse> listener);

    /**
     * Fetches the likes of given feed, return users who like the feed
     * 
     * @param feedId The id of feed item
     * @param listener The response listener containing the list of user who liked the feed
     */
    public void fetchFeedLikes(String feedId,
            Listeners.SimpleFetchListener<LikesResponse> listener);

    /**
     * Fetches the comments of given feed. Fetches the first page data
     * 
     * @param feedId  the id of feed
     * @param listener  The response listener containing the comments of the given feed item
     */
    public void fetchFeedComments(String feedId,
            Listeners.SimpleFetchListener<CommentResponse> listener);
    
    /**
     * Fetches the comments of given feed by given comment order.
     * See {@link Comment.CommentOrder} 
     * Fetches the first page data
     * 
     * @param feedId the id of feed
     * @param order you want to fetch comment order
     * @param listener The response listener containing the comments
     */
    public void fetchFeedComments(String feedId, Comment.CommentOrder order,
            Listeners.SimpleFetchListener<CommentResponse> listener);

    /**
     * Send analytic data to backend server, increase the share num
     * of specified feed
     * 
     * @param feedId the id of feed
     * @param platform the target social sns platform
     */
    public void sendFeedShareAnalysis(String feedId, String platform);
    
    /**
     * Fetches nearby feed timeline.
     * 
     * @param location
     *            Your current location
     * @param listener The response listener containing the timeline
     */
    public void fetchNearByFeed(Location location,
            Listeners.FetchListener<FeedsResponse> listener);
    
    /**
     * Fetches favorite feeds. Must be logged in.
     * 
     * @param listener The response listener containing the timeline
     */
    public void fetchFavoritesFeed(Listeners.FetchListener<FeedsResponse> listener);

    /**
     * Favorites a feed item. Must be logged in.
     * 
     * @param feedId The id of feed
     * @param listener  The response listener containing the response code given by backend server,
     *                  Can be null.
     */
    public void favoriteFeed(String feedId,
            Listeners.SimpleFetchListener<SimpleResponse> listener);

    /**
     * Cancels favorite a feed item. Must be logged in.
     * 
     * @param feedId The id of feed
     * @param listener  The response listener containing the response code given by backend server,
     *                  Can be null.
     */
    public void cancelFavoriteFeed(String feedId,
            Listeners.SimpleFetchListener<SimpleResponse> listener);
    
    /**
     * fetch real time feed timeline data. This fetches all feed of current user.
     * Must be logged in
     * 
     * @param listener The response listener containing the feed timeline
     */
    public void fetchRealTimeFeed(final Listeners.FetchListener<FeedsResponse> listener);

    /**
     * fetch feeds via feed ids.
     * 
     * @param feedIds a list of specified feed ids
     * @param listener The response listener containing the feed timeline
     *  Can be null.
     */
    public void fetchFeedsWithIds(List<String> feedIds,
            Listeners.FetchListener<FeedsResponse> listener);
    
    /**
     * fetch complex feeds via feed ids.
     * @param feedIds
     * @param listener
     */
    public void fetchComplexFeedsWhithIds(List<String> feedIds,
            Listeners.FetchListener<FeedsResponse> listener);
    
    /**
     * 根据当前的话题id, 返回推荐给用户的话题feed
     * @param topicId
     * @param listener
     */
    public void fetchTopicRecommendFeed(String topicId, Listeners.FetchListener<FeedsResponse> listener);
}
