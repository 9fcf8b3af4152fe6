/*
 * Saves a feed's likes in the local database, removes them again and loads them back. Each call
 * runs as a background task through submit from AbsDbAPI. A stored like has three parts: the Like
 * row, a FeedLike relation to its feed, and a like-creator relation. Saving writes the Like entity
 * and then its feed link. Deleting clears all three parts for each matching like. Loaded likes
 * reach the caller through postResult.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.activeandroid.query.Delete;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.relation.DBRelationOP;
import com.umeng.comm.core.beans.relation.EntityRelationFactory;
import com.umeng.comm.core.beans.relation.FeedLike;
import com.umeng.comm.core.db.ctrl.LikeDBAPI;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

class LikeDBAPIImpl extends AbsDbAPI<List<Like>> implements LikeDBAPI {

    @Override
    public void loadLikesFromDB(final FeedItem feed,
            final Listeners.SimpleFetchListener<List<Like>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<List<Like>> feedLike = EntityRelationFactory.createFeedLike();
                // Posts every like linked to feed.id to the listener.
                postResult(listener, feedLike.queryById(feed.id));
            }
        });
    }

    /**
     * 删除用户uId对某一条feed的赞
     */
    @Override
    public void deleteLikesFromDB(final String feedId, final String uId) {
        submit(new Runnable() {

            @Override
            public void run() {
                FeedLike feedLike = EntityRelationFactory.createFeedLike(feedId);
                DBRelationOP<?> likeCreator = EntityRelationFactory.createLikeCreator();
                // Only likes whose creator is set and whose creator id equals uId are removed;
                // other likes on the same feed stay. For each match, the feed link, the creator
                // link and the Like row are deleted in that order, all keyed by like.id.
                for (Like like : feedLike.queryById(feedId)) {
                    if (like.creator != null && like.creator.id.equals(uId)) {
                        feedLike.deletebyId(feedId, like.id);
                        likeCreator.deleteById(like.id);
                        new Delete().from(Like.class).where("_id=?", like.id).execute();
                    }
                }
            }
        });
    }

    @Override
    public void saveLikesToDB(final FeedItem feed) {
        submit(new Runnable() {

            @Override
            public void run() {
                if (feed == null) {
                    return;
                }
                // feed.likes is iterated as it is; only a null feed is guarded against, by the
                // early return above.
                for (Like like : feed.likes) {
                    // the like with its creator, then its link to the feed
                    like.saveEntity();
                    DBRelationOP<?> feedLike = EntityRelationFactory.createFeedLike(feed, like);
                    feedLike.saveEntity();
                }
            }
        });
    }
}
