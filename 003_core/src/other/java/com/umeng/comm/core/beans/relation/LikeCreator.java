/*
 * Stores pairs that link a like id to the id of the user who created it, as rows of an
 * ActiveAndroid table, and reads them back. saveEntity writes one pair and deleteById drops every
 * pair for a like id. queryById joins to the user table to return the creator of one like, while
 * queryCountById is keyed by creator id instead.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;

/**
 * The two columns share the unique group "group", so the pair (like_id, creator_id) is unique, and
 * saving a pair that is already stored replaces the existing row.
 */
@Table(name = "like_creator")
class LikeCreator extends Model implements DBRelationOP<CommUser> {

    @Column(
            name = "like_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String likeId;

    @Column(
            name = "creator_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String creatorId;

    protected LikeCreator() {
    }

    protected LikeCreator(String likeid, String creatorId) {
        this.likeId = likeid;
        this.creatorId = creatorId;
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
        // Removes every row for this like id, whatever its creator.
        new Delete().from(getClass()).where("like_id=?", id).execute();
    }

    @Override
    public CommUser queryById(String id) {
        // Inner join: a like with no stored pair, or whose creator has no user row, gives no
        // result; executeSingle yields at most one user even if several rows match.
        return new Select().from(CommUser.class)
                .innerJoin(LikeCreator.class)
                .on("user._id=like_creator.creator_id")
                .where("like_creator.like_id=?", id)
                .executeSingle();
    }

    @Override
    public int queryCountById(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        return new Select().from(LikeCreator.class).where("creator_id=?", uid).count();
    }

    /**
     * The three arguments are not read; the row is saved as it stands and the result of save() is
     * returned.
     */
    @Override
    public final long updateEntity(String primaryKeyValue, String[] foreignKeys,
            String[] externalEntityKeyValues) {
        return save();
    }
}
