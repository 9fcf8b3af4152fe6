/*
 * Maps each like to the user who made it. FeedLike uses it both when saving a like and when
 * restoring the like's creator. Lookups and deletes go by like id, and the count goes by creator
 * id.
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
 * Like与创建者的Relation
 *
 */
@Table(name = "like_creator")
class LikeCreator extends Model implements DBRelationOP<CommUser> {

    @Column(name = "like_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String likeId;
    @Column(name = "creator_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String creatorId;

    protected LikeCreator() {
        super();
    }

    protected LikeCreator(String likeId, String creatorId) {
        this.likeId = likeId;
        this.creatorId = creatorId;
    }

    @Override
    public void saveEntity() {
        save();
    }

    @Override
    public void deleteById(String id) {
        if(TextUtils.isEmpty(id))
            return;
        // Deletes every creator row recorded for the given like id.
        new Delete().from(this.getClass()).where("like_id=?", id).execute();
    }

    @Override
    public CommUser queryById(String id) {
        // Returns null when the like has no creator row, and FeedLike stores that value as the
        // like's creator.
        return new Select()
                .from(CommUser.class)
                .innerJoin(LikeCreator.class)
                .on("user._id=like_creator.creator_id")
                .where("like_creator.like_id=?", id)
                .executeSingle();

    }

    @Override
    public int queryCountById(String id) {
        if(TextUtils.isEmpty(id))
            return 0;
        // Here id is a creator's user id, so the result is how many like rows name that user.
        return new Select().from(LikeCreator.class).where("creator_id=?", id).count();
    }

}
