/*
 * Shows a brand-specific, eight-step image guide for restoring from a PC backup. onCreate wires
 * the back and bottom buttons, both of which only close the screen. It then fills a ViewPager with
 * cards for the brand with ordinal 1 and applies a shadow page transformer. onCheckedChanged
 * forwards a checked state to both transformers.
 */
package com.evmetec.wxhfds.ui;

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

import app.cards.data.model.PageItem;

/**
 * 电脑 微信恢复
 */
public class Activity_RestoreStep3_PC extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public ViewPager viewPager;
    public CardPagerAdapter cardAdapter;
    public ShadowTransformer pagerShadow;
    public CardFragmentPagerAdapter fragmentAdapter;
    public ShadowTransformer fragmentShadow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_step3_pc);
        ((TextView)findViewById(R.id.title)).setText("电脑备份恢复");
        /* ---- 返回首页 ----- */
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bottom button also just finishes, returning to whichever screen opened this guide.
        findViewById(com.shdubai.wxhfds.R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        /**
         * 依据不同的品牌，跳转对应的教程页面
         */
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        cardAdapter = new CardPagerAdapter();
        if (Brand.getBrandByValue().ordinal() == 1) {
            for (int i = 1; i <= 8; i++) {
                String url = "file:///android_asset/MOBILE/" + Brand.getBrandByValue().toString()
                        + "/" + "PC" + "/" + i + ".jpg";
                System.out.println(url);
                PageItem item = new PageItem("第" + i + "步",
                        getString(R.string.nextstep), url);
                cardAdapter.a.add(null);
                cardAdapter.b.add(item);
            }
        }
        // 2 * density converts 2 dp into pixels for the current screen.
        fragmentAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                2 * getResources().getDisplayMetrics().density);
        pagerShadow = new ShadowTransformer(viewPager, cardAdapter);
        fragmentShadow = new ShadowTransformer(viewPager, fragmentAdapter);
        viewPager.setAdapter(cardAdapter);
        viewPager.setPageTransformer(false, fragmentShadow);
        // Keeps up to three pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies the same checked state to both transformers so they stay in step.
        pagerShadow.a(isChecked);
        fragmentShadow.a(isChecked);
    }
}
