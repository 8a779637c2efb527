package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_Main;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class MainActionListener implements Action {

    public final Activity_Main activity;

    public MainActionListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Object obj) {
        List list = (List) obj;
        Activity_Main.initMdidSdk(activity);
    }

}
