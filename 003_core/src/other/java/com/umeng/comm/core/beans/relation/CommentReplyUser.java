/*
 * Links a comment id to the id of the user it replies to in the comment_replyUser table, so
 * FeedComment can save and later restore a comment's reply user. Saving writes one row, and
 * deleteById drops every row for a comment id. queryById joins the user table to return that user.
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
 * 评论的回复人
 */
@Table(name = "comment_replyUser")
class CommentReplyUser extends Model implements DBRelationOP<CommUser> {

    @Column(name = "comment_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String commentId;

    /**
     * The reply user's id is kept in a column named creator_id, and queryById joins on that same
     * column name.
     */
    @Column(name = "creator_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String replyUserId;

    protected CommentReplyUser() {
    }

    protected CommentReplyUser(String cmtId, String replyUserId) {
        this.commentId = cmtId;
        this.replyUserId = replyUserId;
    }

    @Override
    public void saveEntity() {
        super.save();
    }

    @Override
    public void deleteById(String cmt_id) {
        if (TextUtils.isEmpty(cmt_id)) {
            return;
        }
        new Delete().from(CommentReplyUser.class).where("comment_id=?", cmt_id).execute();
    }

    @Override
    public CommUser queryById(String cmt_id) {
        // executeSingle gives the first matching user, or null when the comment has no reply row.
        return new Select().from(CommUser.class).innerJoin(CommentReplyUser.class)
                .on("user._id = comment_replyUser.creator_id").where("comment_replyUser.comment_id=?", cmt_id)
                .executeSingle();
    }

    /**
     * 每条评论只有一个回复者
     */
    @Override
    public int queryCountById(String cmtId) {
        return 1;
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns,
            String[] updateColumns) {
        return super.save();
    }

}
