/*
 * Keeps the users linked to a feed in the feed_friend table, one row per feed and friend pair. The
 * friend bean is held in memory and turned into friend_id only when saveEntity runs. queryById
 * joins the user table on friend_id to return all users for a feed, and queryCountById counts the
 * same rows without loading any users.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;

import java.util.List;

@Table(name = "feed_friend")
class FeedFriends extends Model implements DBRelationOP<List<CommUser>> {

    @Column(name = "feed_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String feedId;

    @Column(name = "friend_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String friendId;

    /**
     * Not a column, so only its id reaches the table; it is null on instances read back from the
     * database.
     */
    CommUser friend;

    protected FeedFriends() {
    }

    protected FeedFriends(String feed_id, CommUser friend) {
        this.feedId = feed_id;
        this.friend = friend;
    }

    @Override
    public void saveEntity() {
        // A missing friend means there is no friend_id, so the row is skipped rather than saved
        // without that key.
        if(friend == null)return;
        friendId = friend.id;
        super.save();
    }

    @Override
    public void deleteById(String feed_id) {
        if(TextUtils.isEmpty(feed_id)) {
            return;
        }
        new Delete().from(FeedFriends.class).where("feed_id=?", feed_id).execute();
    }

    @Override
    public List<CommUser> queryById(String feedId) {
       return new Select().from(CommUser.class).innerJoin(FeedFriends.class).on("user._id=feed_friend.friend_id")
           .where("feed_friend.feed_id=?", feedId).execute();
    }

    @Override
    public int queryCountById(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return 0;
        }
        return new Select().from(FeedFriends.class).where("feed_id=?", feedId).count();
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns,
            String[] updateColumns) {
        return super.save();
    }

}
