/*
 * Copies the selected files into a per-category folder under /sdcard/wechathelper on a background
 * thread. After each file it posts the progress to the main thread. Once every file has been
 * tried, a final post closes the progress, reports success or failure, clears the selection and
 * opens the restore screen.
 */
package app.restore.task

import android.os.SystemClock
import app.base.core.util.thread.AppExecutors
import com.evmetec.wxhfds.ui.ActivityFile2
import java.io.File
import java.io.IOException

class RestoreFilesTask(val activity: ActivityFile2) : Runnable {
    override fun run() {
        val total = activity.adapter!!.selectedPositions!!.size
        var failed = false
        for (i in 0 until total) {
            SystemClock.sleep(50)
            val pos = activity.adapter!!.selectedPositions!![i]

            val filePath = activity.files!![pos].pathIndex
            val file = File(filePath)
            val progress = ((i + 1) * 1.0 / total * 100).toInt()
            try {
                // The true flag keeps the source's last-modified date on the copy. A failed copy
                // only sets the failure flag, and the loop goes on to the next file.
                org.apache.commons.io.FileUtils.copyFileToDirectory(File(activity.files!![pos].pathIndex),
                        File("/sdcard/wechathelper/" + activity.category + "/"), true)
            } catch (e: IOException) {
                e.printStackTrace()
                failed = true
            }

            AppExecutors.mainHandler.post {
                activity.showProgress(StringBuilder("正在恢复:").append(progress).append('%').toString(), progress)
            }
        }
        AppExecutors.mainHandler.post {
            activity.dismissProgress()
            activity.showToast(if (failed) "恢复失败！" else "恢复成功！")
            activity.adapter?.clearSelection()
            activity.startRestoreActivity(activity)
        }
    }
}
