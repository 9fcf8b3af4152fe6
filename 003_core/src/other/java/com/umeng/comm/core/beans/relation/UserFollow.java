/*
 * Keeps the set of users each user follows, one row per (user_id, follow_id) pair. A relation is
 * built from the follower id and the followed CommUser, and saveEntity takes the followed user's
 * id from that object just before writing. Deletion is scoped to the logged-in user from
 * CommConfig. Queries and counts take any user id, and the list joins to the user table.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

import java.util.List;

/**
 * As in the other pair tables, user_id plus follow_id is unique, and a repeated pair replaces the
 * old row.
 */
@Table(name = "user_follow")
class UserFollow extends Model implements DBRelationOP<List<CommUser>> {

    @Column(
            name = "user_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String userId;

    @Column(
            name = "follow_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String followId;

    CommUser follow = null;

    protected UserFollow() {
    }

    protected UserFollow(String userId, CommUser follow) {
        this.userId = userId;
        this.follow = follow;
    }

    @Override
    public void saveEntity() {
        // Without a followed user there is no follow_id to write, so nothing is saved.
        if (follow == null) {
            return;
        }
        followId = follow.id;
        save();
    }

    @Override
    public void deleteById(String followId) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        // Needs a logged-in user in CommConfig. Only that user's follow of followId is removed:
        // logged-in "u1" with followId "u2" deletes the row (u1, u2) and keeps (u3, u2).
        String uid = CommConfig.getConfig().loginedUser.id;
        new Delete().from(getClass()).where("user_id=?", uid).and("follow_id=?", followId).execute();
    }

    @Override
    public List<CommUser> queryById(String id) {
        return new Select().from(CommUser.class)
                .innerJoin(UserFollow.class)
                .on("user._id = user_follow.follow_id")
                .where("user_follow.user_id=?", id)
                .execute();
    }

    @Override
    public int queryCountById(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        // Counts how many users uid follows; an empty or null uid gives 0.
        return new Select().from(UserFollow.class).where("user_id=?", uid).count();
    }


    /**
     * Unlike saveEntity, this saves without copying follow.id, so followId keeps whatever value
     * the object already holds.
     */
    @Override
    public final long updateEntity(String primaryKeyValue, String[] foreignKeys,
            String[] externalEntityKeyValues) {
        return save();
    }
}
