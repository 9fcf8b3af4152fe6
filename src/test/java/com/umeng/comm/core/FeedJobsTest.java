/*
 * Drives the feed jobs of CommunitySDK against the in-process server that ServerTestBase sets up.
 * Each test logs one or more users in through the host login, then posts or fetches through the
 * SDK with Result listeners. It blocks in get() until the callback has run on the main looper.
 * Each new login replaces the current user, so the user who acts is always the one logged in last.
 * The last two tests check the error codes the SDK reports for an unknown page and for a stopped
 * server.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Feed lists, posting, forwarding, deleting, reporting, likes and comments, through CommunitySDK. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends ServerTestBase {

    /**
     * Gives each test a fresh temporary folder, removed afterwards, for the image files that
     * postForwardAndDeleteAFeed posts.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Posts a text-only feed as the current user, fails the test unless errCode is 0, and returns
     * the feed as the server sent it back, with its id.
     */
    private FeedItem post(String text) {
        FeedItem feed = new FeedItem();
        feed.text = text;
        Result<FeedItemResponse> result = new Result<FeedItemResponse>();
        sdk.postFeed(feed, result);
        assertEquals(0, result.get().errCode);
        return result.get().result;
    }

    /**
     * Unlike post, this does not check errCode; callers assert on the returned feed directly.
     */
    private FeedItem fetch(String feedId) {
        Result<FeedItemResponse> result = new Result<FeedItemResponse>();
        sdk.fetchFeedWithId(feedId, result);
        return result.get().result;
    }

    private List<String> texts(List<FeedItem> feeds) {
        List<String> texts = new ArrayList<String>();
        for (FeedItem feed : feeds) {
            texts.add(feed.text);
        }
        return texts;
    }

    /**
     * Writes a 64×48 bitmap filled with one colour as a PNG into the temporary folder and returns
     * its absolute path, which the test passes to ImageItem as the local image.
     */
    private String imageFile(String name, int color) throws Exception {
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void feedListsByLatestFriendsIdUserAndTopic() {
        CommUser hana = loginAs("qq-1", "hana");
        Result<TopicResponse> topics = new Result<TopicResponse>();
        sdk.fetchTopics(topics);
        // Takes the second topic of the server's list, so the server must offer at least two
        // topics.
        Topic travel = topics.get().result.get(1);
        FeedItem trip = new FeedItem();
        trip.text = "off to the coast";
        trip.topics.add(travel);
        Result<FeedItemResponse> posted = new Result<FeedItemResponse>();
        sdk.postFeed(trip, posted);
        String tripId = posted.get().result.id;

        // This login makes the second user current; the post and the follow below are made as that
        // user.
        loginAs("qq-2", "ivan");
        post("ivan was here");
        Result<Response> follow = new Result<Response>();
        sdk.followUser(hana, follow);
        follow.get();

        Result<FeedsResponse> latest = new Result<FeedsResponse>();
        sdk.fetchLastestFeeds(latest);
        // The latest feeds hold both users' posts, two in all.
        assertEquals(2, latest.get().result.size());
        Result<FeedsResponse> friends = new Result<FeedsResponse>();
        // The friends feed holds only posts of followed users, so the current user's own post is
        // not in it.
        sdk.fetchFriendsFeed(friends);
        assertEquals(List.of("off to the coast"), texts(friends.get().result));
        assertEquals("off to the coast", fetch(tripId).text);
        Result<FeedsResponse> timeline = new Result<FeedsResponse>();
        sdk.fetchUserTimeLine(hana.id, timeline);
        assertEquals(List.of("off to the coast"), texts(timeline.get().result));
        Result<FeedsResponse> inTopic = new Result<FeedsResponse>();
        sdk.fetchTopicFeed(travel.id, inTopic);
        // Only the first entry is checked; the trip was posted into that topic.
        assertEquals(tripId, inTopic.get().result.get(0).id);
    }

    @Test
    public void navigatorFetchesTheNextPage() {
        loginAs("qq-3", "jack");
        post("one");
        post("two");
        post("three");
        // Constants.COUNT is the global page size; it is set to 2 here and restored in finally so
        // later tests keep the usual size.
        int count = Constants.COUNT;
        Constants.COUNT = 2;
        try {
            Result<FeedsResponse> first = new Result<FeedsResponse>();
            sdk.fetchLastestFeeds(first);
            assertEquals(2, first.get().result.size());
            Result<FeedsResponse> next = new Result<FeedsResponse>();
            // With 3 feeds and pages of 2, the first page's navigator URL leads to a page holding
            // the 1 remaining feed, and that page's navigator URL is empty because nothing is
            // left.
            sdk.fetchNextPageData(first.get().mNavigatorUrl, FeedsResponse.class, next);
            assertEquals(1, next.get().result.size());
            assertEquals("", next.get().mNavigatorUrl);
            List<String> all = texts(first.get().result);
            all.addAll(texts(next.get().result));
            // Three distinct texts across both pages show that no feed came twice and none was
            // skipped.
            assertEquals(3, new HashSet<String>(all).size());
        } finally {
            Constants.COUNT = count;
        }
    }

    @Test
    public void postForwardAndDeleteAFeed() throws Exception {
        CommUser kate = loginAs("qq-4", "kate");
        // The first user is logged in only so the second user can @-mention them; the post is made
        // as the second user.
        loginAs("qq-5", "leo");
        Result<TopicResponse> topics = new Result<TopicResponse>();
        sdk.fetchTopics(topics);
        // The third topic is used, so the server's list must hold at least three.
        Topic food = topics.get().result.get(2);

        FeedItem feed = new FeedItem();
        feed.text = "lunch with @kate";
        // Two image files of different colours are attached, and the posted feed must list two
        // images.
        feed.imageUrls.add(new ImageItem(null, null, imageFile("a.png", Color.GREEN)));
        feed.imageUrls.add(new ImageItem(null, null, imageFile("b.png", Color.BLUE)));
        feed.topics.add(food);
        feed.location = new Location("gps");
        feed.location.setLatitude(39.9163);
        feed.location.setLongitude(116.3972);
        feed.locationAddr = "Palace Museum";
        feed.atFriends.add(kate);
        Result<FeedItemResponse> posted = new Result<FeedItemResponse>();
        sdk.postFeed(feed, posted);
        FeedItem item = posted.get().result;
        assertEquals("lunch with @kate", item.text);
        assertEquals(2, item.imageUrls.size());
        assertEquals(food.id, item.topics.get(0).id);
        assertEquals("Palace Museum", item.locationAddr);
        // Longitude is compared as a double with a tolerance of 1e-6.
        assertEquals(116.3972, item.location.getLongitude(), 1e-6);
        assertEquals(kate.id, item.atFriends.get(0).id);

        FeedItem forward = new FeedItem();
        forward.text = "worth a look";
        // A forward is a new feed whose sourceFeed is the posted feed; the server's answer carries
        // that source's id.
        forward.sourceFeed = item;
        Result<FeedItemResponse> forwarded = new Result<FeedItemResponse>();
        sdk.forward(forward, forwarded);
        assertEquals(item.id, forwarded.get().result.sourceFeed.id);
        assertEquals("worth a look", forwarded.get().result.text);

        CommResult deleted = new CommResult();
        sdk.deleteFeed(item.id, deleted);
        assertEquals(0, deleted.get().errCode);
        // The deleted feed can still be fetched, but its status is STATUS_DELETE.
        assertEquals(FeedItem.STATUS_DELETE, fetch(item.id).status);
    }

    @Test
    public void aSecondReportOfAFeedIsRefused() {
        loginAs("qq-6", "mia");
        String feedId = post("buy cheap watches").id;
        // The reports come from a second user, not from the poster.
        loginAs("qq-7", "ned");
        Result<SimpleResponse> first = new Result<SimpleResponse>();
        sdk.spammerFeed(feedId, first);
        assertEquals(0, first.get().errCode);
        Result<SimpleResponse> second = new Result<SimpleResponse>();
        // The same user reporting the same feed again gets SPAMMERED_CODE instead of 0.
        sdk.spammerFeed(feedId, second);
        assertEquals(ErrorCode.SPAMMERED_CODE, second.get().errCode);
    }

    @Test
    public void likeAndUnlike() {
        loginAs("qq-8", "olga");
        String feedId = post("sunny day").id;
        Result<SimpleResponse> like = new Result<SimpleResponse>();
        sdk.postLike(feedId, like);
        // The like's id is kept because postUnLike needs both the feed id and the like id.
        String likeId = like.get().id;
        assertEquals(1, fetch(feedId).likeCount);
        Result<SimpleResponse> again = new Result<SimpleResponse>();
        sdk.postLike(feedId, again);
        // A second like by the same user is refused with LIKED_CODE.
        assertEquals(ErrorCode.LIKED_CODE, again.get().errCode);

        Result<SimpleResponse> unlike = new Result<SimpleResponse>();
        sdk.postUnLike(feedId, likeId, unlike);
        assertEquals(0, unlike.get().errCode);
        assertEquals(0, fetch(feedId).likeCount);
    }

    @Test
    public void postReportAndDeleteAComment() {
        CommUser pia = loginAs("qq-9", "pia");
        String feedId = post("new bike").id;
        // The comment is made by a second user as a reply to the poster, and replyUser must come
        // back with the poster's id.
        loginAs("qq-10", "quin");
        Comment comment = new Comment();
        comment.feedId = feedId;
        comment.text = "nice one";
        comment.replyUser = pia;
        Result<SimpleResponse> posted = new Result<SimpleResponse>();
        sdk.postComment(comment, posted);
        String commentId = posted.get().id;
        // The fetched feed carries its comments, so the count, text and reply user are checked on
        // it.
        FeedItem feed = fetch(feedId);
        assertEquals(1, feed.commentCount);
        assertEquals("nice one", feed.comments.get(0).text);
        assertEquals(pia.id, feed.comments.get(0).replyUser.id);

        CommResult report = new CommResult();
        // The current user, who wrote the comment, first reports it and then deletes it. Both
        // calls report errCode 0, and afterwards the feed has no comments.
        sdk.spamComment(commentId, report);
        assertEquals(0, report.get().errCode);
        CommResult deleted = new CommResult();
        sdk.deleteComment(feedId, commentId, deleted);
        assertEquals(0, deleted.get().errCode);
        assertTrue(fetch(feedId).comments.isEmpty());
    }

    @Test
    public void aReplyOtherThan200GivesTheDefaultErrCode() {
        // a page the server does not know: it answers 404 with an error body, which is not read
        Result<FeedsResponse> result = new Result<FeedsResponse>();
        // No login is needed; the path is built on Request.serverBaseUrl, so it reaches the
        // running server.
        sdk.fetchNextPageData(Request.serverBaseUrl + "v1/no_such_page", FeedsResponse.class, result);
        assertEquals(-1, result.get().errCode);
    }

    @Test
    public void anUnreachableServerGivesTheConnectionError() {
        // The server is stopped before the request, so nothing answers at the base URL; the test
        // expects -101 and this exact message.
        communityserver.CommunityServer.stop();
        Result<FeedsResponse> result = new Result<FeedsResponse>();
        sdk.fetchLastestFeeds(result);
        assertEquals(-101, result.get().errCode);
        assertEquals("Could not connect to the server", result.get().errMsg);
    }
}
