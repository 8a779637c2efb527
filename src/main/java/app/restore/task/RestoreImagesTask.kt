/*
 * Copies the selected entries into a fixed image folder under /sdcard/wechathelper on a background
 * thread, posting progress after each file. At the end it closes the dialog, reports the outcome
 * and clears the selection on the main thread.
 */
package app.restore.task

import app.base.core.util.thread.AppExecutors
import com.evmetec.wxhfds.ui.ActivityFileRestore2
import java.io.File
import java.io.IOException

class RestoreImagesTask(val activity: ActivityFileRestore2) : Runnable {
    override fun run() {
        val total = activity.adapter!!.selectedPositions!!.size
        var failed = false
        for (i in 0 until total) {
            val pos = activity.adapter!!.selectedPositions!![i]

            val filePath = activity.files!![pos].pathIndex
            val file = File(filePath)
            val progress = ((i + 1) * 1.0 / total * 100).toInt()
            try {
                // Passing false leaves the copy with a new modified date; commons-io creates the
                // target folder if it is missing.
                org.apache.commons.io.FileUtils.copyFileToDirectory(File(activity.files!![pos].pathIndex),
                        File("/sdcard/wechathelper/图片/"), false)
            } catch (e: IOException) {
                e.printStackTrace()
                failed = true
            }

            AppExecutors.mainHandler.post {
                activity.showProgressNow("正在恢复中", progress)
            }
        }
        AppExecutors.mainHandler.post {
            activity.dismissDialog()
            activity.showToast(if (failed) "恢复失败！" else "恢复成功！")
            activity.adapter?.clearSelection()
        }
    }
}
