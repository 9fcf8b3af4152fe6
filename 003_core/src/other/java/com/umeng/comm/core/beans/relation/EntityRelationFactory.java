/*
 * Builds each relation object of this package from ids or beans; the relation classes shown here
 * are package-private, so code outside the package obtains them through these static methods.
 * Every relation has a no-argument form, which gives an empty instance for queryById,
 * queryCountById or deleteById. Most also have a form that fills the keys needed before
 * saveEntity. The bean-taking forms read ids such as feed.id or user.id at once, so those beans
 * must be non-null here.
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

    public static FeedCreator createFeedCreator(FeedItem feed, CommUser creator) {
        return new FeedCreator(feed.id, creator.id);
    }

    public static FeedFriends createFeedFriends() {
        return new FeedFriends();
    }

    public static DBRelationOP<?> createFeedFriends(FeedItem feed, CommUser mFriend) {
        // Unlike the other creators this returns only the DBRelationOP interface, and it keeps the
        // whole friend bean because FeedFriends copies friend.id only when saveEntity runs.
        return new FeedFriends(feed.id, mFriend);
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

    public static FeedComment createFeedComment(FeedItem feed, Comment cmt) {
        // Passes both beans whole; FeedComment reads feed.id now but the comment's ids only at
        // save time, when it also writes the creator and reply-user relations.
        return new FeedComment(feed, cmt);
    }

    public static FeedLike createFeedLike() {
        return new FeedLike();
    }

    public static FeedLike createFeedLike(String feedId) {
        // Sets only the feed id, which is enough for FeedLike's queries, count and delete methods;
        // saveEntity needs the Like form below, because it reads like.id and like.creator.id.
        return new FeedLike(feedId);
    }

    public static FeedLike createFeedLike(FeedItem feed, Like like) {
        return new FeedLike(feed.id, like);
    }

    public static UserFans createUserFans() {
        return new UserFans();
    }

    public static UserFans createUserFans(String uid, String cpid) {
        return new UserFans(uid, cpid);
    }

    public static UserFollow createUserFollow() {
        return new UserFollow();
    }

    public static UserFollow createUserFollow(String uid, CommUser follower) {
        // Takes the user as an id string but the follower as a bean, and passes both through
        // unchanged.
        return new UserFollow(uid, follower);
    }

    public static CommentCreator createCommentCreator() {
        return new CommentCreator();
    }

    public static CommentCreator createCommentCreator(String commentId, String creatorId) {
        // Both ids are stored as given, so the same pair saved twice collapses to one row through
        // the unique group with REPLACE.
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
        // This overload and the next both pass user.id, with either a Topic bean or a topic
        // string, so a topic can be linked without a loaded Topic object.
        return new UserTopics(user.id, topic);
    }

    public static UserTopics createUserTopic(CommUser user, String topic) {
        return new UserTopics(user.id, topic);
    }
    
    public static UserMedals createUserMedals() {
        return new UserMedals();
    }
    
    public static UserMedals createUserMedals(String userId,String medalId) {
        return new UserMedals(userId,medalId);
    }

    public static FeedTop createFeedTop() {
        return new FeedTop();
    }

    public static FeedTop createFeedTop(String feed_id, String top_id) {
        // The argument order is feed id first, then top id; FeedTop deletes by the feed id but
        // queries and counts by the top id.
        return new FeedTop(feed_id, top_id);
    }

    public static FollowedFeed createFollowedFeed() {
        return new FollowedFeed();
    }

    public static FollowedFeed createFollowedFeed(String feedId) {
        // Each single-id method from here on wraps one feed id, or a topic id for RecommendTopics,
        // into the matching relation.
        return new FollowedFeed(feedId);
    }

    public static HotFeedOne createHotFeedOne() {
        return new HotFeedOne();
    }

    public static HotFeedOne createHotFeedOne(String feedId) {
        return new HotFeedOne(feedId);
    }

    public static HotFeedThree createHotFeedThree() {
        return new HotFeedThree();
    }

    public static HotFeedThree createHotFeedThree(String feedId) {
        return new HotFeedThree(feedId);
    }

    public static HotFeedSeven createHotFeedSeven() {
        return new HotFeedSeven();
    }

    public static HotFeedSeven createHotFeedSeven(String feedId) {
        return new HotFeedSeven(feedId);
    }

    public static HotFeedThirty createHotFeedThirty() {
        return new HotFeedThirty();
    }

    public static HotFeedThirty createHotFeedThirty(String feedId) {
        return new HotFeedThirty(feedId);
    }

    public static RecommendFeed createRecommendFeed() {
        return new RecommendFeed();
    }

    public static RecommendFeed createRecommendFeed(String feedId) {
        return new RecommendFeed(feedId);
    }

    public static UserFeed createUserFeed() {
        // UserFeed is the only relation here with no id-taking form.
        return new UserFeed();
    }

    public static RecommendTopics createRecommendTopics() {
        return new RecommendTopics();
    }

    public static RecommendTopics createRecommendTopics(String topicId) {
        return new RecommendTopics(topicId);
    }

    public static RealTimeFeed createRealTimeFeed() {
        return new RealTimeFeed();
    }

    public static RealTimeFeed createRealTimeFeed(String feedId) {
        return new RealTimeFeed(feedId);
    }

}
