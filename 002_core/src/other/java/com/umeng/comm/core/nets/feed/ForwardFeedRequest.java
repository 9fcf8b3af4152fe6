/*
 * Builds the POST parameters for forwarding a feed to "v2/feed/forward". The caller creates the
 * request with a listener and must call setForwardFeed before fillParams runs, because fillParams
 * reads every field from that stored FeedItem. The item's sourceFeed id names the feed being
 * forwarded, while the item's own text, type, mentioned users and location address describe the
 * forward itself.
 */
package com.umeng.comm.core.nets.feed;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发Feed
 */
public class ForwardFeedRequest extends Request<FeedItemResponse> {

    FeedItem forwardFeed;

    public ForwardFeedRequest(Listeners.FetchListener<FeedItemResponse> listener) {
        super(HttpType.POST, "v2/feed/forward", listener);
    }

    public void setForwardFeed(FeedItem feedItem) {
        forwardFeed = feedItem;
    }

    @Override
    protected void fillParams() {
        // Without a stored item, fillParams logs an error and writes none of the forward keys to
        // mParams.
        if (forwardFeed == null) {
            Log.e(TAG, "### 要转发的feed 为空");
            return;
        }
        mParams.put("feed_id", forwardFeed.sourceFeed.id);
        mParams.put("type", forwardFeed.type);
        // 转发信息
        mParams.put("content", forwardFeed.text);
        List<CommUser> atFriends = forwardFeed.atFriends;
        if (atFriends != null && atFriends.size() > 0) {
            // Mentioned users are sent as their ids only. For example, two friends with ids "a"
            // and "b" become related_uids ["a", "b"], and a null or empty list leaves the key out.
            List<String> uids = new ArrayList<String>(atFriends.size());
            for (CommUser user : atFriends) {
                uids.add(user.id);
            }
            mParams.put("related_uids", uids);
        }
        mParams.put("location", forwardFeed.locationAddr);
    }

}
