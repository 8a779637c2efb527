/*
 * Shows a vertical, divider-separated list backed by RecyclerViewRecyclerAdapter, with this
 * class's simple name as the action bar title.
 */
package com.evmetec.wxhfds.ui.expand;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;

import j.app.core.ui.expand.HelpItem;

import java.util.ArrayList;

public class RecyclerViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        getSupportActionBar().setTitle(RecyclerViewActivity.class.getSimpleName());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // LinearLayoutManager defaults to vertical orientation, which matches the VERTICAL divider
        // added above.
        recyclerView.setLayoutManager(new LinearLayoutManager(RecyclerViewActivity.this));
        ArrayList<HelpItem> items = new ArrayList<>();
        // The adapter sizes its expanded-state table from the list's size when it is constructed,
        // so rows added to this list later have no stored state.
        recyclerView.setAdapter(new RecyclerViewRecyclerAdapter(items));
    }
}
