/*
 * Walks a directory tree on background coroutines and passes each entry that a FilenameFilter
 * accepts to a listener, timing the walk. startScan sets up a fresh coroutine scope and queues the
 * root. Each directory task queues one task per subdirectory. A counter of queued tasks, changed
 * under the object's lock, shows when the walk is done; onFinish then runs on the main thread and
 * the scope is cancelled. The companion builds preset path strings and name filters with
 * FilterRules, and ScanTogetherManager runs several scanners and calls back once every one's scope
 * has ended.
 */
package com.evmetec.wxhfds.utils

import android.os.Environment
import java.io.File
import java.io.FilenameFilter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanUtil(rootPath: String) {

    /**
     * Number of scan tasks queued under the current scope that have not finished yet; startScan
     * resets it to 0.
     */
    private var pendingTasks: Int = 0

    /**
     * Holds the start timestamp while a scan runs and is replaced by the duration in milliseconds
     * when it finishes.
     */
    var elapsedTime = 0L
    /**
     * Counts every directory entry listed, files and directories alike, whether or not it matched;
     * the root itself is not counted.
     */
    var fileCount = 0

    companion object {
        /**
         * Each path is computed on first access from the external storage directory; the later
         * ones build on the earlier strings.
         */
        val externalStorageDirectory: String by lazy { Environment.getExternalStorageDirectory().absolutePath }
        val android_data: String by lazy { "$externalStorageDirectory/Android/data" }
        val wx_mm: String by lazy { "$android_data/com.tencent.mm/" }
        val wx_micromsg: String by lazy { "$externalStorageDirectory/tencent/" }
        val wx_micromsg_doc: String by lazy { "$wx_mm" }
        val phone_DCIM: String by lazy { "$externalStorageDirectory/DCIM/" }
        val back_path: String by lazy { "$externalStorageDirectory/wechathelper/" }

        /**
         * With no filter, every entry is accepted while a scan runs. Once ready is true again,
         * after cancelScan or completion, nothing is reported, so tasks still running after a
         * cancel stay silent.
         */
        fun matchesFilter(util: ScanUtil, file: File): Boolean {
            util.filter?.let {
                return it.accept(file, file.name) && !util.ready
            } ?: return !util.ready
        }

        /**
         * Assigned by the init block below, which runs when the companion is first initialised, so
         * they are set before any outside code can read them.
         */
        lateinit var snsFilter: FilenameFilter
        lateinit var cacheImageFilter: FilenameFilter
        lateinit var unfilteredFilter: FilenameFilter
        lateinit var audioFilter: FilenameFilter
        lateinit var videoFilter: FilenameFilter
        lateinit var documentFilter: FilenameFilter
        lateinit var photoFilter: FilenameFilter
        lateinit var photoFilterStrict: FilenameFilter

        init {
            FilterRules().run {
                addImageExtensions()
                addIncludeKeyword("sns")
                addExcludeKeyword("avatar")
                // Lowercased like the keywords, because build compares against the lowercased
                // name; "snstblur" contains "sns", so such names pass the include check and this
                // exclude rejects them.
                excludeNames.add("snstblur".lowercase(Locale.getDefault()))
                snsFilter = build()
            }

            FilterRules().run {
                addImageExtensions()
                addIncludeKeyword("image2")
                addIncludeKeyword("th_")
                addIncludeKeyword("adld_img_")
                addExcludeKeyword("wxacache")
                // addExcludeKeyword lowercases, so this also rejects "game" and "GAME".
                addExcludeKeyword("Game")
                addExcludeKeyword("wallet_images")
                cacheImageFilter = build()
            }

            FilterRules().run {
                // No extensions or keywords, so any regular file is accepted; matchAll rejects
                // directories.
                matchAll = true
                unfilteredFilter = build()
            }

            FilterRules().run {
                matchAll = true
                extensions.add("mp3")
                extensions.add("amr")
                extensions.add("m4a")
                addExcludeKeyword("xxx")
                audioFilter = build()
            }

            FilterRules().run {
                extensions.add("mp4")
                extensions.add("avi")
                extensions.add("wmv")
                extensions.add("flv")
                // No matchAll here: a name needs both a listed extension and "sight", e.g.
                // "sight_1.mp4" passes but "clip.mp4" does not.
                addIncludeKeyword("sight")
                addExcludeKeyword("xxx")
                videoFilter = build()
            }

            FilterRules().run {
                matchAll = true
                extensions.add("txt")
                extensions.add("pdf")
                extensions.add("doc")
                extensions.add("docx")
                extensions.add("xls")
                extensions.add("xlsx")
                extensions.add("zip")
                extensions.add("rar")
                extensions.add("7z")
                addExcludeKeyword("xxx")
                documentFilter = build()
            }

            FilterRules().run {
                matchAll = true
                addImageExtensions()
                addExcludeKeyword("xxx")
                photoFilter = build()
            }

            FilterRules().run {
                matchAll = true
                addImageExtensions()
                addExcludeKeyword("xxx")
                photoFilterStrict = build()
            }

        }
    }

    /**
     * Trailing slashes are stripped so the depth check's split on rootPath leaves only the
     * relative part: "/sdcard/tencent/" becomes "/sdcard/tencent".
     */
    private val rootPath: String = rootPath.dropLastWhile { it == '/' }
    /**
     * -1 turns the depth limit off.
     */
    private var maxDepth: Long = -1
    var listener: ScanListener? = null

    private var scope: CoroutineScope? = null

    var filter: FilenameFilter? = null

    /**
     * True when idle. startScan ignores calls while it is false, and matchesFilter reports nothing
     * while it is true.
     */
    private var ready = true

    @Synchronized
    fun startScan() {
        if (!ready) return
        ready = false
        pendingTasks = 0

        val rootDir = File(rootPath)

        // A scope cancelled by a finished or cancelled run is replaced. The new identity makes
        // tasks left from the old run fail the identity checks in taskStarted and taskFinished.
        if (scope?.isActive != true) {
            scope = CoroutineScope(Dispatchers.IO)
        }
        elapsedTime = System.currentTimeMillis()
        // onStart runs on the caller's thread; onFileFound runs on IO threads, possibly several at
        // once, and onFinish runs on the main thread.
        listener?.onStart()
        if (!rootDir.exists()) {
            // A missing root still reports completion, with 0 elapsed, and releases the scope;
            // a later start scans again.
            ready = true
            scope?.launch(Dispatchers.Main) {
                listener?.onFinish(0L)
                scope?.cancel()
            }
            return
        }
        fileCount = 0
        scan(rootDir)
    }

    private fun scan(file: File, run: CoroutineScope? = scope) {
        // Counted before the launch, so a parent still holds its own count while it queues
        // children. pendingTasks therefore cannot reach zero early. A task of an earlier run
        // (whose scope was replaced) neither counts nor queues children.
        if (!taskStarted(run)) return
        run?.launch(Dispatchers.IO) {
            // The path with rootPath removed is measured by its slashes: root "/a" and file
            // "/a/b/c.jpg" give "/b/c.jpg", depth 2, which is skipped when maxDepth is 2 or less.
            if (maxDepth != -1L && file.absolutePath.split(rootPath).joinToString("")
                    .count { it == '/' } >= maxDepth
            ) {
                taskFinished(run)
                return@launch
            }
            // Only reached when the root itself is a file; files found inside directories are
            // reported in the loop below without a task of their own.
            if (file.isFile) {
                if (matchesFilter(this@ScanUtil, file)) {
                    listener?.onFileFound(file)
                }
                taskFinished(run)
                return@launch
            }

            // A null listing, from an unreadable path or an I/O error, just finishes the task with
            // nothing reported.
            file.listFiles()?.forEach {
                onFileVisited()
                // A directory is reported if the filter accepts it and is also walked, whether or
                // not it matched.
                if (it.isDirectory) {
                    if (matchesFilter(this@ScanUtil, it)) {
                        listener?.onFileFound(it)
                    }
                    scan(it, run)
                } else {
                    if (matchesFilter(this@ScanUtil, it)) {
                        listener?.onFileFound(it)
                    }
                }
            }
            taskFinished(run)
        }
    }

    @Synchronized
    private fun taskStarted(run: CoroutineScope?): Boolean {
        if (run !== scope) return false
        pendingTasks++
        return true
    }

    @Synchronized
    private fun onFileVisited() {
        fileCount++
    }

    @Synchronized
    private fun taskFinished(run: CoroutineScope?) {
        if (run !== scope) return
        pendingTasks--
        if (pendingTasks == 0) {
            ready = true
            // onFinish is posted rather than called here so it runs on the main thread. The scope
            // is cancelled only after onFinish returns, which ScanTogetherManager uses as its
            // completion signal.
            scope?.launch(Dispatchers.Main) {
                elapsedTime = System.currentTimeMillis() - elapsedTime
                listener?.onFinish(elapsedTime)
                scope?.cancel()
            }
        }
    }

    @Synchronized
    fun cancelScan() {
        // Cancelling the scope stops queued tasks, and setting ready makes running ones stop
        // reporting; pendingTasks is left as is and reset by the next startScan.
        ready = true
        scope?.cancel()
    }

    interface ScanListener {
        fun onStart();
        fun onFileFound(file: File)
        fun onFinish(elapsed: Long)
    }

    class ScanTogetherManager {
        internal val scanners = mutableSetOf<ScanUtil>()
        internal var job: Job? = null
        /**
         * A call made while an earlier group job is active is dropped. Null entries are skipped
         * and duplicates collapse in the set.
         */
        fun scan(vararg scanUtils: ScanUtil?, allCompleteCallBack: () -> Unit) {
            try {
                if (job?.isActive == true) {
                    return;
                }
                scanners.clear()
                scanUtils.forEach { it?.let { scanners.add(it) } }
                job = GlobalScope.launch(Dispatchers.IO) {
                    scanners.forEach {
                        // Cancelling first makes startScan's ready guard pass even for a scanner
                        // that is mid-scan, so every scanner restarts from its root.
                        it.cancelScan();
                        it.startScan()
                    }
                    scanners.forEach {
                        // Waits until each scope is no longer active, which happens after its
                        // onFinish, after a missing-root report or after cancelScan.
                        while (it.scope?.isActive == true) {
                        }
                    }
                    withContext(Dispatchers.Main)
                    {
                        allCompleteCallBack();
                    }
                }
            } catch (ex: Exception) {
                // Only reached if setting up the job throws; the callback still runs because no
                // suspension point follows the cancel.
                GlobalScope.launch(Dispatchers.Main) {
                    cancel()
                    allCompleteCallBack();
                }
            }
        }
    }

    class FilterRules {
        var matchAll: Boolean = false
        /**
         * Extra filters, each called with a null directory; any one rejecting the name rejects it.
         */
        val filters: MutableList<FilenameFilter> = mutableListOf()
        val extensions: MutableSet<String> = HashSet()
        val includeKeywords: MutableSet<String> = HashSet()
        val excludeKeywords: MutableSet<String> = HashSet()
        val excludeNames: MutableSet<String> = HashSet()
        /**
         * build does not read recursive.
         */
        var recursive: Boolean = false
        var defaultAccept: Boolean = false

        fun addImageExtensions() {
            extensions.add("jpg")
            extensions.add("jpeg")
            extensions.add("png")
            extensions.add("bmp")
            extensions.add("gif")
        }

        fun addIncludeKeyword(like: String) {
            includeKeywords.add(like.lowercase(Locale.getDefault()))
        }

        fun addExcludeKeyword(like: String) {
            excludeKeywords.add(like.lowercase(Locale.getDefault()))
        }

        fun build(): FilenameFilter {
            // A name that fails any check returns defaultAccept (false: rejected); a name that
            // passes every check is accepted, with matchAll only when it is a file.
            return FilenameFilter { file, name ->
                try {
                    filters.forEach {
                        // Checks run in order: extra filters, extension, include keywords, then
                        // excludes; the first failure decides the result.
                        if (!it.accept(
                                null,
                                name
                            )
                        ) return@FilenameFilter defaultAccept
                    }

                    // 扩展名检查
                    if (extensions.isNotEmpty() &&
                        !name.substringAfterLast('.').lowercase(Locale.getDefault())
                            .let { it in extensions }
                    ) {
                        return@FilenameFilter defaultAccept
                    }

                    // 包含关键词检查
                    if (includeKeywords.isNotEmpty() &&
                        includeKeywords.none { it in name.lowercase(Locale.getDefault()) }
                    ) {
                        return@FilenameFilter defaultAccept
                    }

                    // 排除名称检查
                    if ((excludeNames + excludeKeywords).any { it in name.lowercase(Locale.getDefault()) }) {
                        return@FilenameFilter defaultAccept
                    }

                    // Here file is the entry itself, since matchesFilter passes the file as the
                    // directory argument; a null argument throws and is caught below as a
                    // rejection.
                    !matchAll || file.isFile
                } catch (ex: Exception) {
                    false
                }
            }
        }
    }
}
