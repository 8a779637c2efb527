/*
 * Dialog button listener that first dismisses the dialog and then calls
 * Activity_Restore.openRestoreActivity, so the dialog is gone before the next screen opens.
 */
package app.restore.task;

import android.content.DialogInterface;

import com.evmetec.wxhfds.ui.Activity_Restore;

public class RestoreDismissAndRunListener implements DialogInterface.OnClickListener {
    private final Activity_Restore activity;

    public RestoreDismissAndRunListener(Activity_Restore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity_Restore.openRestoreActivity(activity);
    }

}
