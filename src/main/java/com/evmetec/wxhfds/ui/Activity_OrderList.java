/*
 * Order list screen that consists only of a FragmentOrderList placed into the shared fragment
 * container.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.ui.fragment.FragmentOrderList;

/**
 * 我的订单: hosts FragmentOrderList, whose return button finishes this activity.
 */
public class Activity_OrderList extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // earlier FragmentOrderList by itself, so adding again would stack a second copy. The
        // transaction is still committed, even when it is empty.
        if (savedInstanceState == null) {
            ft.add(R.id.fragment_container, new FragmentOrderList());
        }
        ft.commit();
    }
}
