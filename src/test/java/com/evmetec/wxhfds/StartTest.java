/*
 * Checks WelcomeActivity's start with and without a network. With one, it stores a token, starts
 * Activity_Main, finishes and registers exactly one start on AppHost.server; without one, it shows
 * the connect-to-network toast and stays. LAUNCH is the launcher intent that PurchaseTest reuses.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evmetec.wxhfds.ui.Activity_Main;
import com.evmetec.wxhfds.ui.WelcomeActivity;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() throws Exception {
        AppHost.device();
    }

    @Test
    public void withNetworkGetsTokenAndOpensMain() {
        // The start count is read before launching, so exactly one more start is expected
        // afterwards.
        int starts = AppHost.server.starts();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, LAUNCH).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextIntent()) != null));
        assertEquals(Activity_Main.class.getName(), next[0].getComponent().getClassName());
        // A non-empty token shows the welcome screen signed in before it moved on.
        assertFalse(DataUtil.getKey("user.token").isEmpty());
        assertTrue(welcome.isFinishing());
        assertTrue(AppHost.idleUntil(() -> AppHost.server.starts() == starts + 1));
    }

    @Test
    public void withoutNetworkSaysSoAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the welcome screen must not sign in: it starts nothing, and the
        // stored token reads as empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, LAUNCH).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextIntent());
        assertFalse(welcome.isFinishing());
        assertEquals("", DataUtil.getKey("user.token"));
    }
}
