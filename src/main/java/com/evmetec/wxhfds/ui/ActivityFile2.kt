/*
 * Lists files found on storage for one media type in a grid, lets the user select them, and hands
 * the selection to restore or delete tasks run on a background executor. onCreate reads the type
 * and title from the intent extras, wires the views and a FileAdapter over the shared files list,
 * and then asks for write-storage permission. Only the granted callback picks a path and filter
 * for the type and starts scanning. Scanners built by createScanner add entries to files on the
 * main thread and refresh the adapter at set counts and on finish. Item clicks update the
 * adapter's selection and then onSelectionChanged, which keeps selectedCount and the action bar in
 * step; onClick reads selectedCount before starting any task.
 */
package com.evmetec.wxhfds.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.base.core.util.thread.AppExecutors
import app.restore.task.DeleteFilesTask
import app.restore.task.RestoreFilesTask
import app.restore.core.util.AudioOpener
import app.shared.core.util.UserUtil as PermissionChecker
import app.restore.core.util.StorageDirs
import app.restore.core.util.StorageHelper
import com.afollestad.materialcab.MaterialCab
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evmetec.wxhfds.R
import com.evmetec.wxhfds.adapter.FileAdapter
import com.evmetec.wxhfds.base.BaseActivity
import com.evmetec.wxhfds.utils.ScanUtil
import com.evmetec.wxhfds.widget.DragSelectRecyclerView
import com.evmetec.wxhfds.widget.RuntimeRationale
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.option.Option
import com.yanzhenjie.permission.runtime.PermissionRequest
import com.yanzhenjie.permission.runtime.option.RuntimeOption
import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.io.FilenameUtils
import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.CopyOnWriteArrayList

class ActivityFile2 : BaseActivity(), FileAdapter.OnFileActionListener,
    MaterialCab.Callback, View.OnClickListener {


    /**
     * Created empty in onCreate before the adapter, which is given this same reference. The
     * scanner listeners add to it, the first scanner of a run clears it in onStart, and onDestroy
     * clears it.
     */
    internal var files: CopyOnWriteArrayList<VOSDcardFile>? = null
    internal var adapter: FileAdapter? = null
    /**
     * Written only by onSelectionChanged. onClick refuses to restore or delete while it is below
     * 1.
     */
    private var selectedCount : Int = 0

    /**
     * Null whenever no action bar is showing. onSelectionChanged creates it on the first selection
     * and drops it when the count returns to 0, and onCabFinished also drops it.
     */
    private var cab: MaterialCab? = null
    /**
     * The scanner built by the latest createScanner call. For type 5 this is the second of the two
     * scanners.
     */
    private var scanUtil: ScanUtil? = null
    /**
     * Stays 3 only when the intent has no extras. If extras exist but lack "id", getInt returns 0,
     * which the permission callback handles in its else branch.
     */
    private var mediaType = 3
    var pageTitle: String? = ""
    /**
     * Set by the permission callback for each type, then passed as "dir" to the viewer and restore
     * screens.
     */
    internal var category = "图片"
    /**
     * Groups the two type 5 scanners. Its job and scanners are cancelled and cleared in onDestroy.
     */
    private val scanManager = ScanUtil.ScanTogetherManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file)

        val b = intent.extras
        if (b != null) {
            mediaType = b.getInt("id")
            pageTitle = b.getString("title")
        }

        this.findViewById<Button>(R.id.button_delete)?.setOnClickListener(this)
        this.findViewById<Button>(R.id.button_restore)?.setOnClickListener(this)

        val titleRight = this.findViewById<TextView>(R.id.title_right)
        titleRight.visibility = View.VISIBLE
        // For this one title, the restore button and the title_right view are hidden, leaving only
        // delete.
        if (pageTitle == "彻底删除图片"){
            this.findViewById<View>(R.id.blank)?.visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.title_right)?.visibility = View.INVISIBLE
            this.findViewById<Button>(R.id.button_restore)?.visibility = View.GONE
        }
        titleRight.text = "已恢复"
        titleRight.setOnClickListener { startRestoreActivity(this) }
        
        // Applies the box's state to every position from 0 to files.size - 1. The adapter is
        // expected to report the resulting selection count back through onSelectionChanged.
        this.findViewById<CheckBox?>(R.id.checkbox)?.setOnCheckedChangeListener { buttonView, isChecked -> 
            val size = files!!.size
            for (i in 0 until size) {
                adapter?.setSelected(i, isChecked)
            }
        }

        val titleView = this.findViewById<TextView>(R.id.title)
        titleView.text = pageTitle

        val returnView = this.findViewById<ImageView>(R.id.return_index)
        returnView.setOnClickListener { finish() }

        // Brings back an action bar saved by onSaveInstanceState after recreation; otherwise cab
        // stays null until the first selection.
        cab = MaterialCab.restoreState(savedInstanceState, this, this)

        Glide.with(this).load(R.drawable.loading).into(this.findViewById<ImageView>(R.id.loading_gif))

        // Must come before the adapter is built on the next lines, because the adapter keeps this
        // list instance and scanners fill it in place.
        this.files = CopyOnWriteArrayList()
        val json = Gson()
        StorageHelper.init(this)

        // Four columns, laid out vertically.
        this.findViewById<DragSelectRecyclerView?>(R.id.id_recyclerview)?.layoutManager = StaggeredGridLayoutManager(
            4,
            StaggeredGridLayoutManager.VERTICAL
        )

        this.adapter = FileAdapter(this, this.files, this, false)
        this.findViewById<DragSelectRecyclerView?>(R.id.id_recyclerview)?.adapter = this.adapter
        this.findViewById<DragSelectRecyclerView?>(R.id.id_recyclerview)?.itemAnimator = DefaultItemAnimator()
        // Runs last so that files and the adapter already exist when the granted callback starts
        // writing scan results and notifying.
        requestStoragePermission()

        // The QbSdk environment is set up only for type 6, whose long click opens files through
        // StorageDirs.open.
        if (mediaType == 6) {
            QbSdk.initX5Environment(applicationContext, null)
        }
    }

    /**
     * Stops every scan source: the single scanner, the grouped job and each grouped scanner. The
     * grouped list is emptied so no stale scanner remains.
     */
    override fun onDestroy() {
        super.onDestroy()
        files?.clear()
        scanUtil?.cancelScan()
        scanManager.job?.cancel()
        for (util in scanManager.scanners) {
            util.cancelScan()
        }
        scanManager.scanners.clear()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("Image_Fragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("Image_Fragment")
    }

    /**
     * Pairs with MaterialCab.restoreState in onCreate so an open action bar survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (cab != null) {
            cab!!.saveState(outState)
        }
    }

    /**
     * Called with the new selection size. A count above 0 creates the bar once and then only
     * retitles it; a count of 0 finishes an active bar and nulls it. Example: select two items,
     * then clear both, giving counts 1, 2, 1, 0. The bar is created at 1, retitled at 2 and 1, and
     * closed at 0.
     */
    override fun onSelectionChanged(count: Int) {
        selectedCount = count
        this.findViewById<CheckBox?>(R.id.checkbox)?.text = """
            全选
            已选择${count}张
            """.trimIndent()
        if (count > 0) {
            if (cab == null) {
                cab = MaterialCab(this, R.id.cab_stub).setMenu(R.menu.cab)
                    .setCloseDrawableRes(R.drawable.ic_close).start(this)
                cab?.toolbar?.setTitleTextColor(Color.BLACK)
            }
            cab?.setTitleRes(R.string.cab_title_x, count)
        } else {
            if (cab?.isActive == true) {
                cab?.reset()?.finish()
                cab = null
            }
        }
    }

    override fun onCabCreated(cab: MaterialCab, menu: Menu): Boolean {
        return true
    }

    override fun onCabFinished(cab: MaterialCab): Boolean {
        // The bar hides; the next selection starts a fresh one, also after the close icon.
        this.cab = null
        return true
    }

    /**
     * For the done item, joins the file names at the selected positions with ", " and shows them
     * with the count, then clears the selection. Example: positions 0 and 2 named a.jpg and c.jpg
     * give "Selected files (2): a.jpg, c.jpg".
     */
    override fun onCabItemClicked(item: MenuItem): Boolean {
        if (item.itemId == R.id.done) {
            val sb = StringBuilder()
            var i = 0
            val adapter1 = adapter ?: throw NullPointerException()
            for (index in adapter1.selectedPositions) {
                if (i > 0) sb.append(", ")
                sb.append(if (adapter != null) files!![index].fileName else null)
                i++
            }
            val selected = String.format(
                "Selected files (%d): %s",
                adapter?.selectedPositions?.size,
                sb.toString()
            )
            Toast.makeText(this, selected, Toast.LENGTH_LONG).show()
            adapter?.clearSelection()
        }
        return true
    }

    /**
     * Toggles the position directly in the adapter's selectedPositions, redraws only that item,
     * then reports the new size through the adapter's listener. If there is no listener, the count
     * is not reported.
     */
    override fun onItemClick(position: Int) {
        if (adapter != null) {
            val mSelectedPositions = adapter!!.selectedPositions
            if (mSelectedPositions.contains(position)) {
                mSelectedPositions.remove(position)
            } else {
                mSelectedPositions.add(position)
            }
            adapter?.notifyItemChanged(position)
            val listener = adapter?.listener ?: return
            listener.onSelectionChanged(mSelectedPositions.size)
        }
    }

    /**
     * Opens the pressed file according to mediaType. Types 4, 3 and 6 first check
     * PermissionChecker with the type as a string and return after requesting it if it is missing.
     * Types 5, 7 and 8 open the image viewer directly. Any other type does nothing.
     */
    override fun onItemLongClick(position: Int) {
        val scFile = files!![position]
        val filePath = scFile.pathIndex
        when (mediaType) {
            4 -> {
                if (!PermissionChecker.hasPermission(mediaType.toString() + "")) {
                    PermissionChecker.requestPermission(this@ActivityFile2, mediaType)
                    return
                }
                AudioOpener.open(this@ActivityFile2, filePath)
            }
            3 -> {
                if (!PermissionChecker.hasPermission(mediaType.toString() + "")) {
                    PermissionChecker.requestPermission(this@ActivityFile2, mediaType)
                    return
                }
                // Type 3 sends a fixed title instead of pageTitle. Like the image branches, it
                // uses request code 1000, and onActivityResult reacts only to the result code.
                val intent = Intent(this@ActivityFile2, Activity_Video::class.java)
                val bundle = Bundle()
                bundle.putString("pathIndex", filePath)
                bundle.putString("dir", category)
                bundle.putString("title", "视频详情")
                bundle.putInt("id", mediaType)
                intent.putExtras(bundle)
                this@ActivityFile2.startActivityForResult(intent, 1000)
            }
            6 -> {
                if (!PermissionChecker.hasPermission(mediaType.toString() + "")) {
                    PermissionChecker.requestPermission(this@ActivityFile2, mediaType)
                    return
                }
                StorageDirs.open(this@ActivityFile2,scFile.pathIndex)
            }
            5 -> {
                val intent = Intent(this@ActivityFile2, Activity_ImageView::class.java)
                val bundle = Bundle()
                bundle.putString("pathIndex", filePath)
                bundle.putString("dir", category)
                bundle.putString("title", pageTitle)
                bundle.putInt("id", mediaType)
                intent.putExtras(bundle)
                this@ActivityFile2.startActivityForResult(intent, 1000)
            }
            7 -> {
                val intent = Intent(this@ActivityFile2, Activity_ImageView::class.java)
                val bundle = Bundle()
                bundle.putString("pathIndex", filePath)
                bundle.putString("dir", category)
                bundle.putString("title", pageTitle)
                bundle.putInt("id", mediaType)
                intent.putExtras(bundle)
                this@ActivityFile2.startActivityForResult(intent, 1000)
            }
            8 -> {
                val intent = Intent(this@ActivityFile2, Activity_ImageView::class.java)
                val bundle = Bundle()
                bundle.putString("pathIndex", filePath)
                bundle.putString("dir", category)
                bundle.putString("title", pageTitle)
                bundle.putInt("id", mediaType)
                intent.putExtras(bundle)
                this@ActivityFile2.startActivityForResult(intent, 1000)
            }
        }
    }

    /**
     * 申请存储权限
     */
    fun requestStoragePermission() {

        // The permission request is built by chaining calls and casts. The object passed to onGranted
        // starts the scan for the current mediaType. The object passed to onDenied handles refusal.
        // Nothing is scanned until start() is called below.
        val request = ((AndPermission.with(this) as Option).runtime() as RuntimeOption)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) as PermissionRequest
        // The rationale object is shown when the library decides an explanation is needed before
        // asking again.
        request.rationale(RuntimeRationale())
        request.onGranted(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {

                // Each branch sets category, posts a FileTipTask with its own index, and picks a
                // root path and filter before starting. Example: type 9 uses index 5, external
                // storage and photoFilterStrict. Types 7 and 8 share one branch. Any other value,
                // including the 0 that comes from a missing "id", uses the else branch.
                when (mediaType) {
                    3 -> {
                        category = "视频"
                        AppExecutors.mainHandler.post(FileTipTask(0, this@ActivityFile2))
                        val path = ScanUtil.externalStorageDirectory
                        createScanner(path, ScanUtil.videoFilter)
                        scanUtil?.startScan()
                    }
                    4 -> {
                        category = "语音"
                        AppExecutors.mainHandler.post(FileTipTask(1, this@ActivityFile2))
                        val path = ScanUtil.externalStorageDirectory

                        createScanner(path, ScanUtil.audioFilter)
                        scanUtil?.startScan()
                    }
                    6 -> {
                        category = "文档"
                        AppExecutors.mainHandler.post(FileTipTask(3, this@ActivityFile2))
                        val path = ScanUtil.wx_micromsg_doc
                        createScanner(path, ScanUtil.documentFilter)
                        scanUtil?.startScan()
                    }
                    5 -> {
                        category = "图片"
                        AppExecutors.mainHandler.post(FileTipTask(2, this@ActivityFile2))
                        val snsPath = ScanUtil.wx_mm
                        // createScanner returns each new scanner, so both can be handed to
                        // scanManager even though scanUtil keeps only the last one.
                        val snsScanner = createScanner(snsPath, ScanUtil.snsFilter)
                        val cachePath = ScanUtil.wx_micromsg
                        val cacheScanner = createScanner(cachePath, ScanUtil.cacheImageFilter)
                        try {
                            // Type 5 runs two scanners through scanManager rather than
                            // scanUtil.startScan(). Because createScanner was called twice, scanUtil
                            // now holds only the cache scanner. If scan throws, the
                            // adapter is still refreshed so entries already added are shown.
                            scanManager.scan(snsScanner, cacheScanner) {
                                    adapter?.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    7, 8 -> {
                        category = "手机图片"
                        AppExecutors.mainHandler.post(FileTipTask(4, this@ActivityFile2))
                        val path = ScanUtil.externalStorageDirectory
                        createScanner(path, ScanUtil.photoFilter)
                        scanUtil?.startScan()
                    }
                    9 -> {
                        category = "QQ图片"
                        AppExecutors.mainHandler.post(FileTipTask(5, this@ActivityFile2))
                        val path = ScanUtil.externalStorageDirectory
                        createScanner(path, ScanUtil.photoFilterStrict)
                        scanUtil?.startScan()
                    }
                    10 -> {
                        category = "相册图片"
                        AppExecutors.mainHandler.post(FileTipTask(6, this@ActivityFile2))
                        val path = ScanUtil.phone_DCIM
                        createScanner(path, ScanUtil.photoFilterStrict)
                        scanUtil?.startScan()
                    }
                    else -> {
                        category = "手机图片"
                        AppExecutors.mainHandler.post(FileTipTask(7, this@ActivityFile2))
                        val path = ScanUtil.externalStorageDirectory
                        createScanner(path, ScanUtil.photoFilter)
                        scanUtil?.startScan()
                    }
                }
            }
        })
        // On refusal, a permanent denial also opens the settings screen. Either way the dialog is
        // dismissed and the activity finishes, so the list is never shown without permission.
        request.onDenied(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {
                if (AndPermission.hasAlwaysDeniedPermission(this@ActivityFile2, permissions)) {
                    openPermissionSettings()
                    showToast("此功能需要申请存储权限，请手动打开应用程序权限！")
                } else {
                    showToast("此功能需要申请存储权限")
                }
                dismissDialog()
                finish()
            }
        })
        request.start()
    }

    /**
     * Either result code re-runs the permission request, which restarts the scan so the list
     * reflects changes made in the viewer. Because RESULT_OK is -1, at most one of the two checks
     * matches. The request code is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            requestStoragePermission()
        }

        if (resultCode == 1) {
            requestStoragePermission()
        }
    }

    /**
     * The PermissionChecker check comes before the button is identified, so both buttons wait for
     * that permission. Each button also needs at least one selected item before showing progress
     * and running its task on the background executor.
     */
    override fun onClick(view: View) {
        if (!PermissionChecker.hasPermission(mediaType.toString() + "")) {
            PermissionChecker.requestPermission(this@ActivityFile2, mediaType)
            return
        }
        when (view.id) {
            com.shdubai.wxhfds.R.id.button_restore -> {
                if (selectedCount < 1) {
                    showToast("请先选择图片后进行操作！")
                    return
                }
                showProgress("正在恢复:1%", 1)
                val task = RestoreFilesTask(this)
                AppExecutors.backgroundExecutor.execute(task)
            }
            com.shdubai.wxhfds.R.id.button_delete -> {
                if (selectedCount < 1) {
                    showToast("请先选择图片后进行操作！")
                    return
                }
                showProgress("正在删除中"+1+"%", 1)
                val task = DeleteFilesTask(this)
                AppExecutors.backgroundExecutor.execute(task)
            }
        }
    }

    /**
     * 跳转到已恢复界面

     */
    internal fun startRestoreActivity(context: ActivityFile2) {
        // Forwards the current mediaType and category to the restore list screen. It is called
        // with this activity as context.
        val bundle = Bundle()
        val intent = Intent(context, ActivityFileRestore2::class.java)
        bundle.putInt("", context.mediaType)
        bundle.putString("dir", context.category)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Builds a scanner and replaces scanUtil but does not start it, so the caller must start it.
     * A single scan still running from an earlier request is stopped first. Every scanner writes
     * into the one shared files list; the first (or only) scanner of a run clears it in onStart.
     */
    fun createScanner(path: String, filter: FilenameFilter): ScanUtil {
        // A previous single scanner is cancelled only when no grouped job is active. This keeps a
        // running type 5 group from being stopped by a later call.
        if (scanManager.job?.isActive != true) scanUtil?.cancelScan()
        scanUtil = ScanUtil(path)
        scanUtil!!.filter = filter
        scanUtil!!.listener = object : ScanUtil.ScanListener {

            // Each scanner's listener has its own counter, so two grouped scanners count their
            // files separately.
            var scannedCount = 0
            // Captured when the listener is created, right after scanUtil is set. onStart
            // therefore compares against this scanner even after scanUtil is replaced.
            val scanner = scanUtil

            override fun onStart() {
                // Type 5 starts two scanners together: the second must not drop what the first found.
                if (scanManager.scanners.isEmpty() || scanManager.scanners.first() === scanner) files?.clear()
                scannedCount = 0
            }

            override fun onFinish(elapsed: Long) {
                // Runs on the main thread: it hides the loading views, shows the empty layout only
                // when files has no entries, and redraws the whole list.
                GlobalScope.launch(Dispatchers.Main) {
                    scannedCount = 0
                    val noDataLayout = this@ActivityFile2.findViewById<View>(R.id.ll_file_nodata)
                    if (noDataLayout != null) {
                        val fileSize = files?.size ?: 0
                        noDataLayout.visibility = if (fileSize > 0) View.GONE else View.VISIBLE
                    }
                    this@ActivityFile2.findViewById<ImageView>(R.id.loading_gif)?.visibility = View.INVISIBLE
                    this@ActivityFile2.findViewById<TextView>(R.id.loading_text)?.visibility = View.INVISIBLE
                    adapter?.notifyDataSetChanged()
                }
            }

            // Each found file is wrapped on the main thread. The add to the list and the adapter
            // notifications therefore happen on the same thread the adapter draws from.
            override fun onFileFound(file: File) {
                GlobalScope.launch(Dispatchers.Main) {
                    val wxsdcardFile = VOSDcardFile()
                    wxsdcardFile.titleIndex = file.name
                    wxsdcardFile.pathIndex = file.absolutePath ?: "xxx"
                    wxsdcardFile.dateIndex = file.lastModified()
                    wxsdcardFile.sizeIndex = file.length()
                    wxsdcardFile.ext = FilenameUtils.getExtension(file.absolutePath)
                    wxsdcardFile.typeIndex = ".jpg"
                    wxsdcardFile.fileName = FilenameUtils.getName(file.absolutePath)

                    files?.add(wxsdcardFile)
                    val fileSize = files?.size
                    // scannedCount is reset in onStart and in onFinish, so the thresholds below
                    // count files found since the last of those callbacks. After the 60th such
                    // file, only onFinish redraws the list.
                    scannedCount++
                    // refresh the list only at a few counts, not for every file found
                    if (scannedCount == 1 || scannedCount == 3 || scannedCount == 5 || scannedCount == 7 || scannedCount == 10 || scannedCount == 15 || scannedCount == 20 || scannedCount == 24 || scannedCount == 60) {
                        // Example: a scan that finds 100 files redraws after files 1, 3, 5, 7, 10,
                        // 15, 20, 24 and 60, and once more in onFinish. Each redraw also hides the
                        // loading views and sets the empty layout from the current size.
                        val noDataLayout = this@ActivityFile2.findViewById<View>(R.id.ll_file_nodata)
                        if (noDataLayout != null) {
                            noDataLayout.visibility = if ((fileSize ?: 0) > 0) View.GONE else View.VISIBLE
                        }
                        this@ActivityFile2.findViewById<ImageView>(R.id.loading_gif)?.visibility = View.INVISIBLE
                        this@ActivityFile2.findViewById<TextView>(R.id.loading_text)?.visibility = View.INVISIBLE
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        // Returned so the type 5 branch can pass both scanners to scanManager; the other branches
        // ignore it and start scanUtil.
        return scanUtil!!
    }
}
