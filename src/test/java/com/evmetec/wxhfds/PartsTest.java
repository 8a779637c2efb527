/*
 * Tests parts that run outside any app screen: WechatFileFinder's scan of a folder on the emulated
 * sdcard, DownloadProgressListener fed by hand with OkDownload callbacks, the Retrofit client's
 * routing by the url_name header, and RestoreUtils.parseRichText. The scan and download tests
 * share DIR, which setUp and tearDown delete so no test sees another's files. tearDown also resets
 * OkDownload's statics, because the download test sets up OkDownloadProvider against each test's
 * own application.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.helper.net.ApiClient;
import app.net.api.ApiService;
import app.restore.task.RestoreUtils;
import app.wechat.scan.DownloadProgressListener;
import app.wechat.scan.WechatFileFinder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private static final File DIR = new File("/sdcard/wechathelper/parts");

    @Before
    public void setUp() throws Exception {
        AppHost.device();
        org.apache.commons.io.FileUtils.deleteDirectory(DIR);
    }

    @After
    public void tearDown() throws Exception {
        org.apache.commons.io.FileUtils.deleteDirectory(DIR);
        // OkDownload keeps its context and store in statics: leave none from this test's application to the next
        Field okDownload = OkDownload.class.getDeclaredField("singleton");
        okDownload.setAccessible(true);
        okDownload.set(null, null);
        OkDownloadProvider.context = null;
    }

    /**
     * Makes a file of the given size without writing any data, by setting the length of an empty
     * RandomAccessFile, then stamps its modification time; parent folders are made as needed.
     */
    private static void file(String name, int size, long modified) throws Exception {
        File f = new File(DIR, name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
        f.setLastModified(modified);
    }

    private static List<String> names(List<VOSDcardFile> files) {
        List<String> names = new ArrayList<>();
        for (VOSDcardFile f : files) names.add(f.fileName);
        return names;
    }

    @Test
    public void wechatFileFinderListsLargeFilesOfTheTypesNewestFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // small.jpg is one byte short of 4096 and doc.txt has another type, so only new.png and
        // old.jpg are found, the newer first even though old.jpg lies in a subfolder.
        file("sub/old.jpg", 5000, 1000000);
        file("new.png", 4096, 2000000);
        file("small.jpg", 4095, 3000000);
        file("doc.txt", 5000, 3000000);
        String[] types = {"jpg", "png"};
        List<VOSDcardFile> found = WechatFileFinder.findFilesIn(context, types, new String[0], "parts");
        assertEquals(Arrays.asList("new.png", "old.jpg"), names(found));
        // Each entry carries the absolute path, the extension without its dot, the size in bytes
        // and the modification time exactly as file() set it.
        VOSDcardFile old = found.get(1);
        assertEquals(new File(DIR, "sub/old.jpg").getAbsolutePath(), old.pathIndex);
        assertEquals("jpg", old.ext);
        assertEquals(5000, old.sizeIndex);
        assertEquals(1000000, old.dateIndex);
        // With /sub/ as the third argument, only the file under sub is listed.
        assertEquals(Arrays.asList("old.jpg"), names(WechatFileFinder.findFilesIn(context, types, new String[]{"/sub/"}, "parts")));
        // A folder that does not exist yields an empty list, and the scan creates it.
        assertTrue(WechatFileFinder.findFilesIn(context, types, new String[0], "parts/none").isEmpty());
        assertTrue(new File(DIR, "none").isDirectory());
    }

    @Test
    public void downloadProgressDrivesTheBarAndTextsThenOpensTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        DIR.mkdirs();
        // The task is never started; the test calls the listener's callbacks itself, in the order
        // a download would.
        DownloadTask task = new DownloadTask.Builder("http://127.0.0.1:8088/app.apk", DIR).setFilename("app.apk").build();
        NumberProgressBar bar = new NumberProgressBar(activity);
        TextView speed = new TextView(activity);
        TextView size = new TextView(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(bar).show();
        String path = new File(DIR, "app.apk").getAbsolutePath();
        DownloadProgressListener listener = new DownloadProgressListener(bar, speed, size, dialog, path);
        BreakpointInfo info = new BreakpointInfo(task.getId(), task.getUrl(), DIR, "app.apk");
        // One block of 3 << 20 = 3,145,728 bytes sets the bar's maximum; 1536 << 10 = 1,572,864
        // bytes fetched is half of it, shown as 1.5MB/3.0MB.
        info.addBlock(new BlockInfo(0, 3 << 20));
        listener.taskStart(task);
        listener.downloadFromBeginning(task, info, ResumeFailedCause.INFO_DIRTY);
        listener.fetchProgress(task, 0, 1536 << 10);
        assertEquals(3 << 20, bar.getMax());
        assertEquals(1536 << 10, bar.getProgress());
        assertEquals("1.5MB/3.0MB", size.getText().toString());
        // The speed text depends on timing, so only its per-second suffix is checked.
        assertTrue(speed.getText().toString(), speed.getText().toString().endsWith("/s"));
        // A completed download closes the dialog and asks to view the saved file by its file URI.
        listener.taskEnd(task, EndCause.COMPLETED, null);
        assertFalse(dialog.isShowing());
        Intent open = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(path)), open.getData());

        // The dialog is shown again so the error case can be seen closing it; a failed download
        // opens nothing and shows the failure toast.
        dialog.show();
        listener.taskEnd(task, EndCause.ERROR, new IOException("reset"));
        assertFalse(dialog.isShowing());
        assertNull(AppHost.nextIntent());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlNameBaiduGoesToItsSettingAndTheHeaderStaysInTheApp() throws Exception {
        List<Request> sent = new ArrayList<>();
        Retrofit app = ApiClient.getRetrofit();
        // A network interceptor runs after the client's own interceptors, so it records each
        // request as it finally leaves.
        OkHttpClient client = ((OkHttpClient) app.callFactory()).newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build();
        // Though the base URL here names another host, the recorded request goes to the backend's
        // callback path, so the client routes this call by its url_name header and removes that
        // header before sending.
        ApiService api = app.newBuilder().baseUrl("http://localhost:1/").client(client).build().create(ApiService.class);
        VOUserResponse answer = api.reportCallback(RequestBody.create(MediaType.parse("application/json"), "{\"androidid\":\"x\"}")).blockingFirst();
        // The backend answers this call with error 401, which arrives as a normal response rather
        // than a failure.
        assertEquals("401", answer.error);
        assertEquals("http://127.0.0.1:8088/api/callback-func2", sent.get(0).url().toString());
        assertNull(sent.get(0).header("url_name"));
        // A request with an unknown url_name keeps its own URL and query, and it too leaves
        // without the header.
        client.newCall(new Request.Builder().url("http://127.0.0.1:8088/none?q=1").header("url_name", "other").build()).execute().close();
        assertEquals("http://127.0.0.1:8088/none?q=1", sent.get(1).url().toString());
        assertNull(sent.get(1).header("url_name"));
    }

    @Test
    public void parseRichTextBranches() {
        // Each XML case starts with this declaration and a msg tag. The cases show that null gives
        // an empty string, plain text passes through, an emoji message becomes a fixed label, and
        // an appmsg gives its title after a prefix, or nothing when it has no title.
        String xml = "<?xml version=\"1.0\"?><msg>";
        assertEquals("", RestoreUtils.parseRichText(null));
        assertEquals("hello", RestoreUtils.parseRichText("hello"));
        assertEquals("【微信表情】", RestoreUtils.parseRichText(xml + "<emoji><img aeskey=\"k\"/><title>t</title></emoji>"));
        assertEquals("富文本：Hi", RestoreUtils.parseRichText(xml + "<appmsg><title>Hi</title></appmsg>"));
        assertEquals("", RestoreUtils.parseRichText(xml + "<appmsg/>"));
    }
}
