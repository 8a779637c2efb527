/*
 * Identifier callback for the main activity: it saves the supplier's OAID through DataUtil under
 * the key "OAID", then posts Activity_Main.uploadDeviceInfo with "1" to AppExecutors.mainHandler.
 */
package app.restore.task;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.evmetec.wxhfds.ui.Activity_Main;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import app.base.core.util.thread.AppExecutors;

public class OaidListener implements IIdentifierListener {

    private final Activity_Main activity;

    public OaidListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier skips only the save; the upload below is still posted, whatever
        // isSupport says.
        if(idSupplier!=null) {
            DataUtil.saveKey("OAID", idSupplier.getOAID());
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Activity_Main.uploadDeviceInfo(activity, "1");
            }
        };
        AppExecutors.mainHandler.post(task);
    }

}
