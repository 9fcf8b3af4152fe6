/*
 * Stores which user a comment replies to as comment_id and creator_id rows, and fetches that user
 * by joining the user table on creator_id. FeedComment writes these rows only when a saved comment
 * has a reply user, and reads them back for every comment it loads.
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
 * 评论与回复者的对应
 */
@Table(name = "comment_replyUser")
class CommentReplyUser extends Model implements DBRelationOP<CommUser> {

    @Column(name = "comment_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String commentId;
    /**
     * FeedComment fills this column with the reply user's id, not the id of the comment's author.
     */
    @Column(name = "creator_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String creatorId;

    protected CommentReplyUser() {
        super();
    }

    protected CommentReplyUser(String commentId, String userId) {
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
        new Delete().from(CommentReplyUser.class).where("comment_id=?", id).execute();
    }

    @Override
    public CommUser queryById(String id) {
        // Returns null when the comment has no reply row, and FeedComment stores that null
        // directly as comment.replyUser.
        return new Select().from(CommUser.class)
                .innerJoin(CommentReplyUser.class)
                .on("user._id = comment_replyUser.creator_id")
                .where("comment_replyUser.comment_id=?", id)
                .executeSingle();
    }

    @Override
    public int queryCountById(String id) {
        //这里一条评论只支持一个回复者，所以数量这里是1
        return 1;
    }

}
