/*
 * Runs WeChat restores end to end from files ChatBackup writes. A PC backup goes through the entry
 * and result screens into the chat list, chat view and friend list, and phone backups come from
 * OPPO's and Huawei's backup folders. Missing and unreadable backups are covered too. Each test
 * starts with storage and phone-state permissions granted and removes the backup files afterwards,
 * while next(), toast() and opened() wait for the app's asynchronous steps to land.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evmetec.wxhfds.ui.Activity_Main;
import com.evmetec.wxhfds.ui.Activity_Restore;
import com.evmetec.wxhfds.ui.Activity_RestoreResult;
import com.evmetec.wxhfds.ui.ChatActivity;
import com.evmetec.wxhfds.ui.ContactActivity;
import com.evmetec.wxhfds.ui.WechatActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatRestoreTest {
    private static final File OPPO = new File("/sdcard/Backup/App/com.tencent.mm.tar");
    private static final File HUAWEI = new File("/sdcard/Huawei");

    @Before
    public void setUp() throws Exception {
        AppHost.device();
        ChatBackup.clean();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        ChatBackup.clean();
        FileUtils.deleteQuietly(OPPO);
        FileUtils.deleteQuietly(HUAWEI);
    }

    /**
     * Waits for the next started intent; the one-slot array lets the lambda pass it out.
     */
    private static Intent next() {
        Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> (next[0] = AppHost.nextIntent()) != null);
        return next[0];
    }

    /**
     * Waits for any toast at all, so a caller that needs a new one resets ShadowToast first, as
     * huaweiBackupMissingThenUnreadable does.
     */
    private static String toast() {
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void chatRecordsFromPcBackup() throws Exception {
        Activity_Main main = ChatBackup.paidMain();
        main.findViewById(R.id.bt_chat).performClick();
        Intent intent = AppHost.nextIntent();
        // The chat button sends id 1, which the restore screens carry on. The test starts the
        // entry screen itself from that intent.
        assertEquals(1, intent.getIntExtra("id", 0));
        ActivityController<Activity_Restore> controller = Robolectric.buildActivity(Activity_Restore.class, intent).setup();
        Activity_Restore restore = controller.get();
        restore.pcText.performClick();
        assertTrue(toast().startsWith("备份文件不存在"));

        ChatBackup.write(ChatBackup.HEADER);
        // The pause and resume make the screen look for backups again, so the new wechat.ab shows
        // as a PC size line.
        controller.pause().resume();
        AppHost.idleUntil(() -> restore.pcText.getText().toString().startsWith("PC备份："));
        restore.pcText.performClick();
        Activity_RestoreResult result = AppHost.start(next());
        assertEquals(View.VISIBLE, result.backupOkCard.getVisibility());
        assertEquals(View.VISIBLE, result.pcBackupCard.getVisibility());
        result.backupOkLayout.performClick();
        WechatActivity chats = showsChats(AppHost.nextIntent());
        shadowOf(chats.listView).performItemClick(0);
        ChatActivity chat = AppHost.start(AppHost.nextIntent());
        List<String> texts = AppHost.texts(chat.getWindow().getDecorView());
        assertEquals("Amy", texts.get(0));
        // Amy's name heads the chat, and her messages appear in createTime order.
        assertTrue(texts.indexOf("早上好") > 0 && texts.indexOf("早上好") < texts.indexOf("你好"));
    }

    @Test
    public void friendsFromPcBackup() throws Exception {
        ChatBackup.write(ChatBackup.HEADER);
        // With id 2, the result screen's PC button leads to the friend list instead of the chat
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_RestoreResult.class).putExtra("id", 2);
        Activity_RestoreResult result = Robolectric.buildActivity(Activity_RestoreResult.class, intent).setup().get();
        result.pcButton.performClick();
        ContactActivity friends = AppHost.start(next());
        assertEquals("解析完成！", toast());
        AppHost.idleUntil(() -> friends.listView.getChildCount() > 1);
        List<String> rows = AppHost.texts(friends.listView);
        // Each row shows name, alias and message count. Bob has no alias, so his username shows,
        // and his count is 0.
        assertTrue(rows.containsAll(List.of("Amy", "amy88", "2", "Bob", "wxid_bob", "0")));

        // With the backup removed, a fresh friend list finds nothing and shows the empty layout in
        // place of the list.
        ChatBackup.clean();
        ContactActivity none = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.emptyLayout.getVisibility());
        assertEquals(View.GONE, none.listView.getVisibility());
    }

    /** An unreadable PC backup ends in a toast with the reader's reason, and nothing is restored. */
    @Test
    public void unreadableBackupEndsWithItsReason() throws Exception {
        Activity_RestoreResult result = Robolectric.buildActivity(Activity_RestoreResult.class).setup().get();
        ChatBackup.write("NOT A BACKUP\n5\n1\nnone\n");
        result.pcButton.performClick();
        assertEquals("备份文件格式错误，不是安卓备份文件", toast());
        // Nothing is unpacked from a file whose header is refused.
        assertFalse(new File(ChatBackup.HELPER, "apps/com.tencent.mm").exists());
    }

    /**
     * Polls until the next intent targets the given screen; assertTrue fails the test if idleUntil
     * gives up first.
     */
    private static Intent opened(Class<?> screen) {
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextIntent()) != null
                && screen.getName().equals(next[0].getComponent().getClassName())));
        return next[0];
    }

    /** Opens the chats: Amy with her last message, Bob, who has none, left out. */
    private static WechatActivity showsChats(Intent intent) throws Exception {
        WechatActivity chats = AppHost.start(intent);
        AppHost.idleUntil(() -> chats.listView.getChildCount() > 0);
        List<String> rows = AppHost.texts(chats.listView);
        assertTrue(rows.contains("Amy") && rows.contains("你好") && !rows.contains("Bob"));
        return chats;
    }

    /** Phone backups: OPPO's backup app's tar through 恢复, the newest folder of Huawei's backup app through 手机恢复. */
    @Test
    public void chatRecordsFromPhoneBackups() throws Exception {
        ShadowBuild.setBrand("OPPO");
        // OPPO's backup is a plain tar, with no header or compression, rooted at WeChat's
        // data/data path.
        try (OutputStream out = FileUtils.openOutputStream(OPPO)) {
            ChatBackup.tar(out, "data/data/com.tencent.mm");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Restore.class).putExtra("id", 1);
        Activity_Restore restore = Robolectric.buildActivity(Activity_Restore.class, intent).setup().get();
        assertTrue(AppHost.idleUntil(() -> restore.dataText.getText().length() > 0));
        restore.findViewById(R.id.button_restore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity_RestoreResult result = AppHost.start(opened(Activity_RestoreResult.class));
        result.backupOkLayout.performClick();
        showsChats(AppHost.nextIntent());

        ChatBackup.clean();
        ShadowBuild.setBrand("HUAWEI");
        // Two Huawei backup folders: 1 is dated back to time 1000 and 2 is written now, so 2 is
        // the newest and it holds the database tar.
        File older = new File(HUAWEI, "Backup/backupFiles/1");
        older.mkdirs();
        older.setLastModified(1000);
        try (OutputStream out = FileUtils.openOutputStream(new File(HUAWEI, "Backup/backupFiles/2/com.tencent.mm.db"))) {
            ChatBackup.tar(out, "apps/com.tencent.mm/r");
        }
        // The same id 1 intent is reused. Here the phone button reads Huawei's newest backup
        // straight into the chat list.
        result = Robolectric.buildActivity(Activity_RestoreResult.class, intent).setup().get();
        result.mobileButton.performClick();
        showsChats(opened(WechatActivity.class));
    }

    /**
     * Huawei: a newest folder without the chat database asks for a backup and reads nothing; once one is there,
     * a resume shows it, and an unreadable one ends with the reader's reason and closes the progress.
     */
    @Test
    public void huaweiBackupMissingThenUnreadable() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        File folder = new File(HUAWEI, "Backup/backupFiles/1");
        folder.mkdirs();
        ActivityController<Activity_RestoreResult> controller = Robolectric.buildActivity(Activity_RestoreResult.class).setup();
        Activity_RestoreResult result = controller.get();
        // A newest folder without com.tencent.mm.db counts as no phone backup, so the card hides.
        AppHost.idleUntil(() -> result.mobileBackupCard.getVisibility() == View.GONE);
        result.mobileButton.performClick();
        assertEquals("备份文件不存在，请先使用手机备份！", toast());
        // The sleep and idle let any late work from the click run. timestamp staying 0 and one
        // toast in all confirm that nothing followed the refusal.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result.timestamp);
        assertEquals(1, ShadowToast.shownToastCount());

        // 1024 bytes of text make a non-empty file that is not a tar, so the card shows but
        // reading the file fails.
        FileUtils.writeStringToFile(new File(folder, "com.tencent.mm.db"), "x".repeat(1024), "UTF-8");
        controller.pause().resume();
        assertTrue(AppHost.idleUntil(() -> result.mobileBackupCard.getVisibility() == View.VISIBLE));
        ShadowToast.reset();
        result.mobileButton.performClick();
        // Only the presence of a toast is checked, since its text comes from the reader. Two
        // seconds later the progress dialog has been released.
        assertTrue(toast().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(result.progressDialog);
    }
}
