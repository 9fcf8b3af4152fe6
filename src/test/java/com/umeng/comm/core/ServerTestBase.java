/*
 * Base class for server-backed tests. Before each test it starts the in-process community server
 * and the SDK, makes HostLogin the current login, and builds a Robolectric Activity with
 * SettingActivity declared. After each test it stops the server. Tests call CommunitySDK with
 * Result, CommResult or LoginResult listeners and block in waitUntil. waitUntil runs the main
 * looper until the callback has set its done flag, or fails after 20 s.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.umeng.comm.TestHost;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import communityserver.CommunityServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server and the SDK as a host app does, with a host sign-in and the settings
 * screen the SDK opens after a first login; the tests then call the server jobs through
 * {@link CommunitySDK} and wait for the listeners.
 */
public abstract class ServerTestBase {

    /**
     * A fresh SDK from TestHost.start for each test.
     */
    protected CommunitySDK sdk;
    protected Activity activity;
    /**
     * One per test instance; login fills in its user before each sign-in.
     */
    protected final HostLogin hostLogin = new HostLogin();

    /** The host's settings screen, which the SDK opens after a first login or a bad name. */
    public static class SettingActivity extends Activity {
    }

    /** A host sign-in: hands back the user the test sets, as an app's login does. */
    protected static class HostLogin implements Loginable {
        CommUser user;
        boolean logined;

        @Override
        public void login(Context context, LoginListener listener) {
            // Reports 200 at once, on the calling thread, with whatever user the test set.
            logined = true;
            listener.onComplete(200, user);
        }

        @Override
        public void logout(Context context, LoginListener listener) {
            // Logout also answers the listener, with 200 and no user.
            logined = false;
            listener.onComplete(200, null);
        }

        @Override
        public boolean isLogined(Context context) {
            return logined;
        }
    }

    /** Keeps what a listener got; get() runs the main looper until it has come. */
    public static class Result<T> extends Listeners.SimpleFetchListener<T> {
        /**
         * Set only by onComplete, so it stays null until the callback has run.
         */
        T response;
        boolean done;

        @Override
        public void onComplete(T response) {
            this.response = response;
            done = true;
        }

        public T get() {
            // Polls until onComplete has run; a callback that never comes fails the test after 20
            // s.
            waitUntil(() -> done);
            return response;
        }
    }

    /**
     * Adds the CommListener interface, so the same waiting listener can be passed to jobs that
     * take a CommListener.
     */
    public static class CommResult extends Result<Response> implements Listeners.CommListener {
    }

    public static class LoginResult implements LoginListener {
        /**
         * Stays -1 until onComplete supplies the real code.
         */
        int code = -1;
        boolean done;

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(int errCode, CommUser user) {
            code = errCode;
            done = true;
        }
    }

    @Before
    public void startHostAndServer() throws Exception {
        // The server starts first, so Request.serverBaseUrl is set before any SDK request.
        TestHost.startServer();
        sdk = TestHost.start();
        // addAndUse makes this sign-in the current login for the test, whatever the shared manager
        // held before.
        LoginSDKManager.getInstance().addAndUse(hostLogin);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityInfo info = new ActivityInfo();
        info.packageName = activity.getPackageName();
        info.name = SettingActivity.class.getName();
        // Declares SettingActivity in the package manager so the SDK can start it after a first
        // login.
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
    }

    @After
    public void stopServer() {
        CommunityServer.stop();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is 20000 ms from now; starting at t=0, the loop fails at the first check
        // after t=20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            // Callbacks posted to the main looper run only when it is idled, so each round runs
            // them, then sleeps 5 ms and checks again.
            TestHost.idleMain();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait by failing with IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs in through the host's login and the SDK; returns the code the SDK reports. */
    protected int login(String sourceUid, String name) {
        // The SDK sees this user as coming from the host's own account system, keyed by sourceUid.
        CommUser user = new CommUser(sourceUid);
        user.name = name;
        user.source = Source.SELF_ACCOUNT;
        hostLogin.user = user;
        LoginResult result = new LoginResult();
        sdk.login(activity, result);
        waitUntil(() -> result.done);
        return result.code;
    }

    /** Signs in and returns the community user now logged in. */
    protected CommUser loginAs(String sourceUid, String name) {
        login(sourceUid, name);
        // Reads the user from the shared config only after the login has completed.
        return CommConfig.getConfig().loginedUser;
    }

    /** The component of the next activity the SDK started, or null. */
    protected ComponentName nextStarted() {
        // Takes the next intent from the shadow's queue, so each started activity is returned only
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent();
    }
}
