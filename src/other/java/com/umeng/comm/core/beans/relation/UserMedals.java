/*
 * Links users to the medals they hold, one row per (user_id, medal_id) pair. A pair is saved only
 * when it has a medal id, and deleting clears all of a user's medals. queryById returns a user's
 * Medal objects in the order their rows were stored, and queryCountById returns how many link rows
 * there are.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.Medal;

import java.util.List;

/**
 * user_id and medal_id form one unique group, so saving a medal that a user already holds replaces
 * the old row.
 */
@Table(name = "user_medals")
class UserMedals extends Model implements DBRelationOP<List<Medal>> {

    @Column(
            name = "user_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String userId;

    @Column(
            name = "medal_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String medalId;

    protected UserMedals() {
    }

    protected UserMedals(String userid, String medalId) {
        this.userId = userid;
        this.medalId = medalId;
    }

    @Override
    public void saveEntity() {
        // A row without a medal id could never join to a medal, so it is not written.
        if (TextUtils.isEmpty(medalId)) {
            return;
        }
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Removes every medal row of this user in one statement.
        new Delete().from(getClass()).where("user_id=?", id).execute();
    }

    @Override
    public List<Medal> queryById(String uid) {
        // Ordered by this table's Id ascending, so medals come back in save order; a medal_id with
        // no Medal row is left out by the inner join.
        return new Select().from(Medal.class)
                .innerJoin(UserMedals.class)
                .on("medal._id = user_medals.medal_id")
                .where("user_medals.user_id=?", uid)
                .orderBy("user_medals.Id ASC")
                .execute();
    }

    @Override
    public int queryCountById(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        return new Select().from(UserMedals.class).where("user_id=?", uid).count();
    }


    /**
     * Arguments are not read, and unlike saveEntity, this calls save() even when medalId is empty.
     */
    @Override
    public final long updateEntity(String primaryKeyValue, String[] foreignKeys,
            String[] externalEntityKeyValues) {
        return save();
    }
}
