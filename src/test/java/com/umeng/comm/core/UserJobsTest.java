package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Log in, register, log out, profiles, portraits and following users, through CommunitySDK. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends ServerTestBase {

    @Test
    public void firstLoginOpensSettingsAgainDoesNotAndLogoutForgetsTheUser() {
        assertEquals(0, login("qq-1", "alice"));
        CommUser alice = CommConfig.getConfig().loginedUser;
        assertEquals("alice", alice.name);
        assertFalse(alice.token.isEmpty());
        assertTrue(CommonUtils.isLogin(activity));
        assertEquals(SettingActivity.class.getName(), nextStarted().getClassName());

        assertEquals(0, login("qq-1", "alice"));
        assertEquals(alice.id, CommConfig.getConfig().loginedUser.id);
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
        assertNotEquals("sina-7", response.result.id);
    }

    @Test
    public void badNamesAreRefusedAndKeepTheLoggedInUser() {
        CommUser carol = loginAs("qq-2", "carol");
        nextStarted();
        assertEquals(ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR, login("qq-3", "c"));
        assertEquals(ErrorCode.SENSITIVE_ERR_CODE, login("qq-3", "theadmin"));
        assertEquals(ErrorCode.ERR_CODE_USER_NAME_DUPLICATE, login("qq-3", "carol"));
        assertEquals(carol.id, CommConfig.getConfig().loginedUser.id);
        // the settings screen opens so the user can pick another name
        assertEquals(SettingActivity.class.getName(), nextStarted().getClassName());
    }

    @Test
    public void fetchAndUpdateProfile() {
        CommUser dora = loginAs("qq-4", "dora");
        dora.name = "dorothy";
        dora.gender = CommUser.Gender.FEMALE;
        CommResult update = new CommResult();
        sdk.updateUserProfile(dora, update);
        assertEquals(0, update.get().errCode);

        Result<ProfileResponse> profile = new Result<ProfileResponse>();
        sdk.fetchUserProfile(dora.id, profile);
        assertEquals("dorothy", profile.get().result.name);
        assertEquals(CommUser.Gender.FEMALE, profile.get().result.gender);
    }

    @Test
    public void uploadedPortraitIsServedBack() throws Exception {
        loginAs("qq-5", "erin");
        Bitmap portrait = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(Color.RED);
        Result<PortraitUploadResponse> result = new Result<PortraitUploadResponse>();
        sdk.updateUserProtrait(portrait, result);
        String url = result.get().mIconUrl;
        assertTrue(url, url.startsWith("http://127.0.0.1:"));

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        assertEquals(0xFF, in.read()); // a JPEG, as the SDK sent it
        in.close();
    }

    @Test
    public void followAndUnfollowUser() {
        CommUser fred = loginAs("qq-6", "fred");
        CommUser gina = loginAs("qq-7", "gina");
        Result<Response> follow = new Result<Response>();
        sdk.followUser(fred, follow);
        assertEquals(0, follow.get().errCode);

        Result<FansResponse> followings = new Result<FansResponse>();
        sdk.fetchFollowedUser(gina.id, followings);
        assertEquals(fred.id, followings.get().result.get(0).id);
        Result<FansResponse> fans = new Result<FansResponse>();
        sdk.fetchFans(fred.id, fans);
        assertEquals(gina.id, fans.get().result.get(0).id);

        Result<Response> unfollow = new Result<Response>();
        sdk.cancelFollowUser(fred, unfollow);
        assertEquals(0, unfollow.get().errCode);
        Result<FansResponse> after = new Result<FansResponse>();
        sdk.fetchFollowedUser(gina.id, after);
        assertTrue(after.get().result.isEmpty());
    }
}
