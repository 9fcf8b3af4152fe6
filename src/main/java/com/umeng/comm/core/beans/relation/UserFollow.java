/*
 * Stores whom a user follows as user_id and follow_id rows, and lists the followed users by
 * joining on follow_id. Saving takes follow_id from the CommUser given at construction. Deletion
 * is scoped to the logged-in user from CommConfig, so it undoes one follow made by that user.
 */
package com.umeng.comm.core.beans.relation;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

import java.util.List;

/**
 * 用户与被关注人的对应关系
 */
@Table(name = "user_follow")
class UserFollow extends Model implements DBRelationOP<List<CommUser>> {

    @Column(name = "user_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String userId;
    @Column(name = "follow_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String followId;
    /**
     * Not a column. Only saveEntity reads it.
     */
    CommUser user = null;

    protected UserFollow() {
        super();
    }

    protected UserFollow(String userId, CommUser user) {
        this.userId = userId;
        this.user = user;
    }

    @Override
    public void saveEntity() {
        if (user == null)
            return;
        this.followId = user.id;
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        // The id argument is the followed user's id. A logged-in user must be set in CommConfig,
        // because its id selects the rows.
        CommUser loginedUser = CommConfig.getConfig().loginedUser;
        String userId = loginedUser.id;
        new Delete().from(this.getClass()).where("user_id=?", userId).and("follow_id=?", id)
                .execute();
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
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id))
            return 0;
        // Counts how many users the given user follows, so following 4 people gives 4.
        return new Select().from(UserFollow.class).where("user_id=?", id).count();
    }

}
