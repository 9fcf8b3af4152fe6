/*
 * Builds one network request per feed operation and passes the expected response type to execute.
 * Results come back only through the listener passed in. List calls add a page size from
 * Constants.COUNT, and single-feed calls identify the feed by feed_id. Fetching and deleting one
 * feed share the v1/feed/ path and differ only in HTTP method.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.FeedApi;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.feed.ForwardFeedRequest;
import com.umeng.comm.core.nets.feed.LatestFeedsRequest;
import com.umeng.comm.core.nets.feed.PublishFeedRequest;
import com.umeng.comm.core.nets.feed.SpamReportRequest;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

public class FeedApiImpl implements FeedApi{

    /**
     * 获取服务器端的消息列表
     * 
     * @param listener
     */
    public void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
        // The page size is the shared Constants.COUNT, the same for every list call here.
        LatestFeedsRequest request = new LatestFeedsRequest(listener);
        // 获取的消息数
        request.putParam("count", Constants.COUNT);
        request.execute(FeedsResponse.class);
    }

    /**
     * 发布一条消息
     */
    public void postFeed(FeedItem item, SimpleFetchListener<FeedItemResponse> listener) {
        PublishFeedRequest request = new PublishFeedRequest(item, listener);
        request.execute(FeedItemResponse.class);
    }

    /**
     * 转发
     * 
     * @param feed 被转发的feed
     * @param listener
     */
    public void forward(FeedItem feed, SimpleFetchListener<FeedItemResponse> listener) {
        // The feed is attached after construction, and execute is called only after that.
        ForwardFeedRequest request = new ForwardFeedRequest(listener);
        request.setFeed(feed);
        request.execute(FeedItemResponse.class);
    }

    /**
     * 获取一个单条的消息
     * 
     * @param feedId
     * @param listener
     */
    public void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> listener) {
        // No HTTP type is given, so the Request default method applies, unlike deleteFeed below,
        // which names DELETE on the same path.
        Request<FeedItemResponse> request = new Request<FeedItemResponse>("v1/feed/",
                listener);
        request.putParam("feed_id", feedId);
        request.putParam("count", Constants.COUNT);
        request.execute(FeedItemResponse.class);
    }

    /**
     * 删除一条消息
     * 
     * @param feedId
     * @param listener
     */
    public void deleteFeed(String feedId, CommListener listener) {
        // DELETE on the same path as fetchFeedWithId, with feed_id as the only parameter.
        Request<Response> request = new Request<Response>(HttpType.DELETE,
                "v1/feed/", listener);
        request.putParam("feed_id", feedId);
        request.execute(Response.class);
    }

    /**
     * 获取一个用户的消息列表
     * 
     * @param uid
     * @param listener
     */
    public void fetchUserTimeLine(String uid, FetchListener<FeedsResponse> listener) {
        Request<FeedsResponse> request = new Request<FeedsResponse>("v1/user/timeline",
                listener);
        request.putParam("fuid", uid); // 目标用户的ID
        // The same page size as the other list calls, so pages from every feed list hold the same
        // number of items.
        request.putParam("count", Constants.COUNT);
        request.execute(FeedsResponse.class);
    }

    /**
     * 获取一个话题的消息列表 [URL] v1/topic/feeds [Params] *topic_id:查询的话题的
     * id。 *count:查询的feed的数量
     * 
     * @param topicId 话题的id
     * @param listener
     */
    public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
        Request<FeedsResponse> request = new Request<FeedsResponse>("v1/topic/feeds",
                listener);
        request.putParam("topic_id", topicId); // 话题的id
        request.putParam("count", Constants.COUNT); // 每一页数据条数
        request.execute(FeedsResponse.class);
    }

    /**
     * 举报
     * 
     * @param feedId
     * @param listener
     */
    public void spammerFeed(String feedId, FetchListener<SimpleResponse> listener) {
        // The feed id goes into the report request's constructor instead of being added here as a
        // parameter.
        SpamReportRequest request = new SpamReportRequest(feedId, listener);
        request.execute(SimpleResponse.class);
    }

    /**
     * 获取朋友的feeds
     * @param listener
     */
    public void fetchFriendsFeed(FetchListener<FeedsResponse> listener){
        // Same request type and page size as fetchLastestFeeds; the only difference is the extra
        // source=friends parameter.
        LatestFeedsRequest request = new LatestFeedsRequest(listener);
        // 获取的消息数
        request.putParam("count", Constants.COUNT);
        request.putParam("source", "friends");
        request.execute(FeedsResponse.class);
    }
}
