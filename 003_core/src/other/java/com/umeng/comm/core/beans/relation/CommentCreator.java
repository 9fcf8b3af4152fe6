/*
 * Stores and reads the link between a comment id and its creator's user id as rows of the
 * comment_creator table through ActiveAndroid. saveEntity or updateEntity writes a row, and
 * deleteById removes rows by comment id. queryById joins the user table to return the creator, so
 * FeedComment can attach it to a loaded comment.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;

@Table(name = "comment_creator")
class CommentCreator extends Model implements DBRelationOP<CommUser> {

    /**
     * Both columns form one unique group with REPLACE, so saving the same comment and creator pair
     * again replaces the row instead of adding a duplicate.
     */
    @Column(name = "comment_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String commentId;

    @Column(name = "creator_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String creatorId;

    protected CommentCreator() {
    }

    protected CommentCreator(String cmtId, String creatorid) {
        this.commentId = cmtId;
        this.creatorId = creatorid;
    }

    @Override
    public void saveEntity() {
        super.save();
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns,
            String[] updateColumns) {
        return super.save();
    }

    @Override
    public void deleteById(String cmt_id) {
        if (TextUtils.isEmpty(cmt_id)) {
            return;
        }
        new Delete().from(CommentCreator.class).where("comment_id=?", cmt_id).execute();
    }

    @Override
    public CommUser queryById(String cmt_id) {
        return new Select().from(CommUser.class).innerJoin(CommentCreator.class)
                .on("user._id = comment_creator.creator_id").where("comment_creator.comment_id=?", cmt_id)
                .executeSingle();
    }

    /**
     * 每条评论只有一个创建者
     */
    @Override
    public int queryCountById(String cmtId) {
        // Returns 1 without a query, even for a comment id that has no stored row.
        return 1;
    }

}
