/*
 * Stores which user wrote each comment as comment_id and creator_id rows, and finds that user by
 * joining the user table on creator_id. FeedComment writes a row here each time it saves a comment
 * and reads it back for every comment it loads. Rows are removed by comment id.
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
 * 评论与发布者的对应
 */
@Table(name = "comment_creator")
class CommentCreator extends Model implements DBRelationOP<CommUser> {

    /**
     * Both columns share unique group "group" with REPLACE, so saving the same comment and creator
     * pair again overwrites the row instead of adding a second one.
     */
    @Column(name = "comment_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String commentId;
    @Column(name = "creator_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String creatorId;

    protected CommentCreator() {
        super();
    }

    protected CommentCreator(String commentId, String userId) {
        this.commentId = commentId;
        this.creatorId = userId;
    }

    @Override
    public void saveEntity() {
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        new Delete().from(CommentCreator.class).where("comment_id=?", id).execute();
    }

    @Override
    public CommUser queryById(String id) {
        // executeSingle gives the first joined user, or null when no row links this comment id.
        return new Select().from(CommUser.class)
                .innerJoin(CommentCreator.class)
                .on("user._id = comment_creator.creator_id")
                .where("comment_creator.comment_id=?", id)
                .executeSingle();
    }

    @Override
    public int queryCountById(String id) {
        //一条评论只有一个评论者，所以数量这里是1
        return 1;
    }

}
