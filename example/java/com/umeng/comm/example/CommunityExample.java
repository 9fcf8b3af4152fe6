/*
 * Drives the community SDK through each of its server jobs under Robolectric and prints what each
 * one returns. runEachJob writes the app key into the application's meta-data, registers
 * SettingActivity, starts CommunityServer, stores its base URL in Request.serverBaseUrl and
 * registers HostLogin with LoginSDKManager, all before CommunityFactory creates the SDK. runJobs
 * then runs the jobs one after another through call, which hands the SDK a Got listener and spins
 * the main looper in await until that listener is marked done. Because of that wait, each job's
 * result is in hand before the next job starts. The login helper sets HostLogin.account just
 * before sdk.login, so the host sign-in returns the account chosen for that step.
 */
package com.umeng.comm.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.push.PushSDK;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;

import communityserver.CommunityServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * An example host app, run under Robolectric as the host: it gives the app key, starts the
 * stand-in community server and points the SDK's server base URL at it, registers its own
 * sign-in, starts the SDK through CommunityFactory, then runs each server job once and prints
 * what came back. Run it with {@code mvn -q -Pexample test}.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityExample {

    /** The host's settings screen; the SDK opens it after a first login or a refused name. */
    public static class SettingActivity extends Activity {
    }

    /** The host's sign-in: hands back the account the user signed in with. */
    static class HostLogin implements Loginable {
        /**
         * Set by the login helper before each sdk.login and cleared by logout; null means signed
         * out, which is what isLogined reports.
         */
        CommUser account;

        @Override
        public void login(Context context, LoginListener listener) {
            // Answers at once with code 200 and whatever account is set at that moment, which is
            // null if no login step has set one yet.
            listener.onComplete(200, account);
        }

        @Override
        public void logout(Context context, LoginListener listener) {
            account = null;
            listener.onComplete(200, null);
        }

        @Override
        public boolean isLogined(Context context) {
            return account != null;
        }
    }

    /** Keeps what a listener got. */
    static class Got<T> extends Listeners.SimpleFetchListener<T> {
        /**
         * Kept apart from done because an answer can itself be null; await polls done, never
         * response.
         */
        T response;
        boolean done;

        @Override
        public void onComplete(T response) {
            this.response = response;
            done = true;
        }
    }

    /**
     * Used for the SDK jobs whose listener must be a Listeners.CommListener (deleteFeed,
     * deleteComment, spamComment, updateUserProfile); the Response is still recorded through Got,
     * and such calls go through the two-type-argument call.
     */
    static class CommGot extends Got<Response> implements Listeners.CommListener {
    }

    /**
     * The single instance that is both registered with LoginSDKManager and changed by login, so
     * the SDK always signs in with the account the current step set.
     */
    private final HostLogin hostLogin = new HostLogin();
    private CommunitySDK sdk;
    private Activity activity;

    @Test
    public void runEachJob() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the app key and the settings screen, as the host's manifest declares them
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_APPKEY", "example-app-key");
        // Puts the bundle on the package info Robolectric keeps for this application, so the
        // application's meta-data then holds the app key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        ActivityInfo settings = new ActivityInfo();
        settings.packageName = app.getPackageName();
        settings.name = SettingActivity.class.getName();
        // Registers SettingActivity with the package manager so an intent for it resolves; the
        // login helper then sees such a start through getNextStartedActivity.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(settings);
        // the stand-in server on this machine, and the SDK pointed at it
        Request.serverBaseUrl = CommunityServer.start(0);
        LoginSDKManager.getInstance().addAndUse(hostLogin);
        sdk = CommunityFactory.getCommSDK(app);
        // Built through setup, so it is a created and resumed activity; it is the context for
        // login and logout, and its shadow records the activities the SDK starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            System.out.println("Community server at " + Request.serverBaseUrl);
            runJobs();
        } finally {
            CommunityServer.stop();
        }
    }

    private void runJobs() throws Exception {
        section("log in, register, log out");
        // The returned user is CommConfig's logged-in user after this login; it is kept so it can
        // be tagged in a feed and used for follow lookups later.
        CommUser bob = login(Source.SINA, "sina-1001", "bob_lee");
        logout();
        CommUser alice = login(Source.QQ, "qq-2002", "alice_w");
        // Logs the same account in a second time, so the output shows the answer for an account
        // the community already has.
        login(Source.QQ, "qq-2002", "alice_w");
        CommUser carolAccount = new CommUser("wx-3003");
        carolAccount.name = "carol_z";
        carolAccount.source = Source.WEIXIN;
        // The registered user becomes a follow and search target further down; isFirstTimeLogin
        // shows whether the server treated the account as new.
        LoginResponse registered = call(l -> sdk.register(carolAccount, l));
        CommUser carol = registered.result;
        print("register carol_z", "code " + registered.errCode + ", first time " + registered.isFirstTimeLogin
                + ", id " + carol.id);
        // One uid is tried with three names; each code is printed, and a community user id is
        // added only when the code is 0.
        login(Source.QQ, "qq-4004", "x");
        login(Source.QQ, "qq-4004", "admin_kim");
        login(Source.QQ, "qq-4004", "bob_lee");
        // Shows which user stayed logged in after those three attempts.
        print("still logged in as", CommConfig.getConfig().loginedUser.name);

        section("push");
        // the push stand-in keeps its aliases, per alias type, in these preferences
        await(() -> aliases().contains(alice.id));
        print("push enabled", PushSDKManager.getInstance().getCurrentSDK().isEnabled() + ", aliases " + aliases()
                + " hold the logged-in user's id " + alice.id);

        section("post, forward, delete and report feeds");
        // Fetched once and reused; later steps index topics 0 and 1, so a list of fewer than two
        // topics makes get throw.
        List<Topic> topics = this.<TopicResponse>call(l -> sdk.fetchTopics(l)).result;
        FeedItem feed = new FeedItem();
        feed.text = "A sunny afternoon at the palace with @bob_lee";
        // Each image is given by the path of a local PNG written by imageFile, passed as the third
        // constructor argument.
        feed.imageUrls.add(new ImageItem(null, null, imageFile("red.png", Color.RED)));
        feed.imageUrls.add(new ImageItem(null, null, imageFile("blue.png", Color.BLUE)));
        feed.topics.add(topics.get(0));
        feed.location = location(39.9163, 116.3972);
        feed.locationAddr = "Palace Museum";
        feed.atFriends.add(bob);
        // The explicit type argument fixes T, which the lambda alone does not, so the call returns
        // a FeedItemResponse.
        FeedItem posted = this.<FeedItemResponse>call(l -> sdk.postFeed(feed, l)).result;
        print("post", posted.id + " \"" + posted.text + "\" topics " + names(posted.topics) + " at "
                + posted.locationAddr + " (" + posted.location.getLatitude() + ", " + posted.location.getLongitude()
                + ") @" + names(posted.atFriends));
        for (ImageItem image : posted.imageUrls) {
            // Downloads each image URL the server returned; the byte count shows that the uploaded
            // file is served back.
            print("  image", image.originImageUrl + " -> " + download(image.originImageUrl) + " bytes served back");
        }
        String bookId = post("Reading a good book about old Beijing").id;
        post("Street food night in Qianmen");
        // Switches back to the first account, so the forward, the delete and the reports come from
        // a user other than the author of posted.
        login(Source.SINA, "sina-1001", "bob_lee");
        FeedItem forward = new FeedItem();
        forward.text = "Look at these colours";
        forward.sourceFeed = posted;
        FeedItem forwarded = this.<FeedItemResponse>call(l -> sdk.forward(forward, l)).result;
        print("forward", forwarded.id + " \"" + forwarded.text + "\" of " + forwarded.sourceFeed.id + " \""
                + forwarded.sourceFeed.text + "\"");
        // deleteFeed needs a CommListener, hence CommGot; the feed is then fetched again to show
        // its status after the delete.
        print("delete", forwarded.id + ": code " + this.<Response, CommGot>call(new CommGot(),
                l -> sdk.deleteFeed(forwarded.id, l)).errCode + ", its status now " + feed(forwarded.id).status);
        // Reports the same feed twice, so the code for a repeated report is shown beside the code
        // for the first one.
        print("report", bookId + ": code " + this.<SimpleResponse>call(l -> sdk.spammerFeed(bookId, l)).errCode
                + ", again: code " + this.<SimpleResponse>call(l -> sdk.spammerFeed(bookId, l)).errCode);

        section("likes and comments");
        // The like id is kept because postUnLike needs both the feed id and the like id.
        String likeId = this.<SimpleResponse>call(l -> sdk.postLike(posted.id, l)).id;
        print("like", "like " + likeId + ", likes now " + feed(posted.id).likeCount);
        this.<SimpleResponse>call(l -> sdk.postUnLike(posted.id, likeId, l));
        print("unlike", "likes now " + feed(posted.id).likeCount);
        this.<SimpleResponse>call(l -> sdk.postLike(posted.id, l));
        Comment comment = new Comment();
        comment.feedId = posted.id;
        comment.text = "Lovely light!";
        comment.replyUser = alice;
        String commentId = this.<SimpleResponse>call(l -> sdk.postComment(comment, l)).id;
        print("comment", commentId + ", comments now " + texts(feed(posted.id).comments));
        // Reuses the same Comment object with new text; the second post returns a new id, which is
        // deleted next, and the printed list shows what remains.
        comment.text = "Typo, ignore";
        String secondId = this.<SimpleResponse>call(l -> sdk.postComment(comment, l)).id;
        call(new CommGot(), l -> sdk.deleteComment(posted.id, secondId, l));
        print("delete comment", secondId + ", comments now " + texts(feed(posted.id).comments));
        print("report comment", commentId + ": code "
                + call(new CommGot(), l -> sdk.spamComment(commentId, l)).errCode);

        section("topics and following");
        print("topics", names(topics));
        // Follows the first two topics and then unfollows the second; the list fetched afterwards
        // shows the server's net result.
        this.<Response>call(l -> sdk.followTopic(topics.get(0), l));
        this.<Response>call(l -> sdk.followTopic(topics.get(1), l));
        this.<Response>call(l -> sdk.cancelFollowTopic(topics.get(1), l));
        print("bob's topics after follow, follow, unfollow",
                names(this.<TopicResponse>call(l -> sdk.fetchFollowedTopics(bob.id, l)).result));
        // The same pattern for users: follow two accounts, then unfollow the registered one.
        this.<Response>call(l -> sdk.followUser(alice, l));
        this.<Response>call(l -> sdk.followUser(carol, l));
        this.<Response>call(l -> sdk.cancelFollowUser(carol, l));
        print("bob follows", names(this.<FansResponse>call(l -> sdk.fetchFollowedUser(bob.id, l)).result));
        print("alice's fans", names(this.<FansResponse>call(l -> sdk.fetchFans(alice.id, l)).result));

        section("feed lists");
        // Sets pages of two items; the first page's mNavigatorUrl is what fetchNextPageData
        // follows to get the next page.
        CommConfig.getConfig().setFetchCount(2);
        FeedsResponse latest = call(l -> sdk.fetchLastestFeeds(l));
        print("latest (2 a page)", texts(latest.result));
        print("  next page", texts(this.<FeedsResponse>call(
                l -> sdk.fetchNextPageData(latest.mNavigatorUrl, FeedsResponse.class, l)).result));
        // Set to 20 for the remaining lists.
        CommConfig.getConfig().setFetchCount(20);
        print("friends' feeds", texts(this.<FeedsResponse>call(l -> sdk.fetchFriendsFeed(l)).result));
        print("feed by id", "\"" + feed(bookId).text + "\"");
        print("alice's timeline", texts(this.<FeedsResponse>call(l -> sdk.fetchUserTimeLine(alice.id, l)).result));
        print(topics.get(0).name + " feeds", texts(this.<FeedsResponse>call(
                l -> sdk.fetchTopicFeed(topics.get(0).id, l)).result));

        section("profile and portrait");
        ProfileResponse profile = call(l -> sdk.fetchUserProfile(alice.id, l));
        print("alice's profile", profile.result.name + ", " + profile.mFeedsCount + " feeds, " + profile.mFansCount
                + " fans, followed by bob " + profile.hasFollowed);
        // This is the config's own user object, so renaming it here also renames the logged-in
        // user before updateUserProfile sends it.
        CommUser changed = CommConfig.getConfig().loginedUser;
        changed.name = "bob_the_builder";
        print("update bob's name", "code " + call(new CommGot(), l -> sdk.updateUserProfile(changed, l)).errCode
                + ", profile name now " + this.<ProfileResponse>call(l -> sdk.fetchUserProfile(bob.id, l)).result.name);
        // A 40 by 40 solid bitmap is uploaded as the portrait, and the icon URL that comes back is
        // downloaded to count its bytes.
        Bitmap portrait = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(Color.GREEN);
        String iconUrl = this.<PortraitUploadResponse>call(l -> sdk.updateUserProtrait(portrait, l)).mIconUrl;
        print("portrait", iconUrl + " -> " + download(iconUrl) + " bytes served back");

        section("recommended");
        print("feeds", texts(this.<FeedsResponse>call(l -> sdk.fetchRecommendedFeeds(l)).result));
        print("users", names(this.<UsersResponse>call(l -> sdk.fetchRecommendedUsers(l)).result));
        print("topics", names(this.<TopicResponse>call(l -> sdk.fetchRecommendedTopics(l)).result));
        print(topics.get(0).name + "'s active users",
                names(this.<UsersResponse>call(l -> sdk.fetchActiveUsers(topics.get(0).id, l)).result));

        section("search with two words");
        print("feeds \"book sunny\"", texts(this.<FeedsResponse>call(l -> sdk.searchFeed("book sunny", l)).result));
        print("topics \"photos road\"", names(this.<TopicResponse>call(l -> sdk.searchTopic("photos road", l)).result));
        print("users \"alice carol\"", names(this.<UsersResponse>call(l -> sdk.searchUser("alice carol", l)).result));

        section("address and places for a point");
        // Each item is either the address of the point itself, when isMyLoc is set, or a nearby
        // place, which is printed indented with its distance.
        for (LocationItem item : this.<LocationResponse>call(
                l -> sdk.getLocationAddr(location(39.9087, 116.3975), l)).result) {
            print(item.isMyLoc ? "address" : "  place", item.description + " (" + item.detail + "), "
                    + item.distance + " m");
        }

        section("log out");
        logout();
    }

    private CommUser login(Source source, String uid, String name) {
        CommUser account = new CommUser(uid);
        account.name = name;
        account.source = source;
        hostLogin.account = account;
        // Integer.MIN_VALUE marks that no answer has come yet; the one-element array lets the
        // anonymous listener write the code the enclosing method waits on.
        final int[] code = {Integer.MIN_VALUE};
        sdk.login(activity, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int errCode, CommUser user) {
                code[0] = errCode;
            }
        });
        await(() -> code[0] != Integer.MIN_VALUE);
        CommUser user = CommConfig.getConfig().loginedUser;
        // getNextStartedActivity takes the recorded intent off the shadow's list, so each login
        // reports only an activity started since the previous check.
        boolean settingsOpened = shadowOf(activity).getNextStartedActivity() != null;
        print("log in " + name, "code " + code[0] + (code[0] == 0 ? ", community user " + user.id : "")
                + (settingsOpened ? ", settings screen opened" : ""));
        return user;
    }

    private void logout() {
        // The listener ignores the answer and nothing waits for it; the state printed is read
        // right after logout is called.
        sdk.logout(activity, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int errCode, CommUser user) {
            }
        });
        print("log out", "logged in now " + CommonUtils.isLogin(activity) + ", host sign-in " + sdk.isLogined(activity));
    }

    private FeedItem post(String text) {
        FeedItem feed = new FeedItem();
        feed.text = text;
        return this.<FeedItemResponse>call(l -> sdk.postFeed(feed, l)).result;
    }

    private FeedItem feed(String id) {
        return this.<FeedItemResponse>call(l -> sdk.fetchFeedWithId(id, l)).result;
    }

    private Set<String> aliases() {
        // Reads the set stored under "alias_" plus the alias type constant from PushSDK; an empty
        // set is returned when no such key exists yet.
        return activity.getSharedPreferences("push_agent_stand_in", Context.MODE_PRIVATE)
                .getStringSet("alias_" + PushSDK.UMENG, new java.util.HashSet<String>());
    }

    /** Runs a job and waits, running the main looper, for its listener to get the answer. */
    private <T> T call(Consumer<Got<T>> job) {
        return call(new Got<T>(), job);
    }

    private <T, L extends Got<T>> T call(L listener, Consumer<L> job) {
        // Runs the job with the listener, then blocks in await until onComplete has set done; it
        // returns null when the answer itself was null.
        job.accept(listener);
        await(() -> listener.done);
        return listener.response;
    }

    private static void await(BooleanSupplier condition) {
        // Each turn runs whatever is queued on the main looper, where listener callbacks can be
        // posted, then sleeps 5 ms. After 20 000 ms without the condition holding it throws, and
        // an interrupt is rethrown as IllegalStateException.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer in 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String imageFile(String name, int color) throws Exception {
        // Writes a 64 by 48 PNG of one colour into a new temporary directory and returns its
        // absolute path, so every call gets its own directory even when the name repeats.
        File file = new File(Files.createTempDirectory("example").toFile(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private static int download(String url) throws Exception {
        // Returns the size in bytes of the body fetched with a plain GET; an error status makes
        // getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return connection.getInputStream().readAllBytes().length;
    }

    private static Location location(double lat, double lng) {
        Location location = new Location("example");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<String>();
        // Topics give their name and every other item is cast to CommUser, so a list holding any
        // other type throws ClassCastException.
        for (Object item : items) {
            names.add(item instanceof Topic ? ((Topic) item).name : ((CommUser) item).name);
        }
        return names;
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<String>();
        // Same rule: a FeedItem gives its text, and every other item is cast to Comment.
        for (Object item : items) {
            texts.add(item instanceof FeedItem ? ((FeedItem) item).text : ((Comment) item).text);
        }
        return texts;
    }

    private static void section(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    private static void print(String job, Object result) {
        System.out.println(job + ": " + result);
    }
}
