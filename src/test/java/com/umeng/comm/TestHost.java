/*
 * Plays the host app's part around the SDK under Robolectric. It writes the app key into the
 * manifest meta-data, clears the SDK singleton and cached key, builds the SDK through
 * CommunityFactory, points requests at the in-process community server and runs the main looper.
 * start calls reset, then giveAppKey, then getCommSDK, in that order, so the factory finds no
 * earlier instance and the key is already in place.
 */
package com.umeng.comm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.nets.Request;

import communityserver.CommunityServer;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Does a host app's part in tests: gives the app key as manifest meta-data (where
 * CommonUtils.getAppkey reads it) and starts the SDK through CommunityFactory.
 */
public final class TestHost {

    public static final String APP_KEY = "test-app-key";

    private TestHost() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts UMENG_APPKEY into the application's manifest meta-data; null removes it. */
    public static void giveAppKey(String key) {
        Context context = context();
        Bundle metaData = new Bundle();
        // The key is set only when one is given; a null key leaves an empty bundle, so no app key
        // is found.
        if (key != null) {
            metaData.putString("UMENG_APPKEY", key);
        }
        // Replaces the application's whole meta-data bundle, which also drops any other meta-data
        // entries set before.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(
                context.getPackageName()).applicationInfo.metaData = metaData;
    }

    /**
     * Forgets what an earlier test left in the SDK's singletons, so that each test's fresh
     * application starts the SDK anew.
     */
    public static void reset() {
        try {
            // The private static field is cleared by reflection, so the next
            // CommunityFactory.getCommSDK builds a new instance; a missing field fails the test as
            // IllegalStateException.
            Field instance = CommunitySDKImpl.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The key cached in Constants is cleared too, so no key from an earlier test remains.
        Constants.UMENG_APPKEY = "";
    }

    /** Gives the app key and starts the SDK as a host app does. */
    public static CommunitySDK start() {
        reset();
        giveAppKey(APP_KEY);
        return CommunityFactory.getCommSDK(context());
    }

    /**
     * Starts the stand-in community server in-process on 127.0.0.1 with fresh state and points the
     * SDK's server base URL at it.
     */
    public static String startServer() throws IOException {
        // Passes 0 as the port and stores the returned base URL in the static
        // Request.serverBaseUrl, which the tests also use to build their own URLs.
        String baseUrl = CommunityServer.start(0);
        Request.serverBaseUrl = baseUrl;
        return baseUrl;
    }

    /** Runs what was posted to the main looper. */
    public static void idleMain() {
        // Under Robolectric, tasks posted to the main looper wait until it is idled; this runs
        // them all now, on the calling thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
