/*
 * saveEntity writes the feed-to-like row and then, through EntityRelationFactory, a
 * like-to-creator row via LikeCreator. queryById reverses this by loading the likes of a feed and
 * filling each like's creator from that table. Besides clearing every like of a feed, deletebyId
 * can remove a single feed and like pair, and queryCountById counts likes without loading them.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Like;

import java.util.List;

/**
 * Feed点赞类SQL关系对象. 它建立了Feed和点赞列表的一对多的关系.
 *
 */
@Table(name = "feed_like")
class FeedLike extends Model implements DBRelationOP<List<Like>> {

    @Column(name = "feed_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String feedId;

    @Column(name = "like_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String likeId;

    /**
     * Not a column; only the two-argument constructor sets it, and it is null on loaded instances
     * or on ones built with just a feed id.
     */
    Like like;

    protected FeedLike() {
    }

    protected FeedLike(String feedId) {
        this.feedId = feedId;
    }

    protected FeedLike(String feedid, Like like) {
        this.feedId = feedid;
        this.like = like;
    }

    @Override
    public void saveEntity() {
        // Both like and like.creator must be set, since their ids are read without a check.
        likeId = like.id;
        super.save();
        DBRelationOP<?> likeCreatorDbRelationOP = EntityRelationFactory.createLikeCreator(
                likeId, like.creator.id);
        likeCreatorDbRelationOP.saveEntity();
    }

    @Override
    public void deleteById(String feed_id) {
        if (TextUtils.isEmpty(feed_id)) {
            return;
        }
        new Delete().from(FeedLike.class).where("feed_id=?", feed_id).execute();
    }

    public void deletebyId(String feed_id, String like_id) {
        // If either id is empty or null, nothing is deleted; otherwise only the row for that
        // unique pair is removed.
        if (TextUtils.isEmpty(feed_id) || TextUtils.isEmpty(like_id)) {
            return;
        }
        new Delete().from(FeedLike.class).where("feed_id=? and like_id=?", feed_id, like_id)
                .execute();
    }

    @Override
    public List<Like> queryById(String feedId) {
        List<Like> likes = new Select().from(Like.class).innerJoin(FeedLike.class)
                .on("like._id=feed_like.like_id").where("feed_like.feed_id=?", feedId).execute();
        DBRelationOP<CommUser> relationOP = EntityRelationFactory.createLikeCreator();
        // One creator query runs per like, so 4 likes cost 1 + 4 = 5 queries.
        for (Like like : likes) {
            like.creator = relationOP.queryById(like.id);
        }
        return likes;
    }

    @Override
    public int queryCountById(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return 0;
        }
        return new Select().from(FeedLike.class).where("feed_id=?", feedId).count();
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns,
            String[] updateColumns) {
        return super.save();
    }
}
