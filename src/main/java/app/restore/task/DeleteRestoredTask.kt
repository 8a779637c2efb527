/*
 * Deletes the selected restored files on a background thread and posts progress after each one.
 * The final main-thread post drops the deleted entries, refreshes the adapter, shows or hides the
 * empty layout, closes the dialog and reports the outcome.
 */
package app.restore.task

import android.view.View
import app.base.core.util.thread.AppExecutors
import com.evmetec.wxhfds.ui.ActivityFileRestore2
import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile
import java.io.File
import java.io.IOException

class DeleteRestoredTask(val activity: ActivityFileRestore2) : Runnable {

    override fun run() {
        val total = activity.adapter!!.selectedPositions!!.size
        val removed = ArrayList<VOSDcardFile>()
        var failed = false
        for (i in 0 until total) {
            val pos = activity.adapter!!.selectedPositions!![i]
            val filePath = activity.files!![pos].pathIndex
            val file = File(filePath)
            // With 4 selected files, progress runs 25, 50, 75, 100.
            val progress = ((i + 1) * 1.0 / total * 100).toInt()
            try {
                org.apache.commons.io.FileUtils.forceDelete(file)
                // Removal waits for the final post, so that selected positions still match their
                // entries while the loop runs.
                activity.files?.let { removed.add(it[pos]) }
            } catch (e: IOException) {
                e.printStackTrace()
                // A failure does not stop the loop; one flag decides the final message for the
                // whole batch.
                failed = true
            }


            AppExecutors.mainHandler.post {
                activity.showProgressNow("正在删除中", progress)
            }
        }
        AppExecutors.mainHandler.post {
            activity.files?.removeAll(removed)
            activity.adapter?.notifyDataSetChanged()
            activity.noDataLayout?.visibility = if (activity.files
                            ?.isNotEmpty() == true) View.GONE else View.VISIBLE
            activity.dismissDialog()
            activity.showToast(if (failed) "删除失败" else "删除成功")
            activity.adapter?.clearSelection()
        }

    }
}
