/*
 * Gathers the constructors of the relation records behind static methods, so code outside this
 * package can build them while the classes and their constructors stay package-level or protected.
 * Each relation has a no-argument form, used to call the delete and query methods, and one or more
 * forms that carry the ids or beans a later saveEntity call writes. The bean forms read feed.id or
 * user.id at once, so those arguments must be non-null. The other bean arguments are kept as they
 * are and read only when saveEntity runs.
 */
package com.umeng.comm.core.beans.relation;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;

public class EntityRelationFactory {

    public static FeedCreator createFeedCreator() {
        return new FeedCreator();
    }

    public static FeedCreator createFeedCreator(FeedItem feed, CommUser user) {
        return new FeedCreator(feed.id, user.id);
    }

    public static FeedFriends createFeedFriends() {
        return new FeedFriends();
    }

    /**
     * Returns the interface type rather than FeedFriends, so callers reach only the DBRelationOP
     * methods through this form.
     */
    public static DBRelationOP<?> createFeedFriends(FeedItem feed, CommUser friend) {
        return new FeedFriends(feed.id, friend);
    }

    public static FeedTopic createFeedTopic() {
        return new FeedTopic();
    }

    public static FeedTopic createFeedTopic(FeedItem feed, Topic topic) {
        return new FeedTopic(feed.id, topic);
    }

    public static FeedComment createFeedComment() {
        return new FeedComment();
    }

    public static FeedComment createFeedComment(FeedItem feed, Comment comment) {
        return new FeedComment(feed, comment);
    }

    public static FeedLike createFeedLike() {
        return new FeedLike();
    }

    public static FeedLike createFeedLike(String feedId) {
        return new FeedLike(feedId);
    }

    public static FeedLike createFeedLike(FeedItem feed, Like like) {
        return new FeedLike(feed.id, like);
    }

    public static UserFans createUserFans() {
        return new UserFans();
    }

    /**
     * Arguments go to the UserFans constructor in order, so the first one becomes the row's
     * user_id and the second its fans_id.
     */
    public static UserFans createUserFans(String fansId, String userId) {
        return new UserFans(fansId, userId);
    }

    public static UserFollow createUserFollow() {
        return new UserFollow();
    }

    /**
     * loginedId becomes user_id, and friend.id becomes follow_id once saveEntity runs.
     */
    public static UserFollow createUserFollow(String loginedId, CommUser friend) {
        return new UserFollow(loginedId, friend);
    }

    public static CommentCreator createCommentCreator() {
        return new CommentCreator();
    }

    public static CommentCreator createCommentCreator(String commentId, String creatorId) {
        return new CommentCreator(commentId, creatorId);
    }

    public static CommentReplyUser createCommentReplyUser() {
        return new CommentReplyUser();
    }

    public static CommentReplyUser createCommentReplyUser(String commentId, String replyUserId) {
        return new CommentReplyUser(commentId, replyUserId);
    }

    public static LikeCreator createLikeCreator() {
        return new LikeCreator();
    }

    public static LikeCreator createLikeCreator(String likeId, String creatorId) {
        return new LikeCreator(likeId, creatorId);
    }

    
    public static UserTopics createUserTopic() {
        return new UserTopics();
    }

    public static UserTopics createUserTopic(CommUser user, Topic topic) {
        return new UserTopics(user.id, topic);
    }
    
    /**
     * Builds a row from a topic id alone. saveEntity writes nothing for it because no Topic is
     * held, but deleteById uses the id to remove just that one pairing.
     */
    public static UserTopics createUserTopic(CommUser user, String topicId) {
        return new UserTopics(user.id, topicId);
    }
}
