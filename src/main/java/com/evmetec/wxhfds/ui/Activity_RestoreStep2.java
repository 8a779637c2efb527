/*
 * Shows a waiting state for a phone backup, then after five seconds switches to the error layout
 * and reveals a button that leads to the PC backup guide. The switch depends only on the timer.
 */
package com.evmetec.wxhfds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;

import app.base.core.util.thread.AppExecutors;

public class Activity_RestoreStep2 extends BaseActivity{
    public Button pcBackupButton;
    public LinearLayout errResultLayout, progressLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_step2);
        ((TextView)findViewById(R.id.title)).setText("手机备份");
        errResultLayout = findViewById(R.id.ll_error);
        progressLayout = findViewById(R.id.ll_ing);
        pcBackupButton = findViewById(com.shdubai.wxhfds.R.id.button);

        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opening the PC guide also finishes this screen, so going back from the guide does not
        // return here.
        findViewById(com.shdubai.wxhfds.R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_RestoreStep2.this, Activity_RestoreStep3_PC.class));
                finish();
            }
        });

        errResultLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the screen does
        // not shift when it appears.
        pcBackupButton.setVisibility(View.INVISIBLE);

        // After 5000 ms the progress layout is hidden and the error layout and button are shown.
        AppExecutors.postDelayed(new Runnable() {
            @Override
            public void run() {
                errResultLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                pcBackupButton.setVisibility(View.VISIBLE);
            }
        },5000);

    }
}
