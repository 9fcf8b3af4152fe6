/*
 * Checks the start-up path that TestHost drives. The SDK it returns must share the global
 * CommConfig, Constants must receive the app key and the screen size from the display metrics, and
 * the ActiveAndroid database must store a CommUser and return it. The second test starts from
 * TestHost.reset() with no app key and expects getCommSDK to throw a NullPointerException with a
 * set message. It then shows that a later call made with the key still completes.
 */
package com.umeng.comm.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.util.DisplayMetrics;

import com.activeandroid.query.Select;
import com.umeng.comm.TestHost;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityFactoryTest {

    @Test
    public void hostStartsTheSdk() {
        CommunitySDK sdk = TestHost.start();

        assertSame(CommConfig.getConfig(), sdk.getConfig());
        assertEquals(TestHost.APP_KEY, Constants.UMENG_APPKEY);
        DisplayMetrics metrics = TestHost.context().getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, Constants.SCREEN_WIDTH);
        assertEquals(metrics.heightPixels, Constants.SCREEN_HEIGHT);
        // the database is open and usable
        CommUser user = new CommUser("u1");
        user.name = "first";
        user.saveEntity();
        // Reading the row back through a fresh query by _id shows that saveEntity wrote to the
        // database, rather than only setting the object's fields.
        CommUser stored = new Select().from(CommUser.class).where("_id=?", "u1").executeSingle();
        assertEquals("first", stored.name);
    }

    @Test
    public void initStopsWithoutAppKeyAndALaterCallWithOneSucceeds() {
        TestHost.reset();
        TestHost.giveAppKey(null);
        try {
            CommunityFactory.getCommSDK(TestHost.context());
            fail("init went on without an app key");
        } catch (NullPointerException e) {
            assertEquals("UMENG_KEY is null...", e.getMessage());
        }
        TestHost.giveAppKey(TestHost.APP_KEY);
        assertNotNull(CommunityFactory.getCommSDK(TestHost.context()).getConfig());
        assertEquals(TestHost.APP_KEY, Constants.UMENG_APPKEY);
    }
}
