/*
 * Runnable that initialises AndroidUpdateSDK for the held main activity, passing false and a fixed
 * update-description address.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_Main;
import com.zhaisoft.lib.updater.AndroidUpdateSDK;

public class UpdateInitTask implements Runnable {

    final Activity_Main activity;

    public UpdateInitTask(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Update
        AndroidUpdateSDK.getInstance().init(activity, false,
                "https://updates.example/app_update/wechat-tool/update.txt");
    }

}
