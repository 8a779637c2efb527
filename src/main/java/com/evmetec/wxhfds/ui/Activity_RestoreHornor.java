/*
 * A static guide screen that reads nothing from its intent. It sets the title, then wires the back
 * control and the bottom button to finish(), so either one returns to whichever screen opened it.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;

/**
 * 华为/荣耀 手机备份说明, for the newer backup apps (versionCode above 80002301). Both buttons
 * only close this guide.
 */
public class Activity_RestoreHornor extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_hornor);
        ((TextView) findViewById(R.id.title)).setText("手机备份");
        // Both ids come from the second R class, so the layout activity_restore_hornor has to
        // contain views with those ids.
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(com.shdubai.wxhfds.R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
