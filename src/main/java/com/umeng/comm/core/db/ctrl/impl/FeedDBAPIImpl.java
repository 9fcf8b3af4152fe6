/*
 * Caches feeds in the local database. saveFeed writes the feed row, then relation rows for its
 * creator, topics, comments, likes and @-friends. loadRelations reads those rows back by feed id,
 * together with the images from ImageItem and, for a forward, the source feed. deleteFeed removes
 * the feed row, all five relation kinds and the images. Because saveFeed deletes first, saving a
 * feed again replaces its links instead of adding to them. Every public operation runs as a
 * Runnable handed to submit, and loaded lists reach listeners through postResult.
 */
package com.umeng.comm.core.db.ctrl.impl;

import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.beans.relation.DBRelationOP;
import com.umeng.comm.core.beans.relation.EntityRelationFactory;
import com.umeng.comm.core.beans.relation.FeedCreator;
import com.umeng.comm.core.db.ctrl.FeedDBAPI;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

class FeedDBAPIImpl extends AbsDbAPI<List<FeedItem>> implements FeedDBAPI {

    @Override
    public void saveFeedsToDB(final List<FeedItem> feedItems) {
        submit(new Runnable() {

            @Override
            public void run() {
                // A null list is ignored inside the task.
                if (feedItems == null) {
                    return;
                }
                for (FeedItem feed : feedItems) {
                    saveFeed(feed);
                }
            }
        });
    }

    /**
     * The links the feed had before are removed first, so it keeps only those it holds now. A
     * forward's source feed is saved with it.
     */
    private void saveFeed(FeedItem feed) {
        // Without this, saving the same feed twice would leave links it no longer has; for
        // example, a topic removed from feed.topics would still be joined to the feed.
        deleteFeed(feed.id);
        if (feed.sourceFeed != null) {
            // The source feed is saved first, recursively, so a chain of forwards stores every
            // level, and each level is cleared first in the same way.
            saveFeed(feed.sourceFeed);
        }
        // the feed row and its related entities, then the rows that join them
        feed.saveEntity();
        DBRelationOP<?> relation = EntityRelationFactory.createFeedCreator(feed, feed.creator);
        relation.saveEntity();
        for (Topic topic : feed.topics) {
            relation = EntityRelationFactory.createFeedTopic(feed, topic);
            relation.saveEntity();
        }
        for (Comment comment : feed.comments) {
            relation = EntityRelationFactory.createFeedComment(feed, comment);
            relation.saveEntity();
        }
        for (Like like : feed.likes) {
            relation = EntityRelationFactory.createFeedLike(feed, like);
            relation.saveEntity();
        }
        for (CommUser friend : feed.atFriends) {
            relation = EntityRelationFactory.createFeedFriends(feed, friend);
            relation.saveEntity();
        }
    }

    @Override
    public void loadFeedsFromDB(final Listeners.SimpleFetchListener<List<FeedItem>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                List<FeedItem> feeds = new Select().from(FeedItem.class).execute();
                postResult(listener, loadRelations(feeds));
            }
        });
    }

    @Override
    public void loadFeedsFromDB(final String userId,
            final Listeners.SimpleFetchListener<List<FeedItem>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                // The inner join on feed_creator keeps only feeds whose creator link names userId.
                List<FeedItem> feeds = new Select().from(FeedItem.class)
                        .innerJoin(FeedCreator.class)
                        .on("feeditem._id = feed_creator.feed_id")
                        .where("feed_creator.user_id=?", userId)
                        .execute();
                postResult(listener, loadRelations(feeds));
            }
        });
    }

    @Override
    public void deleteFeedFromDB(final String feedId) {
        submit(new Runnable() {

            @Override
            public void run() {
                deleteFeed(feedId);
            }
        });
    }

    @Override
    public void deleteAllFeedsFromDB() {
        submit(new Runnable() {

            @Override
            public void run() {
                // Reads every feed and deletes each one through deleteFeed, so its relation rows
                // and images go too, not only the feed rows.
                List<FeedItem> feeds = new Select().from(FeedItem.class).execute();
                for (FeedItem feed : feeds) {
                    deleteFeed(feed.id);
                }
            }
        });
    }

    @Override
    public void queryFeedCount(final String uid,
            final Listeners.SimpleFetchListener<Integer> fetchListener) {
        submit(new Runnable() {

            @Override
            public void run() {
                // FeedCreator counts the feeds stored for a user
                DBRelationOP<CommUser> feedCreator = EntityRelationFactory.createFeedCreator();
                postIntResult(fetchListener, feedCreator.queryCountById(uid));
            }
        });
    }

    /**
     * 读取每条feed的创建者、话题、评论、赞、图片和@好友, and a forward's source feed
     */
    private List<FeedItem> loadRelations(List<FeedItem> feeds) {
        // The five relation helpers are made once and reused for every feed in the list.
        DBRelationOP<CommUser> creatorOp = EntityRelationFactory.createFeedCreator();
        DBRelationOP<List<Topic>> topicOp = EntityRelationFactory.createFeedTopic();
        DBRelationOP<List<Comment>> commentOp = EntityRelationFactory.createFeedComment();
        DBRelationOP<List<Like>> likeOp = EntityRelationFactory.createFeedLike();
        DBRelationOP<List<CommUser>> friendsOp = EntityRelationFactory.createFeedFriends();
        for (FeedItem feed : feeds) {
            feed.creator = creatorOp.queryById(feed.id);
            feed.topics = topicOp.queryById(feed.id);
            feed.comments = commentOp.queryById(feed.id);
            feed.likes = likeOp.queryById(feed.id);
            feed.atFriends = friendsOp.queryById(feed.id);
            // Images are not a relation row; they are selected by their feedId column.
            feed.imageUrls = new Select().from(ImageItem.class).where("feedId=?", feed.id)
                    .execute();
            // The source feed is loaded only when an id is set, through the same method on a list
            // of at most one row; when that row is missing, sourceFeed is left null.
            if (!TextUtils.isEmpty(feed.sourceFeedId)) {
                List<FeedItem> sources = loadRelations(new Select().from(FeedItem.class)
                        .where("_id=?", feed.sourceFeedId).execute());
                feed.sourceFeed = sources.isEmpty() ? null : sources.get(0);
            }
        }
        return feeds;
    }

    private void deleteFeed(String feedId) {
        // Everything stored for the feed is removed by the same id: its row, every relation kind
        // that saveFeed writes, and its images.
        new Delete().from(FeedItem.class).where("_id=?", feedId).execute();
        DBRelationOP<?>[] relations = {
                EntityRelationFactory.createFeedCreator(),
                EntityRelationFactory.createFeedTopic(),
                EntityRelationFactory.createFeedComment(),
                EntityRelationFactory.createFeedLike(),
                EntityRelationFactory.createFeedFriends()
        };
        for (DBRelationOP<?> relation : relations) {
            relation.deleteById(feedId);
        }
        new Delete().from(ImageItem.class).where("feedId=?", feedId).execute();
    }
}
