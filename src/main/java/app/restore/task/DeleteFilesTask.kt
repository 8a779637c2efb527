/*
 * Deletes the adapter's selected files on a background thread, sleeping 50 ms between files. After
 * each file it posts a progress update to the main handler. One final post removes the deleted
 * entries, refreshes the adapter, reports the outcome, toggles the empty layout and clears the
 * selection. Selected positions index into activity.files, so that list must stay unchanged until
 * the final post.
 */
package app.restore.task

import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import app.base.core.util.thread.AppExecutors
import com.evmetec.wxhfds.R
import com.evmetec.wxhfds.ui.ActivityFile2
import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile
import java.io.File
import java.io.IOException

class DeleteFilesTask(val activity: ActivityFile2) : Runnable {

    override fun run() {
        val total = activity.adapter!!.selectedPositions!!.size
        val list = ArrayList<VOSDcardFile>()
        var failed = false
        for (i in 0 until total) {
            SystemClock.sleep(50)
            val pos = activity.adapter!!.selectedPositions!![i]
            val filePath = activity.files!![pos].pathIndex
            val file = File(filePath)
            // Percentage after this file, truncated: the 2nd of 3 gives 66.66, so 66, and the last
            // file always gives 100.
            val progress = ((i + 1) * 1.0 / total * 100).toInt()
            try {
                org.apache.commons.io.FileUtils.forceDelete(file)
                // Deleted entries are collected here rather than removed, so the positions of
                // later selections still point at the right items.
                list.add(activity.files!![pos])
            } catch (e: IOException) {
                e.printStackTrace()
                failed = true
            }

            AppExecutors.mainHandler.post {
                activity.showProgress(StringBuilder("正在删除中").append(progress).append('%').toString(), progress)
            }
        }
        AppExecutors.mainHandler.post {
            activity.files?.removeAll(list)
            activity.dismissProgress()
            activity.adapter?.notifyDataSetChanged()
            activity.showToast(if (failed) "删除失败" else "删除成功")
            val noDataLayout = activity.findViewById(R.id.ll_file_nodata) as LinearLayout?
            noDataLayout?.visibility = if (activity.files?.isNotEmpty() == true) View.GONE else View.VISIBLE
            activity.adapter?.clearSelection()
        }

    }
}
