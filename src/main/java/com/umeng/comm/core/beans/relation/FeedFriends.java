/*
 * Stores the users linked to a feed, one row per feed and friend id pair, and lists them by
 * joining the user table on friend_id. A CommUser handed to the constructor supplies friend_id
 * only when saveEntity runs, and delete, query and count all key on feed_id.
 */
package com.umeng.comm.core.beans.relation;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommUser;

import java.util.List;

@Table(name = "feed_friend")
class FeedFriends extends Model implements DBRelationOP<List<CommUser>> {

    @Column(name = "feed_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String feedId;
    @Column(name = "friend_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String friendId;
    /**
     * Not persisted. It is read only in saveEntity and stays null on instances built by the
     * no-argument constructor.
     */
    CommUser user;

    protected FeedFriends() {
        super();
    }

    protected FeedFriends(String feedId, CommUser user) {
        this.feedId = feedId;
        this.user = user;
    }

    @Override
    public void saveEntity() {
        // Without a user nothing is written, so this path never stores a row with an unset
        // friend_id.
        if (user == null)
            return;
        this.friendId = user.id;
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;

        new Delete().from(FeedFriends.class).where("feed_id=?", id).execute();
    }

    @Override
    public List<CommUser> queryById(String id) {

        // Returns the full user rows joined through feed_friend, not the relation rows themselves.
        return new Select().from(CommUser.class)
                .innerJoin(FeedFriends.class)
                .on("user._id=feed_friend.friend_id")
                .where("feed_friend.feed_id=?", id)
                .execute();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id))
            return 0;
        return new Select().from(FeedFriends.class).where("feed_id=?", id).count();
    }

}
