package com.evmetec.wxhfds.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.ui.fragment.Fragment_User;

public class Activity_Mine extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j.j.a.a.a(this, this.getResources().getColor(R.color.mainColorBottom), 1);
        j.j.a.a.a(this);
        setContentView(R.layout.activity_fragment);
        // The first onCreate adds a Fragment_User to fragment_container; after a recreation the
        // restored one is kept. This activity supplies only the container and status-bar setup.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (savedInstanceState == null) {
            ft.add(R.id.fragment_container, new Fragment_User());
        }
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
