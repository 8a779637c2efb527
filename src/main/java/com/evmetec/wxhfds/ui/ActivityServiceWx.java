/*
 * Shows a customer-service QR code image and an instruction line with a tappable contact number.
 * onCreate reads the image URL and the number from DataUtil keys. A long press on the image starts
 * a storage permission request: ScreenshotSaveCallback runs when it is granted and
 * StoragePermissionCallback runs when it is denied. The number is wrapped in
 * ListenerClickableSpan; a tap copies it to the clipboard and opens the app named by the package
 * string, if that app is installed.
 */
package com.evmetec.wxhfds.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.widget.RuntimeRationale;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import app.restore.task.ScreenshotSaveCallback;
import app.restore.task.StoragePermissionCallback;
import j.j.a.a;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

public class ActivityServiceWx extends BaseActivity {
    public ImageView qrCodeImage;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a(this, getResources().getColor(R.color.ColorTop2), 1);
        a.a(this);
        setContentView(R.layout.activity_service_wx);
        TextView top_text = (TextView) findViewById(R.id.title);
        top_text.setText("添加方式");
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(v -> finish());
        TextView wxNumText = findViewById(R.id.tv_wxNum);
        qrCodeImage = findViewById(R.id.im_wxQrcode);
        String imgurl = DataUtil.getKey("user.wechat_qrcode");
        // Glide loads the image from the stored URL asynchronously into the view.
        Glide.with(this).load(imgurl).into(qrCodeImage);
        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActivityServiceWx.requestStoragePermission(ActivityServiceWx.this);
                // Returning false leaves the long press unconsumed, so the view may also treat the
                // touch as a click on release.
                return false;
            }
        });
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append("3、打开微信右上方“+” — “添加朋友”，选择最下方的“企业微信联系人”，输入号码");

        String wxHao = DataUtil.getKey("user.wechat_num");
        SpannableString clickSpanStr = new SpannableString(wxHao);
        // Both spans cover the whole number, from 0 to its length. With EXCLUSIVE_EXCLUSIVE, text
        // inserted at either edge does not join the span.
        clickSpanStr.setSpan(new ListenerClickableSpan(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.instance.getSystemService(CLIPBOARD_SERVICE);
            // The number is read again from the same key rather than taken from wxHao.
            ClipData clipData = ClipData.newPlainText("Label",DataUtil.getKey("user.wechat_num"));
            clipboardManager.setPrimaryClip(clipData);
            showToast("微信号已复制到剪贴版");
            // getLaunchIntentForPackage returns null when the package is not installed, so the
            // copy still happens but nothing is launched.
            Intent wxIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            // 未安装微信时无法启动
            if (wxIntent == null) {
                return;
            }
            // A fresh launcher intent is built with only the found component.
            // FLAG_ACTIVITY_NEW_TASK makes it start as its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(wxIntent.getComponent());
            startActivity(intent);

        }), 0, wxHao.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickSpanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorAccent2)),0,wxHao.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.append(clickSpanStr);
        spanStr.append("，添加客服微信");
        wxNumText.setText(spanStr);
        // Clickable spans only receive taps when the TextView uses LinkMovementMethod.
        wxNumText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash on the tapped
        // span.
        wxNumText.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));


    }

    /**
     * 申请存储权限
     *
     * @param activity 上下文
     */
    public static void requestStoragePermission(ActivityServiceWx activity) {
        // The chain is configured first and does nothing until start(). The rationale object
        // handles explanation prompts, and the two callbacks receive the grant or the denial.
        RuntimeOption option = AndPermission.with(activity).runtime();
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionRequest permissionRequest = option.permission(permissions);
        RuntimeRationale rationale = new RuntimeRationale();
        permissionRequest.rationale(rationale);
        permissionRequest.onGranted(new ScreenshotSaveCallback(activity));
        permissionRequest.onDenied(new StoragePermissionCallback(activity));
        permissionRequest.start();
    }

    public static void saveImage(ActivityServiceWx activity) {
        // Runs the grant callback directly with a null argument, without any permission request.
        new ScreenshotSaveCallback(activity).onAction(null);
    }

    /**
     * A non-static inner span that forwards taps to the given listener, so it keeps a reference to
     * the activity.
     */
    public class ListenerClickableSpan extends ClickableSpan implements View.OnClickListener {

        public final View.OnClickListener listener;


        public ListenerClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the paint's link colour and removes the default link underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
