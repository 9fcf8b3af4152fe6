package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.umeng.comm.TestHost;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.push.PushSDK;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.push.UmengPushImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

/** What a login hands on: the host's settings screen and the push alias of the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginPushTest extends ServerTestBase {

    /** The aliases the push library's stand-in holds for the community. */
    private static Set<String> pushAliases() {
        return TestHost.context().getSharedPreferences("push_agent_stand_in", Context.MODE_PRIVATE)
                .getStringSet("alias_" + PushSDK.UMENG, Collections.<String> emptySet());
    }

    @Test
    public void firstLoginOpensSettingsWithTheUserAndEnablesPushWithTheUsersAlias() {
        assertTrue(PushSDKManager.getInstance().getCurrentSDK() instanceof UmengPushImpl);
        assertEquals(0, login("qq-1", "alice"));
        CommUser alice = CommConfig.getConfig().loginedUser;

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("user_setting", false));
        assertFalse(intent.getBooleanExtra("register_username_invalid", true));
        assertEquals(alice.id, intent.<CommUser> getParcelableExtra("user").id);

        waitUntil(() -> pushAliases().contains(alice.id));
        assertTrue(PushSDKManager.getInstance().getCurrentSDK().isEnabled());
    }

    @Test
    public void aBadNameOpensSettingsWithTheThirdPartyUser() {
        assertEquals(ErrorCode.ERR_CODE_USER_NAME_LENGTH_ERROR, login("qq-2", "c"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("register_username_invalid", false));
        CommUser user = intent.getParcelableExtra("user");
        assertEquals("qq-2", user.id);
        assertEquals("c", user.name);
        assertTrue(pushAliases().isEmpty());
    }

    @Test
    public void pushSwitchedOffDropsTheAliasAndAStartRestoresItForTheStoredUser() {
        CommUser bob = loginAs("qq-3", "bob");
        waitUntil(() -> pushAliases().contains(bob.id));

        sdk.getConfig().setSDKPushable(activity, false);
        assertFalse(sdk.getConfig().isPushEnable(activity));
        waitUntil(() -> pushAliases().isEmpty());

        sdk.getConfig().setSDKPushable(activity, true);
        TestHost.start(); // the app starts again with bob stored
        waitUntil(() -> pushAliases().contains(bob.id));
    }
}
