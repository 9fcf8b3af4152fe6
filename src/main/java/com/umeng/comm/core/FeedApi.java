package com.umeng.comm.core;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 微薄相关的API
 * 
 */
public interface FeedApi {

    /**
     * 获取最新的微薄列表数据
     * 
     * @param fetchListener
     */
    public void fetchLastestFeeds(Listeners.FetchListener<FeedsResponse> fetchListener);

    /**
     * 发布微薄
     * 
     * @param feedItem
     * @param simpleFetchListener
     */
    public void postFeed(FeedItem feedItem,
            Listeners.SimpleFetchListener<FeedItemResponse> simpleFetchListener);

    /**
     * 转发微薄
     * 
     * @param feedItem 需要转发的微薄
     * @param simpleFetchListener 转发结果回调
     */
    void forward(FeedItem feedItem, Listeners.SimpleFetchListener<FeedItemResponse> simpleFetchListener);

    /**
     * 删除一条微薄
     * 
     * @param feedId 微薄的id
     * @param simpleFetchListener
     */
    public void deleteFeed(String feedId, Listeners.CommListener simpleFetchListener);

    /**
     * 通过feed_id 获取feed内容
     * 
     * @param feedId feed的 id
     * @param simpleFetchListener
     */
    public void fetchFeedWithId(String feedId,
            Listeners.FetchListener<FeedItemResponse> simpleFetchListener);

    /**
     * 获取用户的消息, 包括原创和非原创的
     * 
     * @param userId 用户id
     * @param fetchLisener
     */
    public void fetchUserTimeLine(String userId, Listeners.FetchListener<FeedsResponse> fetchLisener);

    /**
     * 获取话题下的微薄
     * 
     * @param topicId 话题id
     * @param fetchLisener
     */
    public void fetchTopicFeed(String topicId, Listeners.FetchListener<FeedsResponse> fetchLisener);

    /**
     * 举报微薄
     * 
     * @param feedId 微薄id
     * 
     * @param fetchListener 反馈回调
     */
    public void spammerFeed(String feedId, Listeners.FetchListener<SimpleResponse> fetchListener);

    /**
     * 获取好友的微薄
     * 
     * @param listener 
     */
    public void fetchFriendsFeed(Listeners.FetchListener<FeedsResponse> listener);
}
