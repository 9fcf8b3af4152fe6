/*
 * Exercises DatabaseAPI's local cache through its per-table APIs: users, feeds with their related
 * rows, comments, likes, fans, follows and topics. Writes are queued on the DbExecutor thread and
 * reads report through a SimpleFetchListener, so tests call drain, directly or through load, to
 * let queued work finish and callbacks run before asserting. Because drain waits for all work
 * posted so far, a delete followed by a load needs no drain in between. setUp logs in a user with
 * id "me", the owner that follow and followed-topic queries are keyed on. Some checks query
 * ActiveAndroid tables directly with Select to see rows that no API returns.
 */
package com.umeng.comm.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.umeng.comm.TestHost;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.db.async.DbExecutor;
import com.umeng.comm.core.db.ctrl.CommentDBAPI;
import com.umeng.comm.core.db.ctrl.FansDBAPI;
import com.umeng.comm.core.db.ctrl.FeedDBAPI;
import com.umeng.comm.core.db.ctrl.FollowDBAPI;
import com.umeng.comm.core.db.ctrl.LikeDBAPI;
import com.umeng.comm.core.db.ctrl.TopicDBAPI;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.listeners.Listeners;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAPITest {

    private DatabaseAPI db;

    @Before
    public void setUp() {
        TestHost.start();
        // The logged-in user must exist before follows are saved, because follows and followed
        // topics belong to it and tests query them as "me".
        CommConfig.getConfig().loginedUser = user("me", "Me");
        db = DatabaseAPI.getInstance();
    }

    @Test
    public void userIsSavedAndDeleted() throws Exception {
        CommUser ann = user("u1", "Ann");
        db.getUserDBAPI().saveUserInfoToDB(ann);
        // Saving a user gives no callback, so draining is what ensures the row is written before
        // the table is read directly.
        drain();
        assertEquals("Ann", storedUser("u1").name);

        db.getUserDBAPI().deleteUserFromDB(ann);
        drain();
        assertNull(storedUser("u1"));
    }

    @Test
    public void feedsAreLoadedCountedAndDeleted() throws Exception {
        FeedDBAPI feeds = db.getFeedDBAPI();
        feeds.saveFeedsToDB(Arrays.asList(feed("f1", user("u1", "Ann")),
                feed("f2", user("u1", "Ann")), feed("f3", user("u2", "Bob"))));

        // Three feeds: Ann (u1) has two and Bob (u2) has one, so loading all feeds gives 3 and
        // Ann's count gives 2.
        assertEquals(3, this.<List<FeedItem>> load(l -> feeds.loadFeedsFromDB(l)).size());
        assertEquals(2, count(l -> feeds.queryFeedCount("u1", l)));

        // No drain here: the load below drains after this delete was posted, so it already sees f1
        // gone.
        feeds.deleteFeedFromDB("f1");
        List<FeedItem> annsFeeds = load(l -> feeds.loadFeedsFromDB("u1", l));
        assertEquals(1, annsFeeds.size());
        assertEquals("f2", annsFeeds.get(0).id);

        feeds.deleteAllFeedsFromDB();
        assertTrue(this.<List<FeedItem>> load(l -> feeds.loadFeedsFromDB(l)).isEmpty());
        // Deleting all feeds brings the count to zero for every creator, as checked here for u2.
        assertEquals(0, count(l -> feeds.queryFeedCount("u2", l)));
    }

    @Test
    public void feedComesBackWithItsRelations() throws Exception {
        // Builds one feed that uses every relation: a topic, a comment with a reply user, a like,
        // an image, a mentioned friend and a forwarded source feed. Each one must come back with
        // its users' names.
        FeedItem feed = feed("f1", user("u1", "Ann"));
        feed.topics.add(topic("t1", "cats"));
        feed.comments.add(comment("c1", "nice", user("u2", "Bob"), user("u1", "Ann")));
        feed.likes.add(like("l1", user("u3", "Cid")));
        feed.imageUrls.add(new ImageItem("small.jpg", "middle.jpg", "origin.jpg"));
        feed.atFriends.add(user("u4", "Dee"));
        feed.sourceFeed = feed("f0", user("u2", "Bob"));
        feed.sourceFeedId = "f0";
        db.getFeedDBAPI().saveFeedsToDB(Arrays.asList(feed));

        List<FeedItem> loaded = load(l -> db.getFeedDBAPI().loadFeedsFromDB("u1", l));
        assertEquals(1, loaded.size());
        FeedItem back = loaded.get(0);
        assertEquals("text f1", back.text);
        assertEquals("Ann", back.creator.name);
        assertEquals("cats", back.topics.get(0).name);
        Comment comment = back.comments.get(0);
        assertEquals("nice", comment.text);
        assertEquals("Bob", comment.creator.name);
        assertEquals("Ann", comment.replyUser.name);
        assertEquals("Cid", back.likes.get(0).creator.name);
        assertEquals("middle.jpg", back.imageUrls.get(0).middleImageUrl);
        assertEquals("origin.jpg", back.imageUrls.get(0).originImageUrl);
        assertEquals("Dee", back.atFriends.get(0).name);
        // The source feed loads as a full feed, creator included, not just as an id.
        assertEquals("text f0", back.sourceFeed.text);
        assertEquals("Bob", back.sourceFeed.creator.name);
    }

    @Test
    public void savingTheSameIdAgainReplacesTheRow() throws Exception {
        FeedDBAPI feeds = db.getFeedDBAPI();
        FeedItem first = feed("f1", user("u1", "Ann"));
        first.topics.addAll(Arrays.asList(topic("t1", "cats"), topic("t2", "dogs")));
        first.likes.add(like("l1", user("u2", "Bob")));
        feeds.saveFeedsToDB(Arrays.asList(first));
        // Saves f1 a second time with a renamed creator, new text, only the t2 topic and no likes.
        FeedItem again = feed("f1", user("u1", "Anna"));
        again.text = "edited";
        again.topics.add(topic("t2", "dogs"));
        feeds.saveFeedsToDB(Arrays.asList(again));

        List<FeedItem> loaded = load(l -> feeds.loadFeedsFromDB(l));
        // There is still one row: the save replaced the feed and its relations instead of adding
        // to them. So t1 and the like are gone, and Ann's count stays 1.
        assertEquals(1, loaded.size());
        assertEquals("edited", loaded.get(0).text);
        assertEquals("Anna", loaded.get(0).creator.name);
        assertEquals("dogs", loaded.get(0).topics.get(0).name);
        assertEquals(1, loaded.get(0).topics.size());
        assertTrue(loaded.get(0).likes.isEmpty());
        assertEquals(1, count(l -> feeds.queryFeedCount("u1", l)));
    }

    @Test
    public void aBeanWhoseRelationsFailIsNotSavedEither() {
        // A like with a null creator cannot save its relation, so the like row is not written
        // either and the table stays empty.
        like("l1", null).saveEntity();
        assertEquals(0, new Select().from(Like.class).count());
    }

    @Test
    public void commentsOfAFeed() throws Exception {
        CommentDBAPI comments = db.getCommentAPI();
        FeedItem feed = feed("f1", user("u1", "Ann"));
        // A null replyUser is allowed; the comment still saves and loads.
        feed.comments.add(comment("c1", "first", user("u2", "Bob"), null));
        comments.saveCommentsToDB(feed);

        List<Comment> loaded = load(l -> comments.loadCommentsFromDB("f1", l));
        assertEquals(1, loaded.size());
        assertEquals("first", loaded.get(0).text);
        assertEquals("Bob", loaded.get(0).creator.name);

        comments.deleteCommentsFromDB("f1");
        assertTrue(this.<List<Comment>> load(l -> comments.loadCommentsFromDB("f1", l)).isEmpty());
    }

    @Test
    public void likesOfAFeedAndRemovingOneUsersLike() throws Exception {
        LikeDBAPI likes = db.getLikeDBAPI();
        FeedItem feed = feed("f1", user("u1", "Ann"));
        feed.likes.add(like("l1", user("u1", "Ann")));
        feed.likes.add(like("l2", user("u2", "Bob")));
        likes.saveLikesToDB(feed);
        assertEquals(2, this.<List<Like>> load(l -> likes.loadLikesFromDB(feed, l)).size());

        // Removes only the like that u1 made on f1; Bob's l2 stays.
        likes.deleteLikesFromDB("f1", "u1");
        List<Like> left = load(l -> likes.loadLikesFromDB(feed, l));
        assertEquals(1, left.size());
        assertEquals("l2", left.get(0).id);
        assertEquals("Bob", left.get(0).creator.name);
    }

    @Test
    public void fansAreSavedCountedAndDeleted() throws Exception {
        FansDBAPI fans = db.getFansDBAPI();
        fans.saveFansToDB("u1", Arrays.asList(user("u2", "Bob"), user("u3", "Cid")));
        // Saving u2 again as a fan of u1 updates the stored fan instead of adding a third. So u1
        // still has two fans, and one of them is now named Bobby.
        fans.saveFansToDB("u1", user("u2", "Bobby"));
        // A fan of u2 must neither count toward u1's fans nor be deleted with them.
        fans.saveFansToDB("u2", user("u4", "Dee"));

        List<CommUser> loaded = load(l -> fans.loadFansFromDB("u1", l));
        assertEquals(2, loaded.size());
        assertTrue(names(loaded).contains("Bobby"));
        assertEquals(2, count(l -> fans.queryFansCount("u1", l)));

        fans.deleteFansFromDB("u1");
        assertEquals(0, count(l -> fans.queryFansCount("u1", l)));
        assertEquals(1, count(l -> fans.queryFansCount("u2", l)));
    }

    @Test
    public void followsOfTheLoginedUser() throws Exception {
        FollowDBAPI follows = db.getFollowDBAPI();
        CommUser bob = user("u2", "Bob");
        // Follows are recorded for the logged-in user, so the load and count below use "me".
        follows.follow(Arrays.asList(user("u1", "Ann"), bob));

        assertEquals(2, this.<List<CommUser>> load(
                l -> follows.loadFollowedUsersFromDB("me", l)).size());
        // isFollowed answers with a list that holds the user when followed and is empty otherwise.
        List<CommUser> followed = load(l -> follows.isFollowed("u2", l));
        assertEquals("Bob", followed.get(0).name);

        follows.unfollow(bob);
        assertTrue(this.<List<CommUser>> load(l -> follows.isFollowed("u2", l)).isEmpty());
        assertEquals(1, count(l -> follows.queryFollowCount("me", l)));
    }

    @Test
    public void topicsAndFollowedTopics() throws Exception {
        TopicDBAPI topics = db.getTopicDBAPI();
        topics.saveTopicsToDB(Arrays.asList(topic("t1", "cats"), topic("t2", "dogs")));
        // A topic that "me" follows is also stored as a topic, so loading all topics gives three.
        topics.saveFollowedTopicToDB("me", topic("t3", "birds"));

        assertEquals(3, this.<List<Topic>> load(l -> topics.loadTopicsFromDB(l)).size());
        List<Topic> mine = load(l -> topics.loadTopicsFromDB("me", l));
        assertEquals(1, mine.size());
        assertEquals("birds", mine.get(0).name);

        // Deleting t3 removes it from both the followed list and the full list, leaving cats and
        // dogs.
        topics.deleteTopicFromDB("t3");
        assertTrue(this.<List<Topic>> load(l -> topics.loadTopicsFromDB("me", l)).isEmpty());
        assertEquals(2, this.<List<Topic>> load(l -> topics.loadTopicsFromDB(l)).size());
    }

    @Test
    public void cleanDBCacheLeavesNothing() throws Exception {
        FeedItem feed = feed("f1", user("u1", "Ann"));
        feed.comments.add(comment("c1", "nice", user("u2", "Bob"), null));
        feed.likes.add(like("l1", user("u3", "Cid")));
        feed.imageUrls.add(new ImageItem("s.jpg", "m.jpg", "o.jpg"));
        db.getFeedDBAPI().saveFeedsToDB(Arrays.asList(feed));
        db.getFansDBAPI().saveFansToDB("u1", user("u2", "Bob"));
        db.getFollowDBAPI().follow(user("u1", "Ann"));
        db.getTopicDBAPI().saveFollowedTopicToDB("me", topic("t1", "cats"));
        // Drains so that every save has landed before the clean, which means the checks below show
        // real rows being removed.
        drain();

        db.cleanDBCache();

        assertNull(storedUser("u1"));
        assertTrue(this.<List<FeedItem>> load(l -> db.getFeedDBAPI().loadFeedsFromDB(l)).isEmpty());
        assertTrue(this.<List<Comment>> load(
                l -> db.getCommentAPI().loadCommentsFromDB("f1", l)).isEmpty());
        assertTrue(this.<List<Like>> load(l -> db.getLikeDBAPI().loadLikesFromDB(feed, l))
                .isEmpty());
        assertTrue(this.<List<Topic>> load(l -> db.getTopicDBAPI().loadTopicsFromDB(l)).isEmpty());
        assertEquals(0, count(l -> db.getFansDBAPI().queryFansCount("u1", l)));
        assertEquals(0, count(l -> db.getFollowDBAPI().queryFollowCount("me", l)));
        // Images have no loading API, so their table is counted directly.
        assertEquals(0, new Select().from(ImageItem.class).count());
    }

    /** Waits until the DB thread has run all work posted so far, then runs the posted results. */
    private static void drain() throws InterruptedException {
        // The latch task is posted behind all earlier work, so when it counts down that work has
        // finished. The five-second limit turns a stuck thread into a failure instead of a hang.
        CountDownLatch done = new CountDownLatch(1);
        DbExecutor.getInstance().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        TestHost.idleMain();
    }

    @SuppressWarnings("unchecked")
    private <T> T load(Consumer<Listeners.SimpleFetchListener<T>> call) throws Exception {
        // A one-element array lets the anonymous listener store its result, because a captured
        // local variable must be effectively final.
        Object[] result = new Object[1];
        call.accept(new Listeners.SimpleFetchListener<T>() {
            @Override
            public void onComplete(T t) {
                result[0] = t;
            }
        });
        drain();
        // If the listener was never called, the null here fails the test instead of being
        // returned.
        assertNotNull(result[0]);
        return (T) result[0];
    }

    private int count(Consumer<Listeners.SimpleFetchListener<Integer>> call) throws Exception {
        // Counts come back through the same listener type, boxed as Integer.
        return this.<Integer> load(call);
    }

    private static CommUser storedUser(String id) {
        // Reads the CommUser table directly by its _id column, bypassing the DB API and its
        // thread, so it sees only what has already been written.
        return new Select().from(CommUser.class).where("_id=?", id).executeSingle();
    }

    private static List<String> names(List<CommUser> users) {
        // Collects names for membership checks that do not depend on order.
        return users.stream().map(u -> u.name).toList();
    }

    private static CommUser user(String id, String name) {
        CommUser user = new CommUser(id);
        user.name = name;
        return user;
    }

    private static Topic topic(String id, String name) {
        Topic topic = new Topic();
        topic.id = id;
        topic.name = name;
        return topic;
    }

    private static FeedItem feed(String id, CommUser creator) {
        FeedItem feed = new FeedItem();
        feed.id = id;
        // The text is derived from the id, so f1 loads with "text f1", as the relation test
        // checks.
        feed.text = "text " + id;
        feed.creator = creator;
        return feed;
    }

    private static Comment comment(String id, String text, CommUser creator, CommUser replyUser) {
        Comment comment = new Comment();
        comment.id = id;
        comment.text = text;
        comment.creator = creator;
        comment.replyUser = replyUser;
        return comment;
    }

    private static Like like(String id, CommUser creator) {
        // The creator goes in through the constructor. A null creator makes the like unsaveable,
        // which one test relies on.
        Like like = new Like(creator);
        like.id = id;
        return like;
    }
}
