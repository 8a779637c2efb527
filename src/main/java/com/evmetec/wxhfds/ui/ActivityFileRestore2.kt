/*
 * Scans a storage folder for files matching a filter picked by fileType, lists them in a
 * four-column staggered grid and lets the user select, preview, delete or restore them. onCreate
 * reads fileType from the launching intent, builds the views and a FileAdapter over the shared
 * files list, posts a FileRestoreTipTask and starts a ScanUtil made by createScanner. The scan
 * listener fills files on the main thread and refreshes the adapter at set counts and at the end.
 * Selection counts reported back through onSelectionChanged drive the MaterialCab bar and gate the
 * delete and restore buttons, whose tasks run on the background executor.
 */
package com.evmetec.wxhfds.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.afollestad.materialcab.MaterialCab
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evmetec.wxhfds.R
import com.evmetec.wxhfds.adapter.FileAdapter
import com.evmetec.wxhfds.base.BaseActivity
import com.evmetec.wxhfds.utils.ScanUtil
import com.evmetec.wxhfds.widget.DragSelectRecyclerView
import com.umeng.analytics.MobclickAgent
import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile

import app.restore.task.DeleteRestoredTask
import app.restore.task.RestoreImagesTask
import app.restore.core.util.StorageHelper
import app.restore.core.util.AudioOpener
import app.restore.core.util.StorageDirs
import app.shared.core.util.UserUtil as PermissionChecker
import app.base.core.util.thread.AppExecutors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.io.FilenameUtils

import java.io.File
import java.io.FilenameFilter

/**
 *预览、还原
 */
class ActivityFileRestore2 : BaseActivity(), FileAdapter.OnFileActionListener, MaterialCab.Callback,
    View.OnClickListener {
    var deleteButton: Button? = null
    var restoreButton: Button? = null
    var tipsView: TextView? = null
    /**
     * Last selection count from onSelectionChanged; onClick refuses to delete or restore while it
     * is below 1.
     */
    var selectedCount: Int = 0
    var selectAllBox: CheckBox? = null
    var noDataLayout: LinearLayout? = null
    private var recyclerView: DragSelectRecyclerView? = null
    var titleView: TextView? = null
    /**
     * One list shared by the adapter, the scan listener, the select-all box, item clicks and the
     * cab menu; it is cleared when a scan starts.
     */
    internal var files: MutableList<VOSDcardFile>? = null
    internal var adapter: FileAdapter? = null
    private var loadingGif: ImageView? = null
    private var loadingText: TextView? = null
    /**
     * Null while no selection bar is shown; made on the first non-zero selection and set back to
     * null when it finishes or the count drops to zero.
     */
    private var cab: MaterialCab? = null
    /**
     * Assigned only in createScanner, so onDestroy must check isInitialized before cancelling.
     */
    lateinit var scanUtil: ScanUtil
    /**
     * Keeps 3 when the intent carries no extras; it picks both the scan filter in onCreate and the
     * viewer in onItemClick.
     */
    var fileType: Int = 3
    var directory: String? = ""

    override fun onCabCreated(cab: MaterialCab, menu: Menu): Boolean {
        return true
    }

    /**
     * Called with the adapter's count: a positive count creates the bar once and updates its
     * title, and zero tears it down; for example 3 then 0 shows a bar titled with 3 and then
     * finishes it.
     */
    override fun onSelectionChanged(count: Int) {
        selectedCount = count
        // The box shows the bare count as its label.
        selectAllBox?.text = "$count".trimIndent()
        if (count > 0) {
            if (cab == null) {
                cab = MaterialCab(this, R.id.cab_stub)
                    .setMenu(R.menu.cab)
                    .setCloseDrawableRes(R.drawable.ic_close)
                    .start(this)
                cab?.toolbar?.setTitleTextColor(Color.BLACK)
            }
            cab?.setTitleRes(R.string.cab_title_x, count)
        } else if (cab != null && cab!!.isActive) {
            // Resetting before finish clears the bar's state, and nulling the field lets the next
            // selection build a fresh bar.
            cab?.reset()?.finish()
            cab = null
        }
    }

    /**
     * 跳转到相应的Activity
     */
    override fun onItemClick(position: Int) {
        // Both taps and button clicks return early and ask for permission when the check for this
        // fileType fails.
        if (!PermissionChecker.hasPermission("$fileType")) {
            PermissionChecker.requestPermission(this, fileType)
            return
        }
        val pathIndex = files!![position].pathIndex
        val bundle = Bundle()
        bundle.putString("pathIndex", pathIndex)
        bundle.putString("dir", directory)
        // Written under the same key onCreate reads with getInt, so a screen built like this one
        // can read the type back.
        bundle.putInt("", fileType)
        run {
            var intent: Intent? = null
            // Types 3 and 5, 7, 8, 9, 10 start a viewer activity, while 6 and 4 hand the path to
            // StorageDirs or AudioOpener and return; any other value leaves intent null and
            // nothing opens.
            when (fileType) {
                3 -> {
                    // The bundle already holds the earlier directory value, so this reset only
                    // affects later reads of the field.
                    directory = ""
                    bundle.putString("title", "")
                    intent = Intent(this, Activity_Video::class.java)
                }
                5, 7, 8, 9, 10 -> {
                    directory = ""
                    bundle.putString("title", "")
                    intent = Intent(this, Activity_ImageView::class.java)
                }
                6 -> {
                    directory = ""
                    StorageDirs.open(this, pathIndex)
                    return
                }
                4 -> {
                    directory = ""
                    AudioOpener.open(this, pathIndex)
                    return
                }
            }
            if (intent != null) {
                intent.putExtras(bundle)
                startActivityForResult(intent, 1000)
            }
        }
    }

    override fun onClick(view: View) {
        if (!PermissionChecker.hasPermission("$fileType")) {
            PermissionChecker.requestPermission(this, fileType)
            return
        }
        when (view.id) {
            R.id.button_delete -> {
                // A click with nothing selected only shows a toast; otherwise the progress dialog
                // is shown before the task is queued, and the task gets this activity.
                if (selectedCount < 1) {
                    showToast("请先选择图片后进行操作！")
                } else {
                    showProgressNow("", 0)
                    val task1 = DeleteRestoredTask(this)
                    AppExecutors.backgroundExecutor.execute(task1)
                }
            }
            R.id.button_restore -> {
                if (selectedCount < 1) {
                    showToast("请先选择图片后进行操作！")
                } else {
                    showProgressNow("", 0)
                    val task = RestoreImagesTask(this)
                    AppExecutors.backgroundExecutor.execute(task)
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filestore)
        val bundle1 = intent.extras
        if (bundle1 != null) {
            // Same key that onItemClick writes when it opens the next screen.
            fileType = bundle1.getInt("")
            bundle1.getString("title")
            directory = bundle1.getString("dir")
        }
        deleteButton = findViewById<View>(R.id.button_delete) as Button
        restoreButton = findViewById<View>(R.id.button_restore) as Button
        deleteButton?.setOnClickListener(this)
        restoreButton?.setOnClickListener(this)
        tipsView = findViewById<View>(R.id.tips_top) as TextView
        selectAllBox = findViewById<View>(R.id.checkbox) as CheckBox

        selectAllBox!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            /**
             *
             * @param buttonView The compound button view whose state has changed.
             * @param isChecked  The new checked state of buttonView.
             */
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Applies the checked state to every position from 0 to files.size - 1; with 12
                // files, checking the box calls setSelected twelve times.
                val size = files!!.size
                for (i in 0 until size){
                    adapter?.setSelected(i,isChecked)
                }
            }
        })

        noDataLayout = findViewById<View>(R.id.ll_file_nodata) as LinearLayout
        titleView = findViewById<View>(R.id.title) as TextView
        titleView!!.setText("" + directory)
        tipsView?.setText(directory + "储存在/手机存储/Wechathelper/" + directory)
        (findViewById<View>(R.id.return_index) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@ActivityFileRestore2.finish()
            }
        })
        loadingGif = findViewById<View>(R.id.loading_gif) as ImageView

        recyclerView = findViewById<View>(R.id.id_recyclerview) as DragSelectRecyclerView
        // Rebuilds a bar saved by onSaveInstanceState, or gives null when nothing was saved.
        cab = MaterialCab.restoreState(savedInstanceState, this, this)
        loadingText = findViewById<View>(R.id.loading_text) as TextView
        Glide.with(this).load(R.drawable.loading).into(loadingGif!!)
        // The list must exist before the adapter is built on it and before any scan adds to it.
        files = ArrayList()
        Gson()
        StorageHelper.init(this)
        // Four columns laid out top to bottom.
        recyclerView?.layoutManager =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        adapter = FileAdapter(this, files, this, true)
        // Looked up again by the same id, so this sets the adapter on the view held in
        // recyclerView.
        findViewById<DragSelectRecyclerView>(R.id.id_recyclerview)?.adapter = adapter
        findViewById<DragSelectRecyclerView>(R.id.id_recyclerview)?.itemAnimator =
            DefaultItemAnimator()
        // Each type posts a tip task with its own index and scans with its own filter and unit
        // text: for example 9 posts index 5 and uses photoFilterStrict, while 4 posts index 1 and
        // uses audioFilter; any type not listed starts no scan.
        when (fileType) {
            10 -> {
                // The directory is cleared before it is appended to ScanUtil.back_path to form the
                // scan path.
                directory = ""
                val task = FileRestoreTipTask(6, this)
                AppExecutors.mainHandler.post(task)
                createScanner(
                    StringBuilder().append(ScanUtil.back_path).append(directory).toString(),
                    ScanUtil.photoFilterStrict,
                    "张" + directory
                )
                    .startScan()
            }
            9 -> {
                directory = ""
                val task = FileRestoreTipTask(5, this)
                AppExecutors.mainHandler.post(task)
                createScanner(
                    StringBuilder().append(ScanUtil.back_path).append(directory).toString(),
                    ScanUtil.photoFilterStrict,
                    "张" + directory
                )
                    .startScan()
            }
            7, 8 -> {
                directory = ""
                val task = FileRestoreTipTask(4, this)
                AppExecutors.mainHandler.post(task)
                createScanner(
                    StringBuilder().append(ScanUtil.back_path).append(directory).toString(),
                    ScanUtil.photoFilter,
                    "张" + directory
                )
                    .startScan()
            }
            6 -> {
                directory = ""
                val task = FileRestoreTipTask(3, this)
                AppExecutors.mainHandler.post(task)
                createScanner(
                    StringBuilder().append(ScanUtil.back_path).append(directory).toString(),
                    ScanUtil.documentFilter,
                    "个" + directory
                )
                    .startScan()
            }
            5 -> {
                directory = ""
                val task = FileRestoreTipTask(2, this)
                AppExecutors.mainHandler.post(task)
                createScanner(
                    StringBuilder().append(ScanUtil.back_path).append(directory).toString(),
                    ScanUtil.unfilteredFilter,
                    "张" + directory
                )
                    .startScan()
            }
            4 -> {
                directory = ""
                val task = FileRestoreTipTask(1, this)
                AppExecutors.mainHandler.post(task)
                createScanner(
                    StringBuilder().append(ScanUtil.back_path).append(directory).toString(),
                    ScanUtil.audioFilter,
                    "个" + directory
                )
                    .startScan()
            }
            3 -> {
                directory = ""
                val task = FileRestoreTipTask(0, this)
                AppExecutors.mainHandler.post(task)
                createScanner(
                    StringBuilder().append(ScanUtil.back_path).append(directory).toString(),
                    ScanUtil.videoFilter,
                    "个" + directory
                )
                // Starts the scanner that createScanner has just stored in scanUtil, the same
                // object it returned.
                scanUtil.startScan()
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume so analytics times each visible stretch of this
        // screen.
        MobclickAgent.onPageEnd("Image_Fragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("Image_Fragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running scan so the listener no longer adds files or touches views after the
        // activity is gone.
        if (this::scanUtil.isInitialized) {
            scanUtil.cancelScan()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so MaterialCab.restoreState in onCreate can rebuild the bar after recreation.
        if (cab != null) {
            cab!!.saveState(outState)
        }
    }

    override fun onCabFinished(cab: MaterialCab): Boolean {
        // The bar hides; the next selection starts a fresh one, also after the close icon.
        this.cab = null
        return true
    }

    @SuppressLint("HandlerLeak")
    internal var handler: Handler = object : Handler() {
        // For message 1, swaps in a new adapter built on the current files and hides the loading
        // views; every message still goes to the base handler.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val recyclerView = recyclerView
                if (recyclerView != null) {
                    val adapter =
                        FileAdapter(this@ActivityFileRestore2, files, this@ActivityFileRestore2, true)
                    // Updating the field keeps the select-all box and cab menu working on the
                    // adapter the view now shows.
                    this@ActivityFileRestore2.adapter = adapter
                    recyclerView.adapter = adapter
                }
                val imageView = loadingGif
                imageView?.visibility = View.INVISIBLE

                val textView = loadingText
                textView?.visibility = View.INVISIBLE

                val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
                this@ActivityFileRestore2.recyclerView?.itemAnimator = itemAnimator
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Builds a scanner for path with fileFilter, attaches a listener that turns each found file
     * into a VOSDcardFile, stores it in scanUtil and returns it without starting it; text only
     * appears in log lines.
     */
    fun createScanner( path:String,  fileFilter: FilenameFilter, text:String ): ScanUtil {
        Log.d("text==111111====","=="+path+text);
        scanUtil = ScanUtil(path)
        scanUtil.filter = fileFilter
        val  listener=object : ScanUtil.ScanListener {
            // Files found in the current scan, reset on start and finish, used to space out grid
            // refreshes.
            var count = 0
            override fun onStart() {
                files?.clear()
                count = 0
            }

            override fun onFinish(elapsed: Long) {
                count = 0
                val linearLayout = noDataLayout
                var visibility: Int = 0
                // Shows the no-data layout only when the scan found nothing.
                if ((files?.size ?: 0) > 0) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
                linearLayout?.visibility = visibility


                findViewById<ImageView>(R.id.loading_gif)?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.loading_text)?.visibility = View.INVISIBLE
                // This last refresh shows files that came in after the final refresh threshold.
                adapter?.notifyDataSetChanged()
            }

            override fun onFileFound(file: File) {
                // Work runs on the main dispatcher, so the list and views change only on the main
                // thread.
                GlobalScope.launch(Dispatchers.Main) {
                    val sdcardFile = VOSDcardFile()
                    sdcardFile.titleIndex=file.getName()
                    val absolutePath = file.absolutePath
                    sdcardFile.pathIndex=absolutePath?:"xxx"
                    sdcardFile.dateIndex=file.lastModified()
                    sdcardFile.sizeIndex=file.length()
                    sdcardFile.ext=FilenameUtils.getExtension(file.absolutePath)
                    // Set to the same value for every file, whatever its real extension is.
                    sdcardFile.typeIndex=".jpg"
                    sdcardFile.fileName=FilenameUtils.getName(file.absolutePath)
                    files?.add(sdcardFile)

                    var size: Int? = files?.size
                    count=count+1
                    Log.d("wx Scan text======","=="+size+text)
                    // Refreshes only on the 1st, 3rd, 5th, 10th, 15th, 20th, 24th and 60th file;
                    // for example files 6 to 9 show up only when the 10th arrives, and files past
                    // 60 wait for onFinish.
                    if(count==1||count==3||count==5||count==10||count==15||count==20||count==24||count==60) {
                        noDataLayout?.visibility =
                            if ((size?:0)>0) View.GONE else View.VISIBLE

                        findViewById<ImageView>(R.id.loading_gif)?.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.loading_text)?.visibility = View.INVISIBLE

                        adapter?.notifyDataSetChanged()

                    }
                }

            }

        }
        scanUtil.listener = listener
        return scanUtil
    }


    /**
     * The done item builds a comma list of selected file names, for example "Selected files (2):
     * a.jpg, c.jpg" for positions 0 and 2, shows it as a toast and clears the selection; every
     * item click returns true.
     */
    override fun onCabItemClicked(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.done) {
            val selection = StringBuilder()
            var i = 0
            for (pos in adapter?.selectedPositions!!) {
                // The separator goes before every name but the first.
                if (i > 0) selection.append(", ")
                selection.append(if (adapter != null) files!![pos!!].fileName else null)
                i++
            }
            val msg = String.format(
                "Selected files (%d): %s",
                adapter?.selectedPositions!!.size,
                selection.toString()
            )
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            adapter?.clearSelection()
        }
        return true
    }

    /**
     * Long presses do nothing here.
     */
    override fun onItemLongClick(position: Int) {}

}
