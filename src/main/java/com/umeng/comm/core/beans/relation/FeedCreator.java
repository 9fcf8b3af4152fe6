/*
 * Records which user created each feed as feed_id and user_id rows, and finds that user by joining
 * the user table on user_id. Deletes are keyed by feed id, while the count is keyed by user id.
 */
package com.umeng.comm.core.beans.relation;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommUser;

/**
 * feed与creator对应的relation
 *
 */
@Table(name = "feed_creator")
public class FeedCreator extends Model implements DBRelationOP<CommUser> {

    /**
     * The shared unique group with REPLACE means saving an identical feed and user pair overwrites
     * the existing row.
     */
    @Column(name = "feed_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String feedId;
    @Column(name = "user_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String userId;

    protected FeedCreator() {
        super();
    }

    protected FeedCreator(String feedId, String userId) {
        this.feedId = feedId;
        this.userId = userId;
    }

    @Override
    public void saveEntity() {
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        new Delete().from(FeedCreator.class).where("feed_id=?", id).execute();
    }

    @Override
    public CommUser queryById(String id) {
        // executeSingle yields the first match, or null when the feed has no creator row.
        return new Select()
                .from(CommUser.class)
                .innerJoin(FeedCreator.class)
                .on("user._id = feed_creator.user_id")
                .where("feed_creator.feed_id=?", id)
                .executeSingle();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id))
            return 0;
        // Here id is a user id, so the result is how many feed rows name that user. For example, 3
        // rows with user_id u1 give 3.
        return new Select().from(FeedCreator.class).where("user_id=?", id).count();
    }

}
