/*
 * Stores a user's fans as user_id and fans_id rows, and lists them by joining the user table on
 * fans_id. Every operation keys on user_id: delete drops all of one user's fan rows, and the count
 * tells how many fans are stored.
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

/**
 *用户与粉丝（创建所有粉丝的列表）
 */
@Table(name = "user_fans")
class UserFans extends Model implements DBRelationOP<List<CommUser>> {

    /**
     * The shared unique group with REPLACE means the same user and fan pair is stored at most
     * once.
     */
    @Column(name = "user_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String userId;
    @Column(name = "fans_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String fansId;

    protected UserFans() {
        super();
    }

    protected UserFans(String userId, String fansId) {
        this.userId = userId;
        this.fansId = fansId;
    }

    @Override
    public void saveEntity() {
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        new Delete().from(this.getClass()).where("user_id=?", id).execute();
    }

    @Override
    public List<CommUser> queryById(String id) {
        // Joining on fans_id returns the fan users, not the user whose id is passed.
        return new Select().from(CommUser.class)
                .innerJoin(UserFans.class)
                .on("user._id = user_fans.fans_id")
                .where("user_fans.user_id=?", id)
                .execute();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id))
            return 0;
        // For a user with 5 stored fans this returns 5, while a null or empty id returns 0 at
        // once.
        return new Select().from(UserFans.class).where("user_id=?", id).count();
    }

}
