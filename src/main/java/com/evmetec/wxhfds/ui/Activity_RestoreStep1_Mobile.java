/*
 * Shows a brand-specific, step-by-step guide for making a phone backup and launches the phone's
 * backup app from its button. onCreate fills a ViewPager with eight image cards, but only for the
 * brand with ordinal 2. openHuaweiBackup uses the installed version of com.huawei.KoBackup to
 * choose between three actions: opening Activity_RestoreHornor, installing the app first, or
 * starting its InitializeActivity directly.
 */
package com.evmetec.wxhfds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.github.rubensousa.viewpagercards.CardFragmentPagerAdapter;
import com.github.rubensousa.viewpagercards.CardPagerAdapter;
import com.github.rubensousa.viewpagercards.ShadowTransformer;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.zhaisoft.lib.wechat.VOModel.Brand;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.cards.data.model.PageItem;
import app.restore.task.RestoreUtils;

/**
 * 手机 微信恢复
 */
public class Activity_RestoreStep1_Mobile extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public ViewPager viewPager;
    public CardPagerAdapter cardAdapter;
    public ShadowTransformer pagerShadow;
    public CardFragmentPagerAdapter fragmentAdapter;
    public ShadowTransformer fragmentShadow;

    /**
     * Acts only for the brand with ordinal 2. A version code above 80002301 opens
     * Activity_RestoreHornor and closes this page. A code of 0 is treated as not installed, so the
     * app is installed from the web and the version is read again. Exactly 80002301 starts
     * InitializeActivity and closes this page. Any other version, including one still 0 after the
     * install, leaves the page open with nothing started.
     */
    public static void openHuaweiBackup(Activity_RestoreStep1_Mobile mobile) {
        if (Brand.getBrandByValue().ordinal() == 2) {
            int versionCode = RestoreUtils.getVersionCode("com.huawei.KoBackup");
            if (versionCode > 80002301) {
                //跳转到备注恢复页面
                mobile.startActivity(new Intent(mobile, Activity_RestoreHornor.class));
                mobile.finish();
            } else {
                if (versionCode == 0) {
                    //没安装
                    WechatToolSdk.getInstance().installApkFromWeb(
                            "https://updates.example/app_update/wechat-tool/huaweibackup.apk",
                            mobile);
                    // Reread so the equality check below sees the version after the install
                    // attempt.
                    versionCode = RestoreUtils.getVersionCode("com.huawei.KoBackup");
                }
                if (versionCode == 80002301) {
                    // A launch failure is caught and shown as a toast; finish is skipped, so the
                    // page stays open.
                    try {
                        RestoreUtils.startComponent("com.huawei.KoBackup",
                                "com.huawei.KoBackup.InitializeActivity");
                        mobile.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mobile.showToast("启动备份应用失败");
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_step1);
        ((TextView)findViewById(R.id.title)).setText("恢复数据说明");
        /* ---- 返回首页 ----- */
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /* ---- 跳转到华为备份应用 ----*/
        findViewById(com.shdubai.wxhfds.R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHuaweiBackup(Activity_RestoreStep1_Mobile.this);
            }
        });
        /**
         * 依据不同的品牌，跳转对应的教程页面
         */
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        cardAdapter = new CardPagerAdapter();
        if (Brand.getBrandByValue().ordinal() == 2) {
            for (int i = 1; i <= 8; i++) {
                String url = "file:///android_asset/MOBILE/" + Brand.getBrandByValue().toString() + "/" + "MOBILE" + "/" + i + ".jpg";
                System.out.println(url);
                PageItem item = new PageItem("第" + i + "步", getString(R.string.nextstep), url);
                cardAdapter.a.add(null);
                cardAdapter.b.add(item);
            }
        }
        // 2 * density is 2 dp expressed in pixels for this screen.
        fragmentAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                2 * getResources().getDisplayMetrics().density);
        pagerShadow = new ShadowTransformer(viewPager, cardAdapter);
        fragmentShadow = new ShadowTransformer(viewPager, fragmentAdapter);
        viewPager.setAdapter(cardAdapter);
        viewPager.setPageTransformer(false, fragmentShadow);
        // Keeps three pages on each side of the current one alive, so with eight cards at most
        // seven are built at once.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the checked state to both shadow transformers so they change together.
        pagerShadow.a(isChecked);
        fragmentShadow.a(isChecked);
    }


}
