/*
 * Builds the POST parameters for forwarding an existing feed. The caller must call setFeed before
 * preparation; onPrepare then copies the source feed id, type, text, mentioned user ids and
 * location address into params, and puts nothing when no feed was set.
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
 * 转发一个Feed
 */
public class ForwardFeedRequest extends Request<FeedItemResponse> {

    FeedItem feed;

    /**
     * 转发一个Feed
     */
    public ForwardFeedRequest(Listeners.FetchListener<FeedItemResponse> listener) {
        super(Request.HttpType.POST, "v1/feed/forward", listener);
    }

    /**
     * 设置FeedItem
     * 
     * @param feedItem Feed要转发的信息
     */
    public void setFeed(FeedItem feedItem) {
        feed = feedItem;
        Log.d(simpleName, "### 转发的feed = " + feed);
    }

    @Override
    protected void onPrepare() {
        if (feed == null) {
            Log.e(simpleName, "### 要转发的feed 为空");
            return;
        }

        // feed_id is the id of the feed being forwarded (sourceFeed), not of the new item, so
        // sourceFeed must be non-null here.
        params.putParam("feed_id", feed.sourceFeed.id);
        params.putParam("type", feed.type);
        params.putParam("content", feed.text);

        List<CommUser> atUsers = feed.atFriends;
        // related_uids is put only when at least one user is mentioned, and the ids keep list
        // order, e.g. users a and b give [a, b].
        if (null != atUsers && atUsers.size() > 0) {
            List<String> ids = new ArrayList<String>(atUsers.size());
            for (CommUser user : atUsers) {
                ids.add(user.id);
            }
            params.putParam("related_uids", ids);
        }
        params.putParam("location", feed.locationAddr);
    }

}
