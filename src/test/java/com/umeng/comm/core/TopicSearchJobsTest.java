/*
 * Drives the sdk's topic, recommendation, search and location calls against the community test
 * server and checks what comes back. Each call gets a Result, and the test reads the response
 * through get() before it asserts, so the steps run in the order written. The topics and post
 * helpers do not log anyone in, so each test calls loginAs first, and later calls act as whichever
 * user logged in last. The location test stops and restarts the server to show that a successful
 * lookup for a point is cached and a failed one is not.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

import communityserver.CommunityServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;

/** Topics, recommendations, searches and places, through CommunitySDK. */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchJobsTest extends ServerTestBase {

    /**
     * Fetches the server's topic list. Tests pick topics by position, so they depend on the order
     * the server returns.
     */
    private List<Topic> topics() {
        Result<TopicResponse> result = new Result<TopicResponse>();
        sdk.fetchTopics(result);
        return result.get().result;
    }

    /**
     * Posts a feed as the current user and attaches the topic only when one is given. Returns the
     * feed the server created, whose id tests use for likes.
     */
    private FeedItem post(String text, Topic topic) {
        FeedItem feed = new FeedItem();
        feed.text = text;
        if (topic != null) {
            feed.topics.add(topic);
        }
        Result<FeedItemResponse> result = new Result<FeedItemResponse>();
        sdk.postFeed(feed, result);
        return result.get().result;
    }

    @Test
    public void followAndUnfollowATopic() {
        CommUser rita = loginAs("qq-1", "rita");
        Topic music = topics().get(4);
        Result<Response> follow = new Result<Response>();
        sdk.followTopic(music, follow);
        assertEquals(0, follow.get().errCode);
        Result<Response> again = new Result<Response>();
        sdk.followTopic(music, again);
        // Following a topic the user already follows is refused with ERROR_TOPIC_FOCUSED; it does
        // not succeed a second time.
        assertEquals(ErrorCode.ERROR_TOPIC_FOCUSED, again.get().errCode);

        Result<TopicResponse> followed = new Result<TopicResponse>();
        sdk.fetchFollowedTopics(rita.id, followed);
        // The followed list carries isFocused as well as the topic id.
        assertEquals(music.id, followed.get().result.get(0).id);
        assertTrue(followed.get().result.get(0).isFocused);

        Result<Response> unfollow = new Result<Response>();
        sdk.cancelFollowTopic(music, unfollow);
        assertEquals(0, unfollow.get().errCode);
        Result<TopicResponse> after = new Result<TopicResponse>();
        sdk.fetchFollowedTopics(rita.id, after);
        // After cancelling, the followed list comes back empty, not null.
        assertTrue(after.get().result.isEmpty());
    }

    @Test
    public void recommendationsAndActiveUsersComeFromTheData() {
        CommUser sam = loginAs("qq-2", "sam");
        Topic reading = topics().get(3);
        // Worked data: sam posts two feeds under reading, and tess posts one with no topic and
        // likes sam's first. So the liked feed, sam and reading should each rank first, and
        // reading's only active user is sam with a feed_count of 2.
        String liked = post("a great novel", reading).id;
        post("another chapter", reading);
        loginAs("qq-3", "tess");
        post("just a note", null);
        Result<SimpleResponse> like = new Result<SimpleResponse>();
        sdk.postLike(liked, like);
        // Waiting on the like before fetching makes sure it counts toward the recommendations.
        like.get();

        Result<FeedsResponse> feeds = new Result<FeedsResponse>();
        sdk.fetchRecommendedFeeds(feeds);
        assertEquals(liked, feeds.get().result.get(0).id);
        Result<UsersResponse> users = new Result<UsersResponse>();
        sdk.fetchRecommendedUsers(users);
        assertEquals(sam.id, users.get().result.get(0).id);
        Result<TopicResponse> recommendedTopics = new Result<TopicResponse>();
        sdk.fetchRecommendedTopics(recommendedTopics);
        assertEquals(reading.id, recommendedTopics.get().result.get(0).id);
        Result<UsersResponse> active = new Result<UsersResponse>();
        sdk.fetchActiveUsers(reading.id, active);
        // tess posted without a topic, so only sam is active in reading, and both his feeds are
        // counted.
        assertEquals(1, active.get().result.size());
        assertEquals(2, active.get().result.get(0).extraData.getInt("feed_count"));
    }

    @Test
    public void searchesWithTwoWordsFindFeedsTopicsAndUsers() {
        loginAs("qq-4", "ursula_green");
        post("green tea in the morning", null);
        post("black coffee", null);

        Result<FeedsResponse> feeds = new Result<FeedsResponse>();
        // Only the first of the two posts holds both words, so there is one result.
        sdk.searchFeed("green tea", feeds);
        assertEquals(1, feeds.get().result.size());
        Result<TopicResponse> topics = new Result<TopicResponse>();
        sdk.searchTopic("street food", topics);
        assertEquals("Food", topics.get().result.get(0).name);
        Result<UsersResponse> users = new Result<UsersResponse>();
        // The query separates the words with a space but the name uses an underscore, so the match
        // is on words, not on the exact string.
        sdk.searchUser("ursula green", users);
        assertEquals("ursula_green", users.get().result.get(0).name);
    }

    @Test
    public void addressAndPlacesForAPointAreCachedButFailuresAreNot() throws Exception {
        // Takes the port from the sdk's base URL so that the restarted server listens where the
        // sdk already sends requests.
        int port = URI.create(Request.serverBaseUrl).getPort();
        Location point = new Location("gps");
        point.setLatitude(39.9163);
        point.setLongitude(116.3972);
        CommunityServer.stop();
        Result<LocationResponse> failed = new Result<LocationResponse>();
        sdk.getLocationAddr(point, failed);
        // With the server down, the lookup fails with an error code and no places.
        assertEquals(-101, failed.get().errCode);

        // This request reaches the restarted server, which shows that the failure above was not
        // cached.
        CommunityServer.start(port);
        Result<LocationResponse> result = new Result<LocationResponse>();
        sdk.getLocationAddr(point, result);
        List<LocationItem> places = result.get().result;
        // The first entry stands for the point itself and keeps its latitude. Later entries are
        // places near it.
        assertTrue(places.get(0).isMyLoc);
        assertEquals(39.9163, places.get(0).location.getLatitude(), 1e-3);
        assertEquals("Palace Museum", places.get(1).description);
        assertEquals(116.3972, places.get(1).location.getLongitude(), 1e-3);

        CommunityServer.stop(); // a repeat is answered from the cache
        Result<LocationResponse> again = new Result<LocationResponse>();
        sdk.getLocationAddr(point, again);
        // assertSame shows the very same response object is returned, not an equal one fetched
        // again.
        assertSame(result.get(), again.get());
    }
}
