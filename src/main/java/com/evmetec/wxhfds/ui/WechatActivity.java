/*
 * Lists the contacts that WechatToolSdk reports as having chat records, and opens ChatActivity for
 * the row the user taps. onCreate reads restore_type, binds the views and an adapter over the
 * shared contacts list, and only then calls requestPermissions. When permission is granted, that
 * same list is refilled and the adapter is notified. A denial finishes the activity. A result code
 * of 1 returned to this activity starts the permission request again, which reloads the list on
 * grant.
 */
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

import app.chat.adapter.SimpleContactAdapter;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

import java.util.LinkedList;
import java.util.List;

public class WechatActivity extends BaseActivity {
    public TextView tipsView;
    public ListView listView;
    public SimpleContactAdapter adapter;
    /**
     * This list object is handed to the adapter in onCreate, so it is cleared and refilled in
     * place, never replaced; the adapter shows new contents after notifyDataSetChanged.
     */
    public List<VOWeChatContact> contacts = new LinkedList<VOWeChatContact>();
    public LinearLayout emptyLayout;
    /**
     * Kept as "MOBILE" when the intent has no extras, which makes the tips view visible.
     */
    public String restoreType = "MOBILE";

    public WechatActivity() {
        new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so any activity that returns result code 1
        // to this one triggers a new permission request.
        switch (resultCode) {
            case 1:
                requestPermissions();
                break;
        }
    }

    /**
     * Same flow as the contact screen. The onGranted handler reloads chat contacts; the onDenied
     * handler shows a toast, dismisses the dialog and always finishes the activity.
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
                        // Clearing first means a repeated grant, for example after
                        // onActivityResult, replaces the entries instead of duplicating them.
                        contacts.clear();
                        //获得有聊天记录的好友
                        List<VOWeChatContact> list = WechatToolSdk.getInstance().getWechatContactChatList();
                        contacts.addAll(list);
                        // With an empty result the adapter is not notified; the list view is
                        // hidden instead, so stale rows from an earlier load are not visible.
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
                        // When the denial can no longer be answered through the system dialog, the
                        // settings screen is opened and the message asks the user to enable the
                        // permissions by hand.
                        if (AndPermission.hasAlwaysDeniedPermission(WechatActivity.this, data)) {
                            openSettings(WechatActivity.this);
                            showToast("此功能需要申请存储和电话标识权限，请手动打开应用程序权限！");
                        } else {
                            showToast("此功能需要申请存储和电话标识权限");
                        }
                        // Both branches end here, so the screen closes on any denial.
                        dismissDialog();
                        WechatActivity.this.finish();
                    }
                });
        baseRequest.start();
    }

    /**
     * Delegates to the inherited openPermissionSettings.
     */
    public static void openSettings(WechatActivity context) {
        context.openPermissionSettings();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_main);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int id = bundle.getInt("id");
            // Whenever extras are present, this replaces the "MOBILE" default with the value
            // stored under "restore_type".
            restoreType = bundle.getString("restore_type");
        }

        tipsView = (TextView) findViewById(R.id.button_tips);
        // Only the exact string "MOBILE" shows the tips view; every other restore type hides it.
        if(restoreType.equals("MOBILE")) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("聊天记录");
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be assigned before requestPermissions runs, because the onGranted handler uses these views
        // and the adapter.
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_wechat);
        listView = (ListView) findViewById(R.id.activity_wechat_lv);
        adapter = new SimpleContactAdapter(this, R.layout.item_wechat_main, contacts);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter displays, so the tapped row's contact
                // is sent to ChatActivity as a Serializable under the key "model".
                VOWeChatContact contact = contacts.get(position);
                Intent intent = new Intent(WechatActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", contact);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //获取存储和电话的权限
        requestPermissions();

    }
}
