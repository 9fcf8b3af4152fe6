/*
 * Records which users are fans of which user, one row per (user_id, fans_id) pair, and reads them
 * back. saveEntity writes a pair and deleteById clears all fans of one user. queryById joins to
 * the user table to list that user's fans, and queryCountById counts them without the join.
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

/**
 * user_id and fans_id form one unique group, so saving a pair that is already stored replaces that
 * row instead of adding a second one.
 */
@Table(name = "user_fans")
class UserFans extends Model implements DBRelationOP<List<CommUser>> {

    @Column(
            name = "user_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String userId;

    @Column(
            name = "fans_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String fansId;

    protected UserFans() {
    }

    protected UserFans(String userid, String fansId) {
        this.userId = userid;
        this.fansId = fansId;
    }

    @Override
    public void saveEntity() {
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Drops every fan row of the given user; rows in which this user is the fan are left as
        // they are.
        new Delete().from(getClass()).where("user_id=?", id).execute();
    }

    @Override
    public List<CommUser> queryById(String uid) {
        // A fans_id with no matching user row is dropped by the inner join, so this list can be
        // shorter than queryCountById for the same uid.
        return new Select().from(CommUser.class)
                .innerJoin(UserFans.class)
                .on("user._id = user_fans.fans_id")
                .where("user_fans.user_id=?", uid)
                .execute();
    }

    @Override
    public int queryCountById(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        return new Select().from(UserFans.class).where("user_id=?", uid).count();
    }

    @Override
    public final long updateEntity(String primaryKeyValue, String[] foreignKeys,
            String[] externalEntityKeyValues) {
        // Arguments are ignored; the fields already set are saved.
        return save();
    }
}
