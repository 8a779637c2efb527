/*
 * Stand-in for the WeChat helper SDK of com.zhaisoft, written from its callers in this app. It restores the
 * WeChat data of a PC backup (an Android backup file, wechat.ab) or a phone backup into
 * <external storage>/wechathelper/apps/com.tencent.mm/, reads contacts, chats and messages from the restored
 * EnMicroMsg.db, sorts file extensions and downloads apks.
 * Left out: the SDK key check of init; decrypting EnMicroMsg.db (it is read as plain SQLite, and an unreadable
 * one gives empty lists); password-encrypted .ab files (they end in Error); Huawei's own backup format (a Huawei
 * backup is read as a tar archive of the WeChat data, entries under apps/); the user's own avatar.
 */
package com.zhaisoft.lib.wechat.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.okdownload.DownloadTask;
import com.zhaisoft.lib.wechat.Base.MultiApplication;
import com.zhaisoft.lib.wechat.VOModel.Brand;
import com.zhaisoft.lib.wechat.VOModel.VOWeChatContact;
import com.zhaisoft.lib.wechat.VOModel.VOWeChatMessage;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import app.wechat.scan.DownloadProgressListener;
import app.wechat.scan.WechatFileFinder;

public class WechatToolSdk {
    private static WechatToolSdk instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized WechatToolSdk getInstance() {
        if (instance == null) {
            instance = new WechatToolSdk();
        }
        return instance;
    }

    public void init(Context context, String key) {
        if (MultiApplication.context == null) {
            MultiApplication.context = context.getApplicationContext();
        }
    }

    /**
     * The device's own id, a name-based UUID of its android id (as the app's device report makes it); a device
     * without an android id gets a random id, made on first use and kept.
     */
    public String getUUId() {
        String androidId = Settings.Secure.getString(MultiApplication.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        }
        String uuid = DataUtil.getKey("wechat.uuid");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            DataUtil.saveKey("wechat.uuid", uuid);
        }
        return uuid;
    }

    /**
     * The phone's own backup of WeChat: on Huawei com.tencent.mm.db in the newest folder of Huawei's backup
     * app, on the other brands the tar of OPPO's backup app (/sdcard/Backup/App or /sdcard/backup/App).
     */
    public String getMobileBackFilePath() {
        if (Brand.getBrandByValue() == Brand.HUAWEI) {
            File newest = new File("/sdcard/Huawei/Backup/backupFiles");
            File[] folders = newest.listFiles();
            for (int i = 0; folders != null && i < folders.length; i++) {
                if (i == 0 || folders[i].lastModified() > newest.lastModified()) {
                    newest = folders[i];
                }
            }
            return newest.getAbsolutePath() + "/com.tencent.mm.db";
        }
        String path = "/sdcard/Backup/App/com.tencent.mm.tar";
        String lowerCase = "/sdcard/backup/App/com.tencent.mm.tar";
        return !new File(path).exists() && new File(lowerCase).exists() ? lowerCase : path;
    }

    public void tarDecompress(String tar, File dir) throws IOException {
        InputStream in = new FileInputStream(tar);
        try {
            untar(in, dir);
        } finally {
            in.close();
        }
    }

    /**
     * Restores <external storage>/wechathelper/wechat.ab, an Android backup file: the lines
     * "ANDROID BACKUP", version, compression flag and encryption ("none"), then the (zlib-compressed) tar.
     */
    public void getDataFromPc(WechatProgressCallback callback) {
        restore(new File(helperDir(), "wechat.ab"), true, callback);
    }

    /**
     * Restores a Huawei phone backup, read as a tar archive. A backup folder stands for its com.tencent.mm.db.
     */
    public void getHuaWeiData(String path, WechatProgressCallback callback) {
        File file = new File(path);
        restore(file.isDirectory() ? new File(file, "com.tencent.mm.db") : file, false, callback);
    }

    /**
     * Every contact, with the count and time of its messages.
     */
    public List<VOWeChatContact> getWechatContactList() {
        return queryContacts("SELECT r.username, r.alias, r.nickname, i.reserved1, COUNT(m.talker),"
                + " MAX(m.createTime), m.content FROM rcontact r"
                + " LEFT JOIN img_flag i ON i.username = r.username"
                + " LEFT JOIN message m ON m.talker = r.username GROUP BY r.username");
    }

    /**
     * The contacts that have messages, newest chat first, each with its last message.
     */
    public List<VOWeChatContact> getWechatContactChatList() {
        return queryContacts("SELECT m.talker, r.alias, r.nickname, i.reserved1, COUNT(*),"
                + " MAX(m.createTime) AS time, m.content FROM message m"
                + " LEFT JOIN rcontact r ON r.username = m.talker"
                + " LEFT JOIN img_flag i ON i.username = m.talker GROUP BY m.talker ORDER BY time DESC");
    }

    /**
     * The messages of one contact (or group), oldest first.
     */
    public List<VOWeChatMessage> getWechatMessageList(String username) {
        List<VOWeChatMessage> messages = new ArrayList<VOWeChatMessage>();
        File db = findDatabase();
        if (db == null) {
            return messages;
        }
        // Media sit beside the database, in the account's folder.
        String account = db.getParent();
        Pattern stickerUrl = Pattern.compile("cdnurl\\s*=\\s*\"([^\"]+)\"");
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            String avatar = null;
            Cursor cursor = database.rawQuery("SELECT reserved1 FROM img_flag WHERE username = ?", new String[]{username});
            if (cursor.moveToFirst()) {
                avatar = cursor.getString(0);
            }
            cursor.close();
            cursor = database.rawQuery("SELECT content, isSend, type, createTime, imgPath FROM message"
                    + " WHERE talker = ? ORDER BY createTime", new String[]{username});
            while (cursor.moveToNext()) {
                VOWeChatMessage message = new VOWeChatMessage();
                message.content = cursor.getString(0);
                message.isSend = cursor.getInt(1);
                message.type = cursor.getInt(2);
                message.createTime = cursor.getLong(3);
                message.avatar = message.isSend == 1 ? null : avatar;
                String imgPath = cursor.getString(4);
                if (message.type == 3 && imgPath != null && imgPath.startsWith("THUMBNAIL_DIRPATH://th_")) {
                    // image2/ab/cd/th_abcd...
                    String name = imgPath.substring("THUMBNAIL_DIRPATH://".length());
                    message.url = account + "/image2/" + name.substring(3, 5) + "/" + name.substring(5, 7) + "/" + name;
                } else if (message.type == 43 && imgPath != null) {
                    message.url = account + "/video/" + imgPath + ".mp4";
                    message.thumburl = account + "/video/" + imgPath + ".jpg";
                } else if (message.type == 47 && message.content != null) {
                    Matcher matcher = stickerUrl.matcher(message.content);
                    message.url = matcher.find() ? matcher.group(1).replace("&amp;", "&") : null;
                }
                messages.add(message);
            }
            cursor.close();
        } catch (RuntimeException e) {
            Log.w("WechatToolSdk", "EnMicroMsg.db not readable", e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return messages;
    }

    /**
     * "IMAGE", "VIDEO", "AUDIO" or "DOC" by the extension lists of WechatFileFinder, "OTHER" for the rest.
     */
    public String getTypesFromExt(String ext) {
        String lowerCase = ext.toLowerCase();
        if (Arrays.asList(WechatFileFinder.imageExtensions).contains(lowerCase)) {
            return "IMAGE";
        } else if (Arrays.asList(WechatFileFinder.videoExtensions).contains(lowerCase)) {
            return "VIDEO";
        } else if (Arrays.asList(WechatFileFinder.audioExtensions).contains(lowerCase)) {
            return "AUDIO";
        } else if (Arrays.asList(WechatFileFinder.documentExtensions).contains(lowerCase)) {
            return "DOC";
        }
        return "OTHER";
    }

    /**
     * Downloads url into the Download folder of external storage, showing a dialog with a progress bar, the
     * speed and the size; DownloadProgressListener closes it and opens the file when done.
     */
    public void installApkFromWeb(String url, Activity activity) {
        NumberProgressBar progressBar = new NumberProgressBar(activity);
        TextView speedText = new TextView(activity);
        TextView sizeText = new TextView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(progressBar);
        layout.addView(speedText);
        layout.addView(sizeText);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("正在下载").setView(layout)
                .setCancelable(false).show();

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        DownloadTask task = new DownloadTask.Builder(url, dir).setFilename(name)
                .setMinIntervalMillisCallbackProcess(300).setPassIfAlreadyCompleted(false).build();
        task.enqueue(new DownloadProgressListener(progressBar, speedText, sizeText, dialog,
                new File(dir, name).getAbsolutePath()));
    }

    private static File helperDir() {
        return new File(Environment.getExternalStorageDirectory(), "wechathelper");
    }

    /**
     * Unpacks the backup into wechathelper off the main thread; the callbacks run on the main thread.
     */
    private void restore(final File file, final boolean androidBackup, final WechatProgressCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(callback, -1, null);
                InputStream in = null;
                try {
                    if (!file.isFile()) {
                        throw new FileNotFoundException("备份文件不存在：" + file.getAbsolutePath());
                    }
                    in = new ProgressInputStream(new FileInputStream(file), file.length(), callback);
                    untar(androidBackup ? openAndroidBackup(in) : in, helperDir());
                    post(callback, 101, null);
                } catch (Exception e) {
                    post(callback, 0, e);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * On the main thread: start for -1, end for 101, Error when error is set, else progress.
     */
    private void post(final WechatProgressCallback callback, final int percent, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.Error(error);
                } else if (percent < 0) {
                    callback.start();
                } else if (percent > 100) {
                    callback.end();
                } else {
                    callback.progress(percent);
                }
            }
        });
    }

    /**
     * Reads the Android backup header and answers the stream of the tar behind it.
     */
    private static InputStream openAndroidBackup(InputStream in) throws IOException {
        if (!"ANDROID BACKUP".equals(readLine(in))) {
            throw new IOException("备份文件格式错误，不是安卓备份文件");
        }
        readLine(in);
        boolean compressed = "1".equals(readLine(in));
        if (!"none".equals(readLine(in))) {
            throw new IOException("备份文件已加密，请备份时不要设置密码");
        }
        return compressed ? new InflaterInputStream(in) : in;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            line.append((char) c);
        }
        return line.toString();
    }

    private static void untar(InputStream in, File dir) throws IOException {
        TarArchiveInputStream tar = new TarArchiveInputStream(in);
        byte[] buffer = new byte[64 * 1024];
        ArchiveEntry entry;
        while ((entry = tar.getNextEntry()) != null) {
            File out = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                int n;
                while ((n = tar.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
        }
    }

    /**
     * The first EnMicroMsg.db under the restored MicroMsg folder, or null.
     */
    private static File findDatabase() {
        return findFile(new File(helperDir(), "apps/com.tencent.mm/r/MicroMsg"), "EnMicroMsg.db");
    }

    /**
     * The first file of that name under dir, folders searched in name order.
     */
    private static File findFile(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            File found = file.isDirectory() ? findFile(file, name) : file.getName().equals(name) ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<VOWeChatContact> queryContacts(String sql) {
        List<VOWeChatContact> contacts = new ArrayList<VOWeChatContact>();
        File db = findDatabase();
        if (db == null) {
            return contacts;
        }
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                VOWeChatContact contact = new VOWeChatContact();
                contact.username = cursor.getString(0);
                contact.alias = cursor.getString(1);
                contact.nickname = cursor.getString(2);
                if (contact.nickname == null || contact.nickname.isEmpty()) {
                    contact.nickname = contact.username == null ? "" : contact.username;
                }
                contact.avatar = cursor.getString(3);
                contact.count = cursor.getInt(4);
                contact.createTime = cursor.getLong(5);
                contact.lastMessage = cursor.getString(6);
                contacts.add(contact);
            }
            cursor.close();
        } catch (RuntimeException e) {
            Log.w("WechatToolSdk", "EnMicroMsg.db not readable", e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return contacts;
    }

    /**
     * Counts the bytes read from the backup file and reports each new whole percent.
     */
    private class ProgressInputStream extends FilterInputStream {
        private final long length;
        private final WechatProgressCallback callback;
        private long read;
        private int percent = -1;

        ProgressInputStream(InputStream in, long length, WechatProgressCallback callback) {
            super(new BufferedInputStream(in));
            this.length = length;
            this.callback = callback;
        }

        @Override
        public int read() throws IOException {
            int c = super.read();
            count(c < 0 ? 0 : 1);
            return c;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            count(n);
            return n;
        }

        private void count(int n) {
            if (n <= 0) {
                return;
            }
            read += n;
            int now = (int) (read * 100 / Math.max(length, 1));
            if (now != percent) {
                percent = now;
                post(callback, now, null);
            }
        }
    }
}
