/*
 * Builds the WeChat data the restore tests read. A small SQLite chat database is created in the
 * app's cache and packed into a tar under a chosen root; for a PC backup, the tar is deflated
 * behind a text header into wechat.ab. clean() removes that file and the unpacked folder, and
 * paidMain() brings the app to a logged-in user whose chat goods are unlocked.
 */
package com.evmetec.wxhfds;

import android.database.sqlite.SQLiteDatabase;

import com.evmetec.wxhfds.VOModel.VOPayResponse;
import com.evmetec.wxhfds.ui.Activity_Main;
import com.evmetec.wxhfds.ui.WelcomeActivity;
import com.google.gson.Gson;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.DeflaterOutputStream;

import app.helper.net.ApiClient;
import app.net.api.ApiService;
import app.shared.core.util.UserUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The tests' WeChat data: a PC backup (wechat.ab) holding a small EnMicroMsg.db, and a paid user. */
final class ChatBackup {
    /**
     * The Android backup header: format version 5, compressed, no encryption. It matches the
     * DeflaterOutputStream that write() puts after it.
     */
    static final String HEADER = "ANDROID BACKUP\n5\n1\nnone\n";
    static final File HELPER = new File("/sdcard/wechathelper");
    static final File AB = new File(HELPER, "wechat.ab");

    private ChatBackup() {
    }

    static void write(String header) throws Exception {
        HELPER.mkdirs();
        try (OutputStream out = new FileOutputStream(AB)) {
            out.write(header.getBytes(StandardCharsets.UTF_8));
            // tar() closes its stream, which also closes the deflater and out, so the compressed
            // data is finished before try-with-resources closes out again.
            tar(new DeflaterOutputStream(out), "apps/com.tencent.mm/r");
        }
    }

    /** A tar of WeChat's data folder under root: its account's EnMicroMsg.db, Amy with two messages, Bob with none. */
    static void tar(OutputStream out, String root) throws Exception {
        File db = new File(RuntimeEnvironment.getApplication().getCacheDir(), "EnMicroMsg.db");
        // Deleting first lets tar() run more than once per test; otherwise the CREATE TABLE
        // statements would fail on the tables left by the last call.
        SQLiteDatabase.deleteDatabase(db);
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        d.execSQL("CREATE TABLE rcontact(username TEXT, alias TEXT, nickname TEXT)");
        d.execSQL("CREATE TABLE message(talker TEXT, content TEXT, isSend INT, type INT, createTime INT, imgPath TEXT)");
        d.execSQL("CREATE TABLE img_flag(username TEXT, reserved1 TEXT)");
        // Bob has an empty alias and no messages, so the tests can check that his username shows
        // and that chats without messages are left out.
        d.execSQL("INSERT INTO rcontact VALUES('wxid_amy', 'amy88', 'Amy'), ('wxid_bob', '', 'Bob')");
        // createTime 1000 before 2000 puts the received 早上好 ahead of the sent 你好, which makes 你好
        // Amy's last message.
        d.execSQL("INSERT INTO message VALUES('wxid_amy', '早上好', 0, 1, 1000, NULL), ('wxid_amy', '你好', 1, 1, 2000, NULL)");
        d.close();
        TarArchiveOutputStream tar = new TarArchiveOutputStream(out);
        tar.putArchiveEntry(new TarArchiveEntry(db, root + "/MicroMsg/0a1b/EnMicroMsg.db"));
        Files.copy(db.toPath(), tar);
        tar.closeArchiveEntry();
        tar.close();
    }

    static void clean() throws Exception {
        FileUtils.deleteQuietly(AB);
        FileUtils.deleteQuietly(new File(HELPER, "apps"));
    }

    /**
     * The main screen of a user who bought the chat-records goods: the app takes its token and user, the test
     * orders as the purchase screen does and marks it paid on the server, the main screen reloads the user.
     */
    static Activity_Main paidMain() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waits until the welcome screen has queued its next screen, so the token and user are in
        // place before the main screen opens.
        AppHost.idleUntil(() -> AppHost.nextIntent() != null);
        ActivityController<Activity_Main> main = Robolectric.buildActivity(Activity_Main.class).setup();
        // The pay call and markPaid both need the stored uid, which appears only after the main
        // screen has loaded the user.
        AppHost.idleUntil(() -> !DataUtil.getKey("user.uid").isEmpty());
        VOPayResponse.VOPay order = new VOPayResponse.VOPay();
        order.goods_id = 1;
        ApiClient.getRetrofit().create(ApiService.class)
                .pay(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(order))).blockingFirst();
        AppHost.server.markPaid(DataUtil.getKey("user.uid"));
        main.pause().resume();
        AppHost.idleUntil(() -> UserUtil.isUnlocked("1"));
        return main.get();
    }
}
