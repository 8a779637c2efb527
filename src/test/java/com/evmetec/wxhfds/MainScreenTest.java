/*
 * Checks Activity_Main from launch to exit: the storage wave view, the one-time protocol dialog
 * whose agreement is kept in DataUtil, the picture chooser and feature buttons that each start
 * ActivityFile2 with an id and a title, the members-only buttons, and the double back press that
 * leaves the app. A second test shows that granting phone state lets the main screen restore a
 * cleared token and report the device to AppHost.server. The helpers main() and opensFile2() build
 * the screen and check the intent it last started.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.evmetec.wxhfds.ui.ActivityFile2;
import com.evmetec.wxhfds.ui.Activity_Main;
import com.zhaisoft.lib.wechat.helper.DataUtil;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        AppHost.device();
    }

    static Activity_Main main() {
        return Robolectric.buildActivity(Activity_Main.class).setup().get();
    }

    static void opensFile2(int id, String title) {
        Intent next = AppHost.nextIntent();
        assertEquals(ActivityFile2.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("id", 0));
        assertEquals(title, next.getStringExtra("title"));
    }

    @Test
    public void mainScreen() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity_Main main = main();
        // 48.0G used of 64.0G is 0.75, which the wave view shows both as the progress value 75 and
        // as the top title 75%.
        assertEquals(75, main.waveView.mProgressValue);
        assertEquals("75%", main.waveView.mTopTitle);
        assertEquals("48.0G/64.0G", main.waveView.mCenterTitle);
        assertTrue(AppHost.idleUntil(() -> main.scrollView != null));
        assertTrue(AppHost.texts(main.scrollView).contains("恢复前请先备份手机数据"));

        AlertDialog protocol = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(protocol.isShowing());
        protocol.findViewById(R.id.button_agree).performClick();
        assertFalse(protocol.isShowing());
        assertEquals("0", DataUtil.getKey("app.protocal"));
        // Agreeing stores 0 under app.protocal; reset drops the old dialog, so the null check
        // proves the fresh screen showed none.
        ShadowAlertDialog.reset();
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Pairs each chooser view id with the id extra it must send: for i = 1 the test clicks
        // choices[2], tv_phone, and expects id 8 with titles[1].
        int[] choices = {R.id.tv_wx, 5, R.id.tv_phone, 8, R.id.tv_dcim, 7};
        String[] titles = {"微信图片", "手机图片", "相册图片"};
        for (int i = 0; i < 3; i++) {
            main.picButton.performClick();
            Dialog chooser = ShadowDialog.getLatestDialog();
            chooser.findViewById(choices[2 * i]).performClick();
            assertFalse(chooser.isShowing());
            opensFile2(choices[2 * i + 1], titles[i]);
        }
        // Closing the chooser must start nothing.
        main.picButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppHost.nextIntent());

        // The chat and friends buttons show the members-only alert instead of starting a page;
        // reset keeps the previous button's alert from being read.
        for (Button locked : new Button[]{main.chatButton, main.friendsButton}) {
            ShadowAlertDialog.reset();
            locked.performClick();
            assertEquals("该功能需要开通会员后使用",
                    Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertNull(AppHost.nextIntent());
        }
        main.videoButton.performClick();
        opensFile2(3, "微信视频");
        main.voiceButton.performClick();
        opensFile2(4, "微信语音");
        main.fileButton.performClick();
        opensFile2(6, "微信文档");

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Turns System.exit into a SecurityException, so the second back press can be seen without
        // ending the test JVM. checkPermission is emptied so every other check still passes,
        // including removing this manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the second back leaves the app");
        } catch (SecurityException e) {
            // The message shows exit was called with status 0, and the activity is finishing as
            // well.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void phoneStateGrantReportsTheDevice() {
        // The stored token is cleared after signing in, so only the main screen's start can bring
        // it back, and it must come back as the same token.
        UserPagesTest.signIn();
        String token = DataUtil.getKey("user.token");
        DataUtil.saveKey("user.token", null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main();
        assertTrue(AppHost.idleUntil(() -> token.equals(DataUtil.getKey("user.token"))));
        // The device report is matched on its androidid field against the SDK's UUID.
        String device = WechatToolSdk.getInstance().getUUId();
        assertTrue(AppHost.server.deviceReports().stream().anyMatch(r -> device.equals(r.get("androidid").getAsString())));
    }
}
