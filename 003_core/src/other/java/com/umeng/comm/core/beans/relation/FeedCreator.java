/*
 * Records which user created each feed in the feed_creator table, and queryById returns that user
 * for a feed id. Delete and lookup key on the feed id, while queryCountById keys on the user id.
 * The same table therefore answers both who created a feed and how many feeds a user made.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;

@Table(name = "feed_creator")
class FeedCreator extends Model implements DBRelationOP<CommUser>{

    /**
     * feed_id and user_id form one unique group with REPLACE, so re-saving an identical pair
     * replaces the existing row.
     */
    @Column(name = "feed_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String feedId;

    @Column(name = "user_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String creatorId;

    protected FeedCreator() {
    }

    protected FeedCreator(String feedId, String creatorId) {
        this.feedId = feedId;
        this.creatorId = creatorId;
    }

    @Override
    public void saveEntity() {
        super.save();
    }

    @Override
    public void deleteById(String feed_id) {
        // An empty or null feed id returns before any delete is built.
        if(TextUtils.isEmpty(feed_id)) {
            return;
        }
        new Delete().from(FeedCreator.class).where("feed_id=?", feed_id).execute();
    }

    @Override
    public CommUser queryById(String feedId) {
        // executeSingle returns the first joined user, or null when the feed has no creator row.
        return new Select().from(CommUser.class).innerJoin(FeedCreator.class).on("user._id = feed_creator.user_id")
                .where("feed_creator.feed_id=?", feedId).executeSingle();
    }

    /**
     * Counts the feeds created by the given user.
     */
    @Override
    public int queryCountById(String creatorId) {
        if(TextUtils.isEmpty(creatorId)) {
            return 0;
        }
        return new Select().from(FeedCreator.class).where("user_id=?",creatorId).count();
    }
    
    @Override
    public final long updateEntity(String selectClause, String[] selectColumns, String[] updateColumns) {
        return super.save();
    }
}
