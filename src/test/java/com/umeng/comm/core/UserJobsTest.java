/*
 * Checks the sdk's user operations end to end: third-party login and registration, name rules,
 * logout, wiping the local cache, profile update, portrait upload and following users. Logins go
 * through hostLogin and return an error code. After a first login or a refused name the sdk starts
 * SettingActivity, and tests read it from the activity's queue of started intents, so a leftover
 * intent must be consumed before the next one is checked. The local database is tied to both the
 * logged-in user and the app key: it survives a restart with the same ones and is cleared when
 * either changes.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.umeng.comm.TestHost;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Log in, register, log out, profiles, portraits and following users, through CommunitySDK. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends ServerTestBase {

    @Test
    public void firstLoginOpensSettingsAgainDoesNotAndLogoutForgetsTheUser() {
        // A first login succeeds with code 0 and leaves a token on the logged-in user.
        assertEquals(0, login("qq-1", "alice"));
        CommUser alice = CommConfig.getConfig().loginedUser;
        assertEquals("alice", alice.name);
        assertFalse(alice.token.isEmpty());
        assertTrue(CommonUtils.isLogin(activity));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen opens in user-setting mode, has no invalid-name flag and carries the
        // new user.
        assertTrue(settings.getBooleanExtra("user_setting", false));
        assertFalse(settings.getBooleanExtra("register_username_invalid", true));
        assertEquals(alice.id, settings.<CommUser> getParcelableExtra("user").id);

        assertEquals(0, login("qq-1", "alice"));
        assertEquals(alice.id, CommConfig.getConfig().loginedUser.id);
        // A second login of the same account starts no activity.
        assertNull(nextStarted());

        sdk.logout(activity, new LoginResult());
        assertFalse(CommonUtils.isLogin(activity));
        assertFalse(sdk.isLogined(activity));
    }

    @Test
    public void registerCreatesTheCommunityUser() {
        CommUser user = new CommUser("sina-7");
        user.name = "bruno";
        user.source = Source.SINA;
        Result<LoginResponse> result = new Result<LoginResponse>();
        sdk.register(user, result);
        LoginResponse response = result.get();
        assertEquals(0, response.errCode);
        assertTrue(response.isFirstTimeLogin);
        assertEquals("bruno", response.result.name);
        // The community assigns its own id instead of reusing the third-party id, and marks the
        // registration as a first login.
        assertNotEquals("sina-7", response.result.id);
    }

    @Test
    public void badNamesAreRefusedAndKeepTheLoggedInUser() {
        CommUser carol = loginAs("qq-2", "carol");
        // Consumes the settings intent left by carol's first login, so the intent read below is
        // the one from the refused name.
        nextStarted();
        // A one-letter name is refused for its length.
        assertEquals(ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR, login("qq-3", "c"));
        // the settings screen opens with the third-party user, who can pick another name
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("register_username_invalid", false));
        assertEquals("qq-3", settings.<CommUser> getParcelableExtra("user").id);
        // The same third-party account is refused again for a sensitive name, then for carol's
        // name, which is taken. None of these attempts replaces carol as the logged-in user.
        assertEquals(ErrorCode.SENSITIVE_ERR_CODE, login("qq-3", "theadmin"));
        assertEquals(ErrorCode.ERR_CODE_USER_NAME_DUPLICATE, login("qq-3", "carol"));
        assertEquals(carol.id, CommConfig.getConfig().loginedUser.id);
    }

    @Test
    public void aUserWithoutNameOrSourceIsRefusedBeforeTheServer() {
        // A user with an id but no name or source is refused before any request. The callback
        // still finishes, and a toast gives the reason.
        hostLogin.user = new CommUser("qq-4");
        LoginResult result = new LoginResult();
        sdk.login(activity, result);
        assertTrue(result.done);
        assertEquals(activity.getString(R.string.umeng_comm_login_user_invalid),
                ShadowToast.getTextOfLatestToast());
        hostLogin.user.name = "hugo";
        hostLogin.user.source = null;
        result = new LoginResult();
        sdk.login(activity, result);
        assertTrue(result.done);
        // Setting the name is not enough while the source is null, so nobody ends up logged in.
        assertFalse(CommonUtils.isLogin(activity));
    }

    @Test
    public void anotherUserOrAppKeyWipesTheCachedDataAndTheSameKeepsIt() {
        loginAs("qq-5", "hugo");
        FeedItem feed = new FeedItem();
        feed.id = "f-1";
        feed.creator = CommConfig.getConfig().loginedUser;
        // Writes a feed straight into the local database as hugo, so the test can watch whether
        // later logins keep it or clear it.
        DatabaseAPI.getInstance().getFeedDBAPI().saveFeedsToDB(Arrays.asList(feed));
        assertEquals(1, cachedFeeds());
        loginAs("qq-5", "hugo");
        // Logging in again as hugo and restarting with the same app key both keep the row.
        sdk = TestHost.start(); // the app starts again with the same key
        assertEquals(1, cachedFeeds());

        loginAs("qq-6", "iris");
        // Logging in as a different user clears the feed cache.
        assertEquals(0, cachedFeeds());
        DatabaseAPI.getInstance().getFeedDBAPI().saveFeedsToDB(Arrays.asList(feed));
        assertEquals(1, cachedFeeds());
        // Resetting the host and starting the sdk with a different app key clears the cache and
        // also logs the user out.
        TestHost.reset();
        TestHost.giveAppKey("another-app-key");
        CommunityFactory.getCommSDK(activity);
        assertEquals(0, cachedFeeds());
        assertFalse(CommonUtils.isLogin(activity));
    }

    /**
     * Loads the feed cache through the database API and returns how many rows it holds.
     */
    private static int cachedFeeds() {
        Result<List<FeedItem>> feeds = new Result<List<FeedItem>>();
        DatabaseAPI.getInstance().getFeedDBAPI().loadFeedsFromDB(feeds);
        return feeds.get().size();
    }

    @Test
    public void fetchAndUpdateProfile() {
        CommUser dora = loginAs("qq-4", "dora");
        dora.name = "dorothy";
        dora.gender = CommUser.Gender.FEMALE;
        CommResult update = new CommResult();
        // Saves the new name and gender. The profile fetched afterwards shows the server stored
        // both.
        sdk.updateUserProfile(dora, update);
        assertEquals(0, update.get().errCode);

        Result<ProfileResponse> profile = new Result<ProfileResponse>();
        sdk.fetchUserProfile(dora.id, profile);
        assertEquals("dorothy", profile.get().result.name);
        assertEquals(CommUser.Gender.FEMALE, profile.get().result.gender);
    }

    @Test
    public void uploadedPortraitGivesItsUrl() {
        loginAs("qq-5", "erin");
        // A 40 by 40 red bitmap is enough to upload.
        Bitmap portrait = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(Color.RED);
        Result<PortraitUploadResponse> result = new Result<PortraitUploadResponse>();
        sdk.updateUserProtrait(portrait, result);
        String url = result.get().mIconUrl;
        // The returned URL points at the local test server, so the portrait is served from there.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void followAndUnfollowUser() {
        CommUser fred = loginAs("qq-6", "fred");
        CommUser gina = loginAs("qq-7", "gina");
        // After gina's login, any request that is built and prepared carries her id as uid= in its
        // URL.
        Request<Response> next = new Request<Response>("v1/topics");
        next.prepareRequest();
        assertTrue(next.getRequestUrl(), next.getRequestUrl().contains("uid=" + gina.id));
        Result<Response> follow = new Result<Response>();
        // gina, the current user, follows fred.
        sdk.followUser(fred, follow);
        assertEquals(0, follow.get().errCode);

        Result<FansResponse> followings = new Result<FansResponse>();
        sdk.fetchFollowedUser(gina.id, followings);
        assertEquals(fred.id, followings.get().result.get(0).id);
        // the logged-in user with a token and the same user from a list are one user
        CommUser listed = followings.get().result.get(0);
        assertEquals(1, new HashSet<CommUser>(Arrays.asList(fred, listed)).size());
        Result<FansResponse> fans = new Result<FansResponse>();
        sdk.fetchFans(fred.id, fans);
        // The one follow shows up on both sides: in gina's followings and in fred's fans.
        assertEquals(gina.id, fans.get().result.get(0).id);

        Result<Response> unfollow = new Result<Response>();
        sdk.cancelFollowUser(fred, unfollow);
        assertEquals(0, unfollow.get().errCode);
        Result<FansResponse> after = new Result<FansResponse>();
        sdk.fetchFollowedUser(gina.id, after);
        // After unfollowing, gina's followings are empty.
        assertTrue(after.get().result.isEmpty());
    }
}
