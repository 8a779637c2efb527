/*
 * Static helpers for the restore screens. They cover the helper directory paths built from the
 * storage root, a lookup of an installed package's version code, and reduction of message text for
 * display. They also launch the uninstall screen or a named component from the application
 * context, and show an agreement dialog whose shown state is kept through DataUtil. No method
 * keeps state of its own apart from the two path constants.
 */
package app.restore.task;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseApplication;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import common.text.TextJoiner;
import app.restore.core.util.StorageDirs;

import java.util.Iterator;

public class RestoreUtils {

    public static final String wechatHelperDir = StorageDirs.getRootPath() + "/wechathelper";
    /**
     * Built with the same join that RefreshBackupInfoTask uses for its apps folder, so both refer
     * to the helper directory plus "/apps".
     */
    public static final String appsDir = TextJoiner.join(new StringBuilder(), RestoreUtils.wechatHelperDir, "/apps");

    /**
     * Scans installed packages linearly and returns the first match's version code, or 0 when the
     * package is not installed.
     */
    public static int getVersionCode(String packageName) {
        int versionCode = 0;
        PackageManager packageManager = BaseApplication.instance.getApplicationContext().getPackageManager();
        Iterator<PackageInfo> it = packageManager.getInstalledPackages(0).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PackageInfo next = it.next();
            if (next.packageName.equals(packageName)) {
                versionCode = next.versionCode;
                break;
            }
        }
        return versionCode;
    }

    /**
     * Returns "" for null, a fixed sticker label for XML containing an image key, the title text
     * with a prefix for XML with a title, "" for other XML, and any non-XML text unchanged.
     */
    public static String parseRichText(String str) {
        if (str == null) {
            return "";
        }
        if (str.contains("<?xml version=")) {
            if (str.contains("img aeskey")) {
                return "【微信表情】";
            }
            if (str.contains("<title>")) {
                // substring from the "<title>" index to the "</title>" index keeps the opening
                // tag, and substring(7) drops its seven characters; "<title>Hi</title>" yields
                // "Hi".
                return TextJoiner.newBuilder("富文本：").append(str.substring(str.indexOf("<title>"), str.indexOf("</title>")).substring(7)).toString();
            }
            return "";
        }
        return str;
    }

    public static void uninstallApp(String packageName) throws Exception {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DELETE");
        // Starting an activity from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + packageName));
        BaseApplication.instance.getApplicationContext().startActivity(intent);
    }

    /**
     * Shows the dialog until the stored key reads "0"; either button dismisses it and writes "0",
     * so agreeing and declining both stop later showings.
     */
    public static void showProtocolDialog(Context context){
        if(DataUtil.getKey("app.protocal").equals("0")){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_webview, null);//获取自定义布局
        WebView wv_info = (WebView)view.findViewById(R.id.webview);
        //获取布局控件
        Button yes = (Button) view.findViewById(R.id.button_agree);
        TextView no = (TextView)view.findViewById(R.id.button_notagree);
        AlertDialog.Builder builder;
        //指定对话框样式,根据版本控制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(context, null));
        }else {
            builder = new AlertDialog.Builder(context);
        }
        wv_info.getSettings().setBuiltInZoomControls(false);//是否启用内置缩放机制缩放机制
        wv_info.setVerticalScrollBarEnabled(true);//显示垂直滚动条
        wv_info.setHorizontalScrollBarEnabled(false);//水平滚动条不显示
        wv_info.loadUrl("https://protocol.example/h5/home_page_prompt_dubai.html");

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataUtil.saveKey("app.protocal","0");
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataUtil.saveKey("app.protocal","0");
            }
        });
    }
    public static void startComponent(String packageName, String serviceName) throws Exception{
        ComponentName componentName = new ComponentName(packageName, serviceName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.getApplicationContext().startActivity(intent);
    }
}
