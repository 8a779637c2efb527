/*
 * Dialog button listener that only dismisses the clicked dialog; the Activity_Restore constructor
 * argument is not stored.
 */
package app.restore.task;

import android.content.DialogInterface;

import com.evmetec.wxhfds.ui.Activity_Restore;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(Activity_Restore activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
