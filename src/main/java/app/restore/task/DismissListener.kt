/*
 * A single shared dismiss listener that does nothing when any dialog is dismissed.
 */
package app.restore.task

import android.content.DialogInterface

object DismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {

    }
}
