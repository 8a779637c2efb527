/*
 * Shows one contact's chat history. The contact object arrives serialized under the "model" extra,
 * and its nickname becomes the title. Its username is the key used to ask WechatToolSdk for the
 * message list, which ChatListAdapter renders as a vertical list. The list is fetched once, in
 * onCreate, on the main thread.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.adapter.ChatListAdapter;
import com.evmetec.wxhfds.base.BaseActivity;
import com.zhaisoft.lib.wechat.VOModel.VOWeChatContact;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

/**
 * Shows the messages of the contact passed under "model", oldest first.
 */
public class ChatActivity extends BaseActivity {
    public VOWeChatContact contact;
    public RecyclerView recyclerView;
    public ChatListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The caller must put a VOWeChatContact under "model"; the title line and the message
        // lookup below both read fields from it.
        contact = (VOWeChatContact) getIntent().getSerializableExtra("model");
        ((TextView) findViewById(R.id.title)).setText(contact.nickname);
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        // The LinearLayoutManager stacks rows top to bottom in the order the returned list holds
        // them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatListAdapter(this, WechatToolSdk.getInstance().getWechatMessageList(contact.username));
        recyclerView.setAdapter(adapter);
    }
}
