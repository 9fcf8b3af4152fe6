/*
 * Keeps a feed's comments in the local database. Each operation is wrapped in a Runnable handed to
 * submit from AbsDbAPI, and loaded results reach the listener through postResult rather than a
 * return value. Saving writes every comment and then a feed-comment relation row. Loading finds
 * comments by feed id through that relation. Deleting looks the comments up through the same
 * relation, so the relation rows have to go last: once they are gone, the comments of that feed
 * can no longer be found.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.activeandroid.query.Delete;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.relation.DBRelationOP;
import com.umeng.comm.core.beans.relation.EntityRelationFactory;
import com.umeng.comm.core.db.ctrl.CommentDBAPI;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

class CommentDBAPIImpl extends AbsDbAPI<List<Comment>> implements CommentDBAPI {

    @Override
    public void saveCommentsToDB(final FeedItem feed) {
        submit(new Runnable() {

            @Override
            public void run() {
                // A null feed is ignored inside the task, so the call itself never fails on it.
                if (feed == null) {
                    return;
                }
                for (Comment comment : feed.comments) {
                    // the comment with its creator and reply user, then its link to the feed
                    comment.saveEntity();
                    DBRelationOP<?> feedComment = EntityRelationFactory.createFeedComment(feed,
                            comment);
                    feedComment.saveEntity();
                }
            }
        });
    }

    @Override
    public void loadCommentsFromDB(final String feedId,
            final Listeners.SimpleFetchListener<List<Comment>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<List<Comment>> feedComment = EntityRelationFactory
                        .createFeedComment();
                // Hands the comments found for this feed id to the listener.
                postResult(listener, feedComment.queryById(feedId));
            }
        });
    }

    @Override
    public void deleteCommentsFromDB(final String feedId) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<List<Comment>> feedComment = EntityRelationFactory
                        .createFeedComment();
                DBRelationOP<?> creator = EntityRelationFactory.createCommentCreator();
                DBRelationOP<?> replyUser = EntityRelationFactory.createCommentReplyUser();
                // For each comment, its creator link, reply-user link and own row are removed
                // before the feed's relation rows, which this loop depends on.
                for (Comment comment : feedComment.queryById(feedId)) {
                    creator.deleteById(comment.id);
                    replyUser.deleteById(comment.id);
                    new Delete().from(Comment.class).where("_id=?", comment.id).execute();
                }
                feedComment.deleteById(feedId);
            }
        });
    }
}
