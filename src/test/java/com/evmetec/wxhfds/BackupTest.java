/*
 * Exercises the backup screens against files laid out on device storage. The result and entry
 * screens report the sizes of WeChat's data folder, the PC backup and a phone backup, delete each
 * one after a confirmed click and hide the matching card. The guide screens page through their
 * steps and hand on to the next screen. Every test starts and ends with the same cleanup, so files
 * one test writes never reach another.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evmetec.wxhfds.ui.Activity_Restore;
import com.evmetec.wxhfds.ui.Activity_RestoreHornor;
import com.evmetec.wxhfds.ui.Activity_RestoreResult;
import com.evmetec.wxhfds.ui.Activity_RestoreStep1_Mobile;
import com.evmetec.wxhfds.ui.Activity_RestoreStep2;
import com.evmetec.wxhfds.ui.Activity_RestoreStep3_PC;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private static final File APPS = new File(ChatBackup.HELPER, "apps");
    private static final File HUAWEI = new File("/sdcard/Huawei");

    /**
     * Runs both before and after each test, so a test that fails midway still leaves no backup
     * files for the next one.
     */
    @Before
    @After
    public void clean() throws Exception {
        AppHost.device();
        ChatBackup.clean();
        FileUtils.deleteQuietly(HUAWEI);
        FileUtils.deleteQuietly(new File("/sdcard/Backup"));
    }

    /**
     * Writes size zero bytes, so the size the screens report is exactly the number passed, and 0
     * gives an empty file.
     */
    private static void file(File file, int size) throws Exception {
        FileUtils.writeByteArrayToFile(file, new byte[size]);
    }

    /**
     * Opens the result screen with id 1 and waits until its PC line is non-empty, so the asserts
     * read the sizes only after they have been written.
     */
    private static Activity_RestoreResult result() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_RestoreResult.class).putExtra("id", 1);
        Activity_RestoreResult result = Robolectric.buildActivity(Activity_RestoreResult.class, intent).setup().get();
        AppHost.idleUntil(() -> result.pcText.getText().length() > 0);
        return result;
    }

    /**
     * The toast record is reset first, so the wait can only end on this deletion's success toast
     * and not on one left by an earlier delete. The click opens a confirmation dialog whose
     * positive button performs the delete.
     */
    private static void delete(View row) {
        ShadowToast.reset();
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> "删除文件成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resultShowsBackupsAndDeletesThem() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        file(new File(APPS, "com.tencent.mm/r/a"), 1536);
        file(ChatBackup.AB, 100);
        File mobile = new File(HUAWEI, "Backup/backupFiles/1/com.tencent.mm.db");
        file(mobile, 10);
        Activity_RestoreResult result = result();
        // 1536 bytes is 1536 / 1024 = 1.5 KB, shown with two decimals. Sizes under a kilobyte,
        // such as 100 and 10, stay in bytes.
        assertEquals("数据大小：1.50KB", result.dataText.getText().toString());
        assertEquals("PC备份：100B", result.pcText.getText().toString());
        assertEquals("手机备份：10B", result.mobileText.getText().toString());
        assertEquals(View.VISIBLE, result.backupOkCard.getVisibility());

        // Each delete hides only its own card: the data folder's card first, then the PC card,
        // then the phone card, after which the empty layout shows.
        delete(result.fileDelete1Text);
        assertFalse(APPS.exists());
        assertTrue(AppHost.idleUntil(() -> result.backupOkCard.getVisibility() == View.GONE));
        delete(result.fileDelete2Text);
        assertFalse(ChatBackup.AB.exists());
        assertTrue(AppHost.idleUntil(() -> result.pcBackupCard.getVisibility() == View.GONE));
        delete(result.fileDelete3Text);
        assertFalse(mobile.exists());
        assertTrue(AppHost.idleUntil(() -> result.mobileBackupCard.getVisibility() == View.GONE
                && result.backupEmptyLayout.getVisibility() == View.VISIBLE));
    }

    /** Empty folders and files count as no backup ("0B"): the screen shows none and opens the backup guide. */
    @Test
    public void emptyBackupsCountAsNone() throws Exception {
        // An existing but empty data folder sizes to zero and counts as no backup, so the screen
        // sends the user straight to the PC backup guide.
        APPS.mkdirs();
        Activity_RestoreResult result = result();
        assertEquals(Activity_RestoreStep3_PC.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, result.backupEmptyLayout.getVisibility());
        assertEquals(View.GONE, result.backupOkCard.getVisibility());

        // A zero-byte wechat.ab likewise counts as no PC backup.
        file(ChatBackup.AB, 0);
        result = result();
        assertEquals(View.GONE, result.pcBackupCard.getVisibility());
        assertEquals(View.VISIBLE, result.backupEmptyLayout.getVisibility());
    }

    @Test
    public void entryShowsBackupsAndDeletesThem() throws Exception {
        file(ChatBackup.AB, 2048);
        File mobile = new File("/sdcard/Backup/App/com.tencent.mm.tar");
        file(mobile, 10);
        Activity_Restore restore = Robolectric.buildActivity(Activity_Restore.class).setup().get();
        AppHost.idleUntil(() -> restore.pcText.getText().length() > 0);
        // The data folder does not exist in this test, so its line reads 当前没有数据 instead of a size.
        assertEquals("当前没有数据", restore.dataText.getText().toString());
        assertEquals("PC备份：2.00KB", restore.pcText.getText().toString());
        assertEquals("手机备份：10B", restore.mobileText.getText().toString());
        delete(restore.pcDeleteText);
        assertFalse(ChatBackup.AB.exists());
        delete(restore.mobileDeleteText);
        assertFalse(mobile.exists());
        AppHost.idleUntil(() -> restore.mobileDeleteText.getVisibility() == View.GONE);
        // Once the PC backup is gone, its line falls back to the same no-data text and its delete
        // link hides.
        assertEquals("当前没有数据", restore.pcText.getText().toString());
        assertEquals(View.GONE, restore.pcDeleteText.getVisibility());
    }

    @Test
    public void mobileGuideOpensHonorGuide() throws Exception {
        // The Huawei brand together with the installed backup package leads the phone guide on to
        // the Honor guide.
        ShadowBuild.setBrand("HUAWEI");
        PackageInfo backupApp = new PackageInfo();
        backupApp.packageName = "com.huawei.KoBackup";
        backupApp.versionCode = 80002302;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(backupApp);
        Activity_RestoreStep1_Mobile step1 = Robolectric.buildActivity(Activity_RestoreStep1_Mobile.class).setup().get();
        assertEquals(8, step1.viewPager.getAdapter().getCount());
        assertTrue(AppHost.texts(step1.viewPager).contains("第1步"));
        // The guide's button finishes the guide and queues the Honor screen, which the test then
        // starts by hand from that intent.
        step1.findViewById(com.shdubai.wxhfds.R.id.button).performClick();
        assertTrue(step1.isFinishing());
        Activity_RestoreHornor honor = AppHost.start(AppHost.nextIntent());
        honor.findViewById(com.shdubai.wxhfds.R.id.button).performClick();
        assertTrue(honor.isFinishing());
    }

    @Test
    public void pcGuidesWaitThenLeadOn() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        // Step 2 opens with a progress and the PC button hidden. After five seconds of main-looper
        // time the error result shows, and a click on the button finishes step 2 and queues the PC
        // guide.
        Activity_RestoreStep2 step2 = Robolectric.buildActivity(Activity_RestoreStep2.class).setup().get();
        assertEquals(View.VISIBLE, step2.progressLayout.getVisibility());
        assertEquals(View.INVISIBLE, step2.pcBackupButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, step2.errResultLayout.getVisibility());
        step2.pcBackupButton.performClick();
        assertTrue(step2.isFinishing());
        Activity_RestoreStep3_PC pc = AppHost.start(AppHost.nextIntent());
        assertEquals(8, pc.viewPager.getAdapter().getCount());
        // Item 7 is the last of the 8 zero-based pages, so it shows 第8步. The idle lets the pager
        // lay that page out before its texts are read.
        pc.viewPager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(pc.viewPager).contains("第8步"));
        pc.findViewById(com.shdubai.wxhfds.R.id.button).performClick();
        assertTrue(pc.isFinishing());
    }
}
