/*
 * Builds a POST that reposts a feed; the source item comes through setFeedItem after construction
 * and is turned into parameters when onPrepare runs.
 */
package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.ForwardFeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.NetRequest;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发一个Feed
 *
 */
public class ForwardFeedRequest extends NetRequest<FeedItemResponse>{

    ForwardFeedItem feedItem;

    public ForwardFeedRequest(Listeners.FetchListener<FeedItemResponse> listener) {
        super(HttpMethod.POST, "v1/feed/forward", listener);
    }

    /**
     * 设置要转发的原始feed
     * @param feedItem 要转发的原始feed
     */
    public void setFeedItem(ForwardFeedItem feedItem) {
        // Must be called before onPrepare runs, or the request carries no parameters.
        this.feedItem = feedItem;
        Log.d(logTag, "### 转发的feed = "+feedItem);
    }

    @Override
    protected void onPrepare() {
        // Without an item no parameter is added at all.
        if (feedItem == null) {
            Log.e(logTag, "### 要转发的feed 为空");
            return;
        }
        // 转发feed的id
        params.addParam("feed_id", feedItem.forwardItem.id);
        // 转发类型
        params.addParam("type", feedItem.type);
        // 转发内容
        params.addParam("content", feedItem.text);
        // 相关好友
        List<CommUser> atFriends = feedItem.atFriends;
        // Mentioned users go as a list of ids, which HttpRequestTask sends as repeated
        // related_uids parts; a null or empty list adds no key.
        if (atFriends != null && atFriends.size() > 0) {
            List<String> atFriendIds = new ArrayList<String>(atFriends.size());
            for (CommUser user : atFriends) {
                atFriendIds.add(user.id);
            }
            params.addParam("related_uids", atFriendIds);
        }
        // 地理位置
        params.addParam("location", feedItem.locationAddr);
    }
}
