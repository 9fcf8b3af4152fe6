/*
 * Maps feed ids to the user who created them in the feed_creator table and reads that mapping
 * back. Listing a user's feeds joins the feed table on feed_id, and counting reads this table
 * alone.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

/**
 * feed_id and user_id share one unique group, so a repeated (feed, user) pair replaces the stored
 * row.
 */
@Table(name = "feed_creator")
class UserFeed extends Model implements DBRelationOP<List<FeedItem>> {

    @Column(
            name = "feed_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String feedId;

    /**
     * The field is named creatorId but maps to the user_id column, which is the column that both
     * queries filter on.
     */
    @Column(
            name = "user_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String creatorId;

    protected UserFeed() {
    }

    protected UserFeed(String feedId, String creatorId) {
        this.feedId = feedId;
        this.creatorId = creatorId;
    }

    @Override
    public void saveEntity() {

    }

    @Override
    public void deleteById(String id) {

    }

    @Override
    public List<FeedItem> queryById(String uid) {
        // Feeds whose id has no row in the feed table are dropped by the inner join, so the list
        // may hold fewer items than queryCountById reports.
        return new Select().from(FeedItem.class)
                .innerJoin(UserFeed.class)
                .on("feeditem._id = feed_creator.feed_id")
                .where("feed_creator.user_id=?", uid)
                .execute();
    }

    @Override
    public int queryCountById(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        return new Select().from(UserFeed.class).where("user_id=?", uid).count();
    }

    @Override
    public final long updateEntity(String primaryKeyValue, String[] foreignKeys,
            String[] externalEntityKeyValues) {
        return 0;
    }
}
