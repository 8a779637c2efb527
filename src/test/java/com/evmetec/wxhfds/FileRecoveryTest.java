/*
 * Tests the file recovery screens and the parts behind them. ActivityFile2 scans WeChat's folders
 * with ScanUtil's filters, lists matches through FileAdapter, and copies selected files into the
 * helper folder or deletes them; ActivityFileRestore2 lists and manages what was copied. Screen
 * tests that act on files go through ChatBackup.paidMain() first, since without it an action asks
 * for membership. The remaining tests drive the filters, the scanners with ScanTogetherManager,
 * and FileAdapter's selection and row binding directly.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.adapter.FileAdapter;
import com.evmetec.wxhfds.ui.ActivityFile2;
import com.evmetec.wxhfds.ui.ActivityFileRestore2;
import com.evmetec.wxhfds.ui.Activity_Main;
import com.evmetec.wxhfds.utils.ScanUtil;
import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile;

import org.apache.commons.io.FileUtils;
import org.junit.After;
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

import java.io.File;
import java.io.FilenameFilter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@RunWith(RobolectricTestRunner.class)
public class FileRecoveryTest {
    /**
     * The folders the tests write into, wiped before and after each test: WeChat's two storage
     * roots and the helper folder that restores copy into.
     */
    static final String[] DIRS = {"/sdcard/tencent", "/sdcard/Android/data/com.tencent.mm", "/sdcard/wechathelper"};

    @Before
    @After
    public void clean() throws Exception {
        AppHost.device();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String dir : DIRS) {
            FileUtils.deleteDirectory(new File(dir));
        }
    }

    /**
     * Checks that the latest alert asks for membership, then resets the record so a later check
     * cannot pass on this same dialog.
     */
    static void unlockAsked() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该功能需要开通会员后使用", Shadows.shadowOf(dialog).getMessage().toString());
        ShadowAlertDialog.reset();
    }

    /**
     * Writes the file's own path as its content, so every file is non-empty and differs from the
     * others.
     */
    static File file(String path) throws Exception {
        File file = new File(path);
        FileUtils.writeStringToFile(file, path, "UTF-8");
        return file;
    }

    static ActivityFile2 open(int id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFile2.class).putExtra("id", id).putExtra("title", title);
        return Robolectric.buildActivity(ActivityFile2.class, intent).setup().get();
    }

    /**
     * Reads the adapter's backing list, so checks see the rows as the adapter holds them,
     * including after deletes.
     */
    static List<VOSDcardFile> files(Activity screen) {
        return ((FileAdapter) ((RecyclerView) screen.findViewById(R.id.id_recyclerview)).getAdapter()).files;
    }

    /**
     * Waits for the loading image to hide first, so a count reached midway through the scan cannot
     * end the wait early.
     */
    static void listed(ActivityFile2 screen, int count) {
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.loading_gif).getVisibility() != View.VISIBLE));
        assertTrue(AppHost.idleUntil(() -> files(screen).size() == count));
    }

    @Test
    public void scansSelectsRestoresAndDeletes() throws Exception {
        ChatBackup.paidMain();
        File sns = file("/sdcard/Android/data/com.tencent.mm/MicroMsg/sns/sns_a.jpg");
        File cache = file("/sdcard/tencent/MicroMsg/u1/image2/ab/th_b.png");
        // These two stay off the list: user.jpg sits in an avatar folder and th_c.txt is not a
        // picture, which leaves 2 rows.
        file("/sdcard/tencent/MicroMsg/u1/avatar/user.jpg");
        file("/sdcard/tencent/MicroMsg/u1/image2/ab/th_c.txt");
        ActivityFile2 screen = open(5, "微信图片");
        listed(screen, 2);
        assertEquals("长按图片可查看大图", ((TextView) screen.findViewById(R.id.tips)).getText().toString());

        screen.findViewById(R.id.button_restore).performClick();
        assertEquals("请先选择图片后进行操作！", ShadowToast.getTextOfLatestToast());
        // The header checkbox selects every row, so the restore copies both files into 图片 under
        // the helper folder.
        screen.findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.button_restore).performClick();
        assertTrue(AppHost.idleUntil(() -> "恢复成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(new File("/sdcard/wechathelper/图片/sns_a.jpg").exists());
        assertTrue(new File("/sdcard/wechathelper/图片/th_b.png").exists());
        // A successful restore also opens the restored list for that same folder.
        Intent restored = AppHost.nextIntent();
        assertEquals(ActivityFileRestore2.class.getName(), restored.getComponent().getClassName());
        assertEquals("图片", restored.getStringExtra("dir"));

        File second = new File(files(screen).get(1).pathIndex);
        ((RecyclerView) screen.findViewById(R.id.id_recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The delete removes only the tapped row's file: one row is left, and its file still
        // exists.
        screen.findViewById(R.id.button_delete).performClick();
        assertTrue(AppHost.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, files(screen).size());
        assertFalse(second.exists());
        File first = new File(files(screen).get(0).pathIndex);
        assertTrue(first.exists());

        // Removing the last listed file from disk makes its restore fail with the failure toast.
        first.delete();
        ((RecyclerView) screen.findViewById(R.id.id_recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.button_restore).performClick();
        assertTrue(AppHost.idleUntil(() -> "恢复失败！".equals(ShadowToast.getTextOfLatestToast())));

        // A progress shown again within the second after a dismissal stays.
        screen.dismissProgress();
        screen.showProgress("", 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.progressDialog.c.isShowing());
    }

    @Test
    public void restoredFilesListedAndDeleted() throws Exception {
        ChatBackup.paidMain();
        File restored = file("/sdcard/wechathelper/图片/r.jpg");
        ActivityFile2 screen = open(5, "微信图片");
        // title_right opens the restored list, which holds the one file already copied there.
        screen.findViewById(R.id.title_right).performClick();
        ActivityFileRestore2 page = AppHost.start(AppHost.nextIntent());
        assertTrue(AppHost.idleUntil(() -> files(page).size() == 1));
        assertEquals("r.jpg", files(page).get(0).fileName);
        page.findViewById(R.id.checkbox).performClick();
        // The row is selected before its file is deleted, so the restore points at a missing file
        // and fails.
        restored.delete();
        page.findViewById(R.id.button_restore).performClick();
        assertTrue(AppHost.idleUntil(() -> "恢复失败！".equals(ShadowToast.getTextOfLatestToast())));
        file(restored.getPath());
        // After the file is recreated, the checkbox is clicked twice, the delete then removes the
        // file, and the emptied list shows the no-data view.
        page.findViewById(R.id.checkbox).performClick();
        page.findViewById(R.id.checkbox).performClick();
        page.findViewById(R.id.button_delete).performClick();
        assertTrue(AppHost.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(restored.exists());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_file_nodata).getVisibility());
    }

    /** Opens 微信图片 from the main screen's picture chooser. */
    static ActivityFile2 wechatPictures(Activity_Main main) throws Exception {
        main.picButton.performClick();
        // The chooser is the latest dialog; tv_wx queues ActivityFile2 for WeChat pictures.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        return AppHost.start(AppHost.nextIntent());
    }

    @Test
    public void doneListsTheSelectedFiles() throws Exception {
        Activity_Main main = ChatBackup.paidMain();
        file("/sdcard/Android/data/com.tencent.mm/MicroMsg/sns/sns_a.jpg");
        file("/sdcard/tencent/MicroMsg/u1/image2/ab/th_b.png");
        ActivityFile2 screen = wechatPictures(main);
        listed(screen, 2);
        screen.findViewById(R.id.checkbox).performClick();
        Toolbar cab = screen.findViewById(R.id.cab_stub);
        // Runs the contextual bar's done action as a menu click would. It toasts the selected
        // names in list order and closes the bar.
        cab.getMenu().performIdentifierAction(R.id.done, 0);
        assertEquals("Selected files (2): " + files(screen).get(0).fileName + ", " + files(screen).get(1).fileName,
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cab.getVisibility());
    }

    @Test
    public void restoredSelectionBarHidesWhenClearedOrClosed() throws Exception {
        Activity_Main main = ChatBackup.paidMain();
        file("/sdcard/wechathelper/图片/r.jpg");
        wechatPictures(main).findViewById(R.id.title_right).performClick();
        ActivityFileRestore2 page = AppHost.start(AppHost.nextIntent());
        assertTrue(AppHost.idleUntil(() -> files(page).size() == 1));
        // The select-all checkbox toggles: selecting shows the contextual bar and clearing hides
        // it.
        View all = page.findViewById(R.id.checkbox);
        all.performClick();
        Toolbar cab = page.findViewById(R.id.cab_stub);
        assertEquals(View.VISIBLE, cab.getVisibility());
        all.performClick();
        assertEquals(View.GONE, cab.getVisibility());
        all.performClick();
        assertEquals(View.VISIBLE, cab.getVisibility());
        // Clicking the toolbar's image buttons closes the bar.
        for (int i = 0; i < cab.getChildCount(); i++) {
            if (cab.getChildAt(i) instanceof ImageButton) {
                cab.getChildAt(i).performClick();
            }
        }
        assertEquals(View.GONE, cab.getVisibility());
        // Once the bar has been closed, it takes two checkbox clicks to bring it back.
        all.performClick();
        all.performClick();
        assertEquals(View.VISIBLE, cab.getVisibility());
    }

    @Test
    public void lockedAsksToUnlock() throws Exception {
        // There is no paidMain() here, so the delete asks to unlock instead of deleting.
        ActivityFile2 screen = open(3, "微信视频");
        screen.findViewById(R.id.button_delete).performClick();
        unlockAsked();
    }

    /**
     * Creates the named entry under /sdcard/tencent/rules, as a folder when the name ends in "/",
     * and asks the filter about it, so filters that refuse folders can be checked.
     */
    static boolean takes(FilenameFilter filter, String name) throws Exception {
        File file = new File("/sdcard/tencent/rules", name);
        if (name.endsWith("/")) {
            file.mkdirs();
        } else {
            file(file.getPath());
        }
        return filter.accept(file, file.getName());
    }

    @Test
    public void scanFilters() throws Exception {
        // Picture matching ignores case, as a.JPG shows. An xxx_ prefix, or a folder named like a
        // picture, is refused.
        assertTrue(takes(ScanUtil.photoFilter, "a.JPG"));
        // || stops at the first accepted name, which already fails the assert, so a passing assert
        // means every name was refused.
        assertFalse(takes(ScanUtil.photoFilter, "b.txt") || takes(ScanUtil.photoFilter, "xxx_c.png")
                || takes(ScanUtil.photoFilter, "d.jpg/"));
        assertTrue(takes(ScanUtil.snsFilter, "sns_1.jpg"));
        assertFalse(takes(ScanUtil.snsFilter, "1.jpg") || takes(ScanUtil.snsFilter, "snstblur_1.jpg")
                || takes(ScanUtil.snsFilter, "sns_avatar.jpg"));
        assertTrue(takes(ScanUtil.cacheImageFilter, "adld_img_1.gif"));
        assertFalse(takes(ScanUtil.cacheImageFilter, "th_Game.png"));
        assertTrue(takes(ScanUtil.videoFilter, "sight_1.mp4"));
        assertFalse(takes(ScanUtil.videoFilter, "1.mp4") || takes(ScanUtil.videoFilter, "sight_1.jpg"));
        assertTrue(takes(ScanUtil.audioFilter, "a.amr") && takes(ScanUtil.documentFilter, "a.docx"));
        assertFalse(takes(ScanUtil.audioFilter, "a.mp4") || takes(ScanUtil.documentFilter, "a.exe"));
        // The unfiltered filter takes any file but no folder.
        assertTrue(takes(ScanUtil.unfilteredFilter, "any"));
        assertFalse(takes(ScanUtil.unfilteredFilter, "dir/"));
    }

    /**
     * Builds a scanner over root that takes every file, adds each file found to found and counts
     * each finish in ends[0]; several scanners share both.
     */
    static ScanUtil scanner(String root, List<File> found, int[] ends) {
        ScanUtil util = new ScanUtil(root);
        util.setFilter(ScanUtil.unfilteredFilter);
        util.setListener(new ScanUtil.ScanListener() {
            public void onStart() {
            }

            public void onFileFound(File file) {
                found.add(file);
            }

            public void onFinish(long elapsed) {
                ends[0]++;
            }
        });
        return util;
    }

    /**
     * Returns a callback that adds by to done[0]; the different amounts tell which scan request
     * finished.
     */
    static Function0<Unit> adds(int[] done, int by) {
        return () -> {
            done[0] += by;
            return Unit.INSTANCE;
        };
    }

    @Test
    public void scanTogetherAndCancel() throws Exception {
        File a = file("/sdcard/tencent/MicroMsg/a.txt");
        File c = file("/sdcard/tencent/MicroMsg/b/c.txt");
        // A CopyOnWriteArrayList, so the scanners can add to it while the test reads it.
        List<File> found = new CopyOnWriteArrayList<>();
        int[] ends = new int[1];
        int[] done = new int[1];
        ScanUtil present = scanner("/sdcard/tencent/", found, ends);
        ScanUtil missing = scanner("/sdcard/tencent/none", found, ends);
        ScanUtil.ScanTogetherManager manager = new ScanUtil.ScanTogetherManager();
        manager.scan(new ScanUtil[]{present, missing}, adds(done, 1));
        // This request comes while the first is still running. Its +10 callback never runs: done
        // later reaches exactly 2, not 12.
        manager.scan(new ScanUtil[]{present}, adds(done, 10));
        assertTrue(AppHost.idleUntil(() -> done[0] == 1));
        // Each scanner finished once; the missing root finds nothing but still finishes.
        assertEquals(2, ends[0]);
        // c lies in a subfolder, so the scan descends into folders.
        assertEquals(new HashSet<>(Arrays.asList(a, c)), new HashSet<>(found));

        // A cancelled scan reports no finish: after the sleep and idle, ends[0] is still 2, and
        // matchesFilter refuses a for this scanner.
        present.startScan();
        present.cancelScan();
        Thread.sleep(200);
        AppHost.idleUntil(() -> true);
        assertEquals(2, ends[0]);
        assertFalse(ScanUtil.Companion.matchesFilter(present, a));
        // The scanner runs again after a cancel: this request adds 1, so done becomes 2 and the
        // finish count becomes 3.
        manager.scan(new ScanUtil[]{present}, adds(done, 1));
        assertTrue(AppHost.idleUntil(() -> done[0] == 2 && ends[0] == 3));

        // A scanner whose root was missing finds files once the root exists and the scanner is
        // started again.
        File d = file("/sdcard/tencent/none/d.txt");
        missing.startScan();
        assertTrue(AppHost.idleUntil(() -> found.contains(d)));
    }

    @Test
    public void adapterSelection() {
        List<Integer> counts = new ArrayList<>();
        FileAdapter adapter = new FileAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new VOSDcardFile(), new VOSDcardFile(), new VOSDcardFile()), new FileAdapter.OnFileActionListener() {
            public void onItemClick(int position) {
            }

            public void onItemLongClick(int position) {
            }

            public void onSelectionChanged(int count) {
                counts.add(count);
            }
        }, false);
        // Trace of counts: selecting 2 gives 1, selecting 2 again reports 1 again, adding 0 gives
        // 2, dropping 2 gives 1, the first clear gives 0, and the second clear, with nothing
        // selected, reports nothing.
        adapter.setSelected(2, true);
        adapter.setSelected(2, true);
        adapter.setSelected(0, true);
        adapter.setSelected(2, false);
        assertEquals(Arrays.asList(0), adapter.selectedPositions);
        adapter.clearSelection();
        adapter.clearSelection();
        assertEquals(Arrays.asList(1, 1, 2, 1, 0), counts);
    }

    @Test
    public void recycledVideoRowDropsThePlayIcon() {
        VOSDcardFile video = new VOSDcardFile();
        video.ext = "mp4";
        video.fileName = "sight_1.mp4";
        VOSDcardFile image = new VOSDcardFile();
        image.ext = "jpg";
        image.fileName = "a.jpg";
        FileAdapter adapter = new FileAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(video, image), null, false);
        FileAdapter.FileViewHolder holder = (FileAdapter.FileViewHolder) adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.playIcon.getVisibility());
        // Binding the image row into the holder that showed the video hides the play icon again,
        // since a holder is reused across rows.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.INVISIBLE, holder.playIcon.getVisibility());
    }
}
