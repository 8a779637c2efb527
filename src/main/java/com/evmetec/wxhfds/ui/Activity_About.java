/*
 * Shows a static about screen: the title, the app version name, and the phone brand and model. Two
 * menu rows each open a web page in H5Activity, with the page address passed in the intent extras
 * under the key "url".
 */
package com.evmetec.wxhfds.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.base.BaseApplication;
import com.zhaisoft.lib.wechat.VOModel.Brand;

import app.wechat.core.util.AppVersionUtils;

public class Activity_About extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wechat);

        TextView top_text = (TextView) findViewById(R.id.title);
        top_text.setText("关于我们");
        // The same variable is reused to hide the name view, which this screen does not use.
        top_text = (TextView) findViewById(R.id.name);
        top_text.setVisibility(View.GONE);
        View return_index = findViewById(com.shdubai.wxhfds.R.id.return_index);
        return_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置版本名称
        TextView versionText = findViewById(R.id.version);
        versionText.setText(AppVersionUtils.getVersionName(BaseApplication.instance.getApplicationContext()));


        //显示手机品牌
        TextView brandText = findViewById(R.id.brand);
        // Brand.getBrandByValue() and the upper-cased Build.MODEL are joined with "==".
        brandText.setText("手机品牌：" + Brand.getBrandByValue().toString() + "==" + Build.MODEL.toUpperCase());

        LinearLayout protocolMenu = (LinearLayout) findViewById(R.id.menu1);
        protocolMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("url",  "https://app.example/h5/user_protocol.html");
                Intent i = new Intent();
                i.putExtras(b);
                try {
                    Class a = H5Activity.class;
                    // H5Activity is resolved again by its own name. A ClassNotFoundException is
                    // only printed, and no screen opens.
                    Class c = Class.forName(a.getName());
                    i.setClass(Activity_About.this, c);
                    startActivity(i);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout privacyMenu = (LinearLayout) findViewById(R.id.menu2);
        // Same as the first menu, but with a different page address.
        privacyMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("url",  "https://app.example/h5/privacy_agreement.html");
                Intent i = new Intent();
                i.putExtras(b);
                try {
                    Class a = H5Activity.class;
                    Class c = Class.forName(a.getName());
                    i.setClass(Activity_About.this, c);
                    startActivity(i);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
