/*
 * Tests the SDK's plug-in points without a server. It covers choosing and restoring the host login
 * through LoginSDKManager and CommonUtils, and the login check that either fires the callback or
 * starts a login. It also covers LocationFinder, openCommunity and the bounds of the fetch count.
 * Tests start the SDK through TestHost where they need it. Because the login manager and
 * Constants.COUNT are shared, the first test empties the login map itself, and the fetch-count
 * test restores the count in finally.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.umeng.comm.TestHost;
import com.umeng.comm.core.ServerTestBase.Result;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.location.LocationFinder;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.SDKManager;
import com.umeng.comm.core.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The login, location and config plug-in points and openCommunity, without the server. */
@RunWith(RobolectricTestRunner.class)
public class PluginPointsTest {

    /** The host's feeds screen that openCommunity opens. */
    public static class FeedsActivity extends Activity {
    }

    /** A host login; public with a no-argument constructor, so the SDK can rebuild it. */
    public static class AppLogin implements Loginable {
        /**
         * Set by a test to act as logged in; logout clears it.
         */
        boolean logined;
        /**
         * Counts calls to login, so a test can tell whether the SDK started a login.
         */
        int logins;

        @Override
        public void login(Context context, LoginListener listener) {
            // Each call is counted and then reports -1 with no user, at once.
            logins++;
            // the user closed the host's login screen
            listener.onComplete(-1, null);
        }

        @Override
        public void logout(Context context, LoginListener listener) {
            // The listener is not called here.
            logined = false;
        }

        @Override
        public boolean isLogined(Context context) {
            return logined;
        }
    }

    @Test
    public void loginFallsBackToDefaultLoginThenUsesAndRestoresTheHostLogin() throws Exception {
        CommunitySDK sdk = TestHost.start();
        Context context = TestHost.context();
        LoginSDKManager manager = LoginSDKManager.getInstance();
        // the shared manager keeps the logins other tests added; a new process has none
        Field logins = SDKManager.class.getDeclaredField("mSDKMap");
        // mSDKMap is private in SDKManager, so it is opened by reflection before it is emptied.
        logins.setAccessible(true);
        ((Map<?, ?>) logins.get(manager)).clear();
        // With no login registered, login with a null listener only shows the login-module string
        // as a toast.
        sdk.login(context, null);
        assertEquals(context.getString(com.umeng.comm.core.R.string.umeng_comm_text_login_modul),
                ShadowToast.getTextOfLatestToast());

        AppLogin host = new AppLogin();
        // addAndUse registers the host login and makes it current, as getCurrentSDK then confirms.
        manager.addAndUse(host);
        assertSame(host, manager.getCurrentSDK());
        // Stores the current component choice so that injectComponentImpl can restore it below.
        CommonUtils.saveComponentImpl(context);

        manager.useThis(null); // as in a new process, which has no current login
        // The login is restored by its key, the simple class name "AppLogin", as a new instance.
        // That is why AppLogin needs a public no-argument constructor, and why the result is a
        // different object.
        CommonUtils.injectComponentImpl(context);
        assertEquals("AppLogin", manager.getCurrentSDKKey());
        assertTrue(manager.getCurrentSDK() instanceof AppLogin);
        assertNotSame(host, manager.getCurrentSDK());
    }

    @Test
    public void checkLoginFiresTheCallbackWhenLoggedInAndStartsALoginOtherwise() {
        TestHost.start();
        Context context = TestHost.context();
        AppLogin host = new AppLogin();
        LoginSDKManager.getInstance().addAndUse(host);

        Result<LoginResponse> notLogged = new Result<LoginResponse>();
        // When not logged in, the check starts one login through the host, whose -1 reaches the
        // listener.
        CommonUtils.checkLoginAndFireCallback(context, notLogged);
        assertEquals(1, host.logins);
        assertEquals(-1, notLogged.get().errCode);

        // The user is saved, set as the config's logged-in user and reported as logged in by the
        // host. With all three in place, the check hands back this same user with errCode 0.
        CommUser user = new CommUser("u-1");
        user.source = Source.SELF_ACCOUNT;
        CommonUtils.saveLoginUserInfo(context, user);
        CommConfig.getConfig().loginedUser = user;
        host.logined = true;
        Result<LoginResponse> logged = new Result<LoginResponse>();
        CommonUtils.checkLoginAndFireCallback(context, logged);
        assertSame(user, logged.get().result);
        assertEquals(0, logged.get().errCode);
        // The count is still 1, so no second login was started.
        assertEquals(1, host.logins);
    }

    @Test
    public void checkLoginOfflineOnlyTellsTheUser() {
        TestHost.start();
        Context context = TestHost.context();
        AppLogin host = new AppLogin();
        LoginSDKManager.getInstance().addAndUse(host);
        // Null active network info makes the SDK see no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        Result<LoginResponse> result = new Result<LoginResponse>();
        CommonUtils.checkLoginAndFireCallback(context, result);
        // The toast is posted to the main looper, so the looper is run before the toast is read.
        TestHost.idleMain();
        assertEquals(context.getString(com.umeng.comm.core.R.string.umeng_comm_not_network),
                ShadowToast.getTextOfLatestToast());
        // The listener is never called and no login is started.
        assertFalse(result.done);
        assertEquals(0, host.logins);
    }

    @Test
    public void findLocationReadsTheLastKnownLocationAndGivesNullWithoutOne() {
        Context context = TestHost.context();
        Result<Location> none = new Result<Location>();
        LocationFinder.getInstance().findLocation(context, none);
        assertNull(none.get()); // after 20 tries, 10 s

        Location last = new Location(LocationManager.NETWORK_PROVIDER);
        last.setLatitude(39.9);
        last.setLongitude(116.4);
        // The last known location is set for the network provider; the finder returns it, checked
        // to a tolerance of 0.0001.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
        Result<Location> found = new Result<Location>();
        LocationFinder.getInstance().findLocation(context, found);
        assertEquals(39.9, found.get().getLatitude(), 0.0001);
        assertEquals(116.4, found.get().getLongitude(), 0.0001);
    }

    @Test
    public void openCommunityStartsTheHostFeedsActivity() {
        CommunitySDK sdk = TestHost.start();
        Application context = (Application) TestHost.context();
        try {
            // With no FeedsActivity declared in the package, openCommunity throws a
            // RuntimeException with this exact message.
            sdk.openCommunity(context);
            fail("opened without a feeds activity");
        } catch (RuntimeException e) {
            assertEquals("don't find FeedsActivity. please declare FeedsActivity in AndroidManifest.xml",
                    e.getMessage());
        }

        ActivityInfo info = new ActivityInfo();
        info.packageName = context.getPackageName();
        info.name = FeedsActivity.class.getName();
        // Declaring the activity in the package manager is what lets openCommunity find it.
        shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
        sdk.openCommunity(context);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(FeedsActivity.class.getName(), started.getComponent().getClassName());
        // The intent must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from an Application context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void configKeepsTheFetchCountWithin1To100() {
        CommConfig config = TestHost.start().getConfig();
        try {
            // 250 is above the range and becomes 100; 0 is below it and also gives 100, not 1; 1
            // is kept as it is.
            config.setFetchCount(250);
            assertEquals(100, Constants.COUNT);
            config.setFetchCount(0);
            assertEquals(100, Constants.COUNT);
            config.setFetchCount(1);
            assertEquals(1, Constants.COUNT);
        } finally {
            // Puts the count back to 20 so later tests page with that size.
            config.setFetchCount(20);
        }
    }
}
