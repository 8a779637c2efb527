/*
 * Follows buying a membership through ActivityPrePay, reached from the locked chat button, first
 * with a payment that fails and then with WechatPay set to report success. In both cases the user
 * stays locked, because the member flag is always reloaded from AppHost.server and only the server
 * can change it. A third test checks how UserUtil.isUnlocked reads the user stored by
 * UserUtil.saveUser. Both flow tests first run WelcomeActivity with StartTest.LAUNCH and wait for
 * the goods list and the user id before touching the main screen.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.ui.ActivityPrePay;
import com.evmetec.wxhfds.ui.Activity_Main;
import com.evmetec.wxhfds.ui.WelcomeActivity;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.pay.wechat.WechatPay;
import app.shared.core.util.UserUtil;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Before
    public void setUp() throws Exception {
        AppHost.device();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void payingWithTheStandInsStaysLockedUntilTheServerMarksPaid() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, StartTest.LAUNCH).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextIntent()) != null));
        ActivityController<Activity_Main> main = Robolectric.buildActivity(Activity_Main.class, next[0]).setup();
        // Goods and the user id load in the background, and buying needs both.
        assertTrue(AppHost.idleUntil(() -> BaseApplication.instance.goods != null && !DataUtil.getKey("user.uid").isEmpty()));

        main.get().chatButton.performClick();
        // Confirming the members-only alert starts the prepay page; the main screen is paused so
        // that its later resume loads the user again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextIntent()) != null));
        main.pause();
        ActivityPrePay pay = AppHost.start(next[0]);
        assertEquals("聊天记录恢复会员", ((TextView) pay.findViewById(R.id.name1)).getText().toString());
        // Picks the first card and the first payment option; this payment fails and the page stays
        // open.
        pay.findViewById(R.id.ll_card1).performClick();
        pay.findViewById(R.id.pay_option1).performClick();
        pay.findViewById(R.id.button).performClick();
        assertTrue(AppHost.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());

        // Clearing is_vip first means the 0 seen after resume can only come from the reload.
        DataUtil.saveKey("user.is_vip", null);
        main.resume();
        assertTrue(AppHost.idleUntil(() -> "0".equals(DataUtil.getKey("user.is_vip"))));
        assertFalse(UserUtil.isUnlocked("1"));

        // Leaving offers the red packet; the first back press on it stays, the second leaves.
        pay.onBackPressed();
        // Each back press is sent as a down and then an up event, as a real key arrives; only the
        // second press finishes the page.
        Dialog hb = ShadowDialog.getLatestDialog();
        for (int press = 1; press <= 2; press++) {
            hb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            hb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(press == 2, pay.isFinishing());
        }
    }

    @Test
    public void paidAnswerReloadsTheUserButOnlyTheServerUnlocks() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, StartTest.LAUNCH).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextIntent()) != null));
        Robolectric.buildActivity(Activity_Main.class, next[0]).setup();
        assertTrue(AppHost.idleUntil(() -> BaseApplication.instance.goods != null && !DataUtil.getKey("user.uid").isEmpty()));
        ActivityPrePay pay = Robolectric.buildActivity(ActivityPrePay.class).setup().get();
        pay.findViewById(R.id.pay_option2).performClick();
        DataUtil.saveKey("user.is_vip", null);
        // The flag is static, so finally clears it to keep later tests from paying successfully.
        WechatPay.setPaidForTest(true);
        try {
            pay.findViewById(R.id.button).performClick();
            // The pay button is disabled while paying and enabled again once the payment answers;
            // 300 ms later the waiting dialog shows, and two more seconds let the page finish.
            assertTrue(AppHost.idleUntil(() -> pay.findViewById(R.id.button).isEnabled()));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.texts(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在等待微信支付结果...")));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(AppHost.idleUntil(pay::isFinishing));
        } finally {
            WechatPay.setPaidForTest(false);
        }
        // The payment succeeded on the client, yet the server has not marked the order paid, so
        // the reload still gives 0 and feature 1 stays locked.
        assertTrue(AppHost.idleUntil(() -> "0".equals(DataUtil.getKey("user.is_vip"))));
        assertFalse(UserUtil.isUnlocked("1"));
    }

    @Test
    public void featureCheckReadsTheStoredUser() {
        VOUserResponse reply = new VOUserResponse();
        reply.data = new VOUserResponse.VOUser();
        // Features listed for a user who is not a member stay locked; is_vip must be set as well.
        reply.data.feature = Arrays.asList("3", "10");
        UserUtil.saveUser(reply);
        assertFalse(UserUtil.isUnlocked("3"));
        reply.data.is_vip = 1;
        UserUtil.saveUser(reply);
        assertTrue(UserUtil.isUnlocked("3") && UserUtil.isUnlocked("10"));
        assertFalse(UserUtil.isUnlocked("1"));
        // Saving a reply with no data leaves the stored user as it was, so feature 3 stays
        // unlocked.
        reply.data = null;
        UserUtil.saveUser(reply);
        assertTrue(UserUtil.isUnlocked("3"));
    }
}
