/*
 * Robolectric tests of the image and video viewers that open when the first row of a file list
 * screen is long-pressed. opened builds the list screen with FileRecoveryTest's open and passes it
 * through listed with a count of 1. longPress clicks row 0 and returns the intent AppHost
 * captured, and AppHost.start turns that intent into the viewer activity. Tests that first call
 * ChatBackup.paidMain expect a working viewer. lockedViewersAskToUnlock skips that call and
 * expects the watermark and an unlock prompt instead.
 */
package com.evmetec.wxhfds;

import static com.evmetec.wxhfds.FileRecoveryTest.file;
import static com.evmetec.wxhfds.FileRecoveryTest.listed;
import static com.evmetec.wxhfds.FileRecoveryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.ui.ActivityFile2;
import com.evmetec.wxhfds.ui.ActivityFileRestore2;
import com.evmetec.wxhfds.ui.Activity_ImageView;
import com.evmetec.wxhfds.ui.Activity_Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The two video tests both long-press this path in the list opened with id 3.
     */
    static final String VIDEO = "/sdcard/tencent/MicroMsg/u1/video/sight_1.mp4";

    /**
     * Both annotations run the same FileRecoveryTest cleanup, on entry and again on exit, so it
     * also runs after a test that failed partway.
     */
    @Before
    @After
    public void clean() throws Exception {
        new FileRecoveryTest().clean();
    }

    /**
     * The screen must already have a row bound at adapter position 0.
     * findViewHolderForAdapterPosition returns null otherwise, and this line then throws. The
     * returned intent may be null, which the locked video case relies on.
     */
    static Intent longPress(ActivityFile2 screen) {
        ((RecyclerView) screen.findViewById(R.id.id_recyclerview)).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        return AppHost.nextIntent();
    }

    @Test
    public void imageOpensSavesAndDeletes() throws Exception {
        ChatBackup.paidMain();
        File image = file("/sdcard/tencent/MicroMsg/u1/image2/ab/th_v.jpg");
        // List 5 with this title is where the image under image2 shows up as the single row.
        ActivityFile2 screen = opened(5, "微信图片");
        Intent open = longPress(screen);
        Activity_ImageView viewer = AppHost.start(open);
        assertEquals(image.getPath(), viewer.imagePath);
        // The watermark is hidden here after paidMain. lockedViewersAskToUnlock, which skips that
        // call, waits for it to be VISIBLE.
        assertTrue(AppHost.idleUntil(() -> viewer.watermarkView.getVisibility() == View.GONE));

        // Removing the source first exercises the failure path: restore must show this toast and
        // start no activity.
        image.delete();
        viewer.restoreButton.performClick();
        assertTrue(AppHost.idleUntil(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppHost.nextIntent());
        // file is called on the same path again before the retry, and after that the restore is
        // expected to succeed.
        file(image.getPath());
        viewer.restoreButton.performClick();
        // The started activity is polled through idleUntil, as the toast was above, before
        // nextIntent takes it.
        assertTrue(AppHost.idleUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null));
        Intent restored = AppHost.nextIntent();
        assertEquals(ActivityFileRestore2.class.getName(), restored.getComponent().getClassName());
        assertEquals("图片", restored.getStringExtra("dir"));
        // The copy keeps its file name and lands under /sdcard/wechathelper, in the folder named
        // by the dir extra.
        assertTrue(new File("/sdcard/wechathelper/图片/th_v.jpg").exists());

        viewer.deleteButton.performClick();
        assertTrue(AppHost.idleUntil(viewer::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertFalse(image.exists());
        // The viewer's result reaches the list screen only through receiveResult, sent with the
        // intent that opened the viewer. The screen must then show its empty view and list no
        // files.
        shadowOf(screen).receiveResult(open, shadowOf(viewer).getResultCode(), null);
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.ll_file_nodata).getVisibility() == View.VISIBLE
                && FileRecoveryTest.files(screen).isEmpty()));
    }

    @Test
    public void videoOpens() throws Exception {
        ChatBackup.paidMain();
        File video = file(VIDEO);
        // List 3 with this title holds the video. The player's title and VideoView path must match
        // the long-pressed row.
        Activity_Video player = AppHost.start(longPress(opened(3, "微信视频")));
        assertEquals("视频详情", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals(video.getPath(), shadowOf(player.videoView).getVideoPath());
    }

    @Test
    public void lockedViewersAskToUnlock() throws Exception {
        File image = file("/sdcard/tencent/MicroMsg/u1/image2/ab/th_v.jpg");
        Activity_ImageView viewer = AppHost.start(longPress(opened(5, "微信图片")));
        assertTrue(AppHost.idleUntil(() -> viewer.watermarkView.getVisibility() == View.VISIBLE));
        // On the locked viewer, delete must only ask to unlock and must leave the image in place.
        viewer.deleteButton.performClick();
        FileRecoveryTest.unlockAsked();
        assertTrue(image.exists());
        file(VIDEO);
        // When locked, a long press on the video row starts no activity at all and only asks to
        // unlock.
        assertNull(longPress(opened(3, "微信视频")));
        FileRecoveryTest.unlockAsked();
    }

    /**
     * longPress needs row 0, so callers go through this helper first.
     */
    static ActivityFile2 opened(int id, String title) {
        ActivityFile2 screen = open(id, title);
        listed(screen, 1);
        return screen;
    }
}
