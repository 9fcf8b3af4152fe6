/*
 * Links feeds to their comments and, on save, also writes each comment's creator and optional
 * reply user through CommentCreator and CommentReplyUser. Reading goes the other way: comments are
 * joined by feed id, and each one is then filled with its creator and reply user from those two
 * tables. Deletion and counting touch only the feed_comment rows, keyed by feed id.
 */
package com.umeng.comm.core.beans.relation;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

@Table(name = "feed_comment")
class FeedComment extends Model implements DBRelationOP<List<Comment>> {

    @Column(name = "feed_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String feedId;
    @Column(name = "comment_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String commentId;
    /**
     * Held only for saveEntity. It has no Column annotation, so it is not persisted and stays null
     * on rows loaded from the table.
     */
    private Comment comment;

    protected FeedComment() {
        super();
    }

    protected FeedComment(FeedItem feed, Comment comment) {
        this.feedId = feed.id;
        this.comment = comment;
    }

    @Override
    public void saveEntity() {
        if (comment == null)
            return;
        // The comment id is copied in at save time because the constructor keeps only the Comment.
        // comment.creator must be non-null at this point.
        commentId = comment.id;
        this.save();
        // 同时保存评论者
        DBRelationOP<?> commentCreator = EntityRelationFactory.createCommentCreator(commentId,
                comment.creator.id);
        commentCreator.saveEntity();
        if (comment.replyUser != null) {// 同时保存回复者
            DBRelationOP<?> replyUser = EntityRelationFactory.createCommentReplyUser(commentId,
                    comment.replyUser.id);
            replyUser.saveEntity();
        }
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        new Delete().from(FeedComment.class).where("feed_id=?", id).execute();
    }

    @Override
    public List<Comment> queryById(String id) {
        List<Comment> comments = new Select().from(Comment.class)
                .innerJoin(FeedComment.class)
                .on("comment._id=feed_comment.comment_id")
                .where("feed_comment.feed_id=?", id)
                .execute();
        // 查询每条评论所对应的评论者和回复者
        DBRelationOP<CommUser> creatorOp = EntityRelationFactory.createCommentCreator();
        DBRelationOP<CommUser> replyUserOp = EntityRelationFactory
                .createCommentReplyUser();
        // Two extra single-row queries run per comment, so a feed with 20 comments costs 41
        // queries in all.
        for (Comment comment : comments) {
            comment.creator = creatorOp.queryById(comment.id);
            comment.replyUser = replyUserOp.queryById(comment.id);
        }

        return comments;
    }

    @Override
    public int queryCountById(String id) {
        if(TextUtils.isEmpty(id))
            return 0;
        
        // Counts feed_comment link rows for the feed, one for each stored feed and comment
        // pairing.
        return new Select().from(FeedComment.class).where("feed_id=?", id).count();
    }
    
}
