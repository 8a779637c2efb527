package com.evmetec.wxhfds.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.widget.RuntimeRationale;
import com.zhaisoft.lib.wechat.VOModel.VOWeChatContact;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.chat.adapter.ContactAdapter;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists every contact returned by WechatToolSdk. The list is filled only in the handler passed to
 * onGranted, after the permission request started in onCreate finishes.
 */
public class ContactActivity extends BaseActivity {

    public ListView listView;
    public ContactAdapter adapter;
    public LinearLayout emptyLayout;
    /**
     * This list is cleared and refilled in place and never reassigned, because this same instance
     * is handed to the adapter in onCreate.
     */
    public List<VOWeChatContact> contacts = new LinkedList<>();

    public ContactActivity() {
        new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 restarts the permission request. The request code is ignored, and any
        // other result does nothing.
        switch (resultCode) {
            case 1:
                requestPermissions();
                break;
        }
    }

    /**
     * Requests storage and phone-state permissions. The onGranted handler reloads the list. The
     * onDenied handler always shows a toast, dismisses the dialog and finishes the activity.
     */
    public final void requestPermissions() {
        //获取存储和电话的权限
        RuntimeOption option = AndPermission.with(this).runtime();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        PermissionRequest baseRequest = option.permission(permissions);
        RuntimeRationale rationale = new RuntimeRationale();
        baseRequest.rationale(rationale);
        baseRequest.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> result) {
                // Clearing first keeps a repeated request, such as one after result code 1, from
                // appending a second copy of every contact.
                contacts.clear();
                //获得所有好友
                List<VOWeChatContact> list = WechatToolSdk.getInstance().getWechatContactList();
                contacts.addAll(list);
                // With no contacts the list is hidden and the empty layout shown.
                // notifyDataSetChanged is called only when there is something to show.
                if (contacts.size() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        baseRequest.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                // Both branches end the same way. When hasAlwaysDeniedPermission returns true,
                // openSettings is also called and the message asks the user to enable the
                // permissions by hand.
                if (AndPermission.hasAlwaysDeniedPermission(ContactActivity.this, data)) {
                    openSettings(ContactActivity.this);
                    showToast("此功能需要申请存储和电话标识权限，请手动打开应用程序权限！");
                } else {
                    showToast("此功能需要申请存储和电话标识权限");
                }
                dismissDialog();
                ContactActivity.this.finish();
            }
        });
        baseRequest.start();
    }

    public static void openSettings(ContactActivity context) {
        context.openPermissionSettings();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_main);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("微信好友");
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These views and the adapter must be assigned before requestPermissions runs, because the
        // onGranted handler uses them.
        listView = (ListView) findViewById(R.id.activity_wechat_lv);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_wechat);
        adapter = new ContactAdapter(this, R.layout.item_wechat_item_contact, contacts);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        //获取存储和电话的权限
        requestPermissions();

    }
}
