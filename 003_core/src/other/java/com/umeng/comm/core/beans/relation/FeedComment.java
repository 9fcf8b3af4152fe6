/*
 * Keeps the feed-to-comment links in the feed_comment table and saves or restores each comment
 * together with its creator and reply user. saveEntity writes the feed_comment row, then asks
 * CommentCreator and CommentReplyUser, via EntityRelationFactory, to write their rows. queryById
 * reverses this by loading a feed's comments and filling creator and replyUser from those two
 * tables. Only relation rows are written here, never the Comment row itself.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

@Table(name = "feed_comment")
class FeedComment extends Model  implements DBRelationOP<List<Comment>>{

    @Column(name = "feed_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String feedId;

    @Column(name = "comment_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String commentId;

    /**
     * Not a column, so it is never stored; only the two-argument constructor sets it, and it is
     * null on instances loaded from the table.
     */
    private Comment mComment;

    protected FeedComment() {
    }

    protected FeedComment(FeedItem feed, Comment cmt) {
        this.feedId = feed.id;
        this.mComment = cmt;
    }

    @Override
    public void saveEntity() {
        // Without a comment there is no comment id to store, so nothing is written.
        if(mComment == null) {
            return;
        }
        commentId = mComment.id;
        super.save();
        // The comment's creator must be set, since its id is read here without a check.
        DBRelationOP<?> cmtCreatorRelation = EntityRelationFactory.createCommentCreator(commentId, mComment.creator.id);
        cmtCreatorRelation.saveEntity();
        if (mComment.replyUser != null) {
            // 保存回复人
            DBRelationOP<?> replyUser = EntityRelationFactory.createCommentReplyUser(commentId, mComment.replyUser.id);
            replyUser.saveEntity();
        }
        // Only the child comment's creator link is saved; its own feed link and reply user are not
        // written here.
        if(mComment.childComment != null && mComment.childComment.creator != null) {
            cmtCreatorRelation = EntityRelationFactory.createCommentCreator(mComment.childComment.id,
                                                                            mComment.childComment.creator.id);
            cmtCreatorRelation.saveEntity();
        }
    }

    @Override
    public void deleteById(String feed_id) {
        if(TextUtils.isEmpty(feed_id)) {
            return;
        }
        // Only the feed links are removed; the comment_creator and comment_replyUser rows for
        // those comments remain.
        new Delete().from(FeedComment.class).where("feed_id=?", feed_id).execute();
    }

    @Override
    public List<Comment> queryById(String feedId) {
        List<Comment> comment = new Select().from(Comment.class).innerJoin(FeedComment.class)
                                             .on("comment._id=feed_comment.comment_id")
                                             .where("feed_comment.feed_id=?", feedId)
                                             .execute();
        // 查询每条评论的创建者
        DBRelationOP<CommUser> commentCreatorOP = EntityRelationFactory.createCommentCreator();
        DBRelationOP<CommUser> commentReplyUserOP = EntityRelationFactory.createCommentReplyUser();
        // Each comment costs two more queries, so a feed with 5 comments takes 1 + 2 × 5 = 11
        // queries.
        for(Comment c : comment) {
            c.creator = commentCreatorOP.queryById(c.id);
            // 查询评论的回复人
            c.replyUser = commentReplyUserOP.queryById(c.id);
        }
        return comment;
    }

    @Override
    public int queryCountById(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return 0;
        }
        return new Select().from(FeedComment.class).where("feed_id=?", feedId).count();
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns, String[] updateColumns) {
        return super.save();
    }
}
