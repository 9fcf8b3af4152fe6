/*
 * Checks that a login hands the user's id to the push implementation as an alias, that switching
 * push off in the config removes it, and that a new SDK start with the stored user adds it back.
 * The aliases are read from the preferences file that the push implementation used in these tests
 * writes. Setting them happens asynchronously, so each step waits with waitUntil.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.comm.TestHost;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.push.PushSDK;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.push.UmengPushImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

/** What a login hands on to push: the alias of the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginPushTest extends ServerTestBase {

    /** The aliases the push library's stand-in holds for the community. */
    private static Set<String> pushAliases() {
        // A missing key gives an empty set, so "no aliases" and "never written" look the same.
        return TestHost.context().getSharedPreferences("push_agent_stand_in", Context.MODE_PRIVATE)
                .getStringSet("alias_" + PushSDK.UMENG, Collections.<String> emptySet());
    }

    @Test
    public void loginSetsTheAliasPushSwitchedOffDropsItAndAStartRestoresItForTheStoredUser() {
        assertTrue(PushSDKManager.getInstance().getCurrentSDK() instanceof UmengPushImpl);
        CommUser bob = loginAs("qq-3", "bob");
        waitUntil(() -> pushAliases().contains(bob.id));
        assertTrue(PushSDKManager.getInstance().getCurrentSDK().isEnabled());

        sdk.getConfig().setSDKPushable(activity, false);
        assertFalse(sdk.getConfig().isPushEnable(activity));
        waitUntil(() -> pushAliases().isEmpty());

        sdk.getConfig().setSDKPushable(activity, true);
        // No new login happens here; the alias comes back for the user stored by the earlier
        // login.
        TestHost.start(); // the app starts again with bob stored
        waitUntil(() -> pushAliases().contains(bob.id));
    }
}
