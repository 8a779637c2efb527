/*
 * Shows the help screen: a support panel with QQ and phone rows, plus a list of frequently asked
 * questions. Every contact value and the VIP flag are read from DataUtil keys. When "user.is_vip"
 * is exactly "1", the real QQ and phone are shown and the buttons copy or dial them. Otherwise the
 * values are masked, and any tap shows a toast and opens ActivityPrePay. The questions are built
 * as four HelpItem entries and handed to a RecyclerViewRecyclerAdapter.
 */
package com.evmetec.wxhfds.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.ui.expand.RecyclerViewRecyclerAdapter;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import app.expand.layout.util.InterpolatorFactory;

import j.app.core.ui.expand.HelpItem;

import java.util.ArrayList;

public class Activity_Help extends BaseActivity implements View.OnClickListener {

    /**
     * text1 and text2 hold the QQ and phone values, text3 and text4 their caption lines, and btn1
     * and btn2 the action labels that onClick acts on.
     */
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;
    public TextView btn1;
    public TextView btn2;
    public LinearLayout menu1;
    public LinearLayout menu2;





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);//设置Activity布局

        TextView titleView = (TextView) findViewById(R.id.title);

        titleView.setText("帮助中心");

        final Bundle extras = getIntent().getExtras();
        if(extras!=null){
            int id = extras.getInt("id");
        }

        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        // Both menu rows and both buy buttons share this activity as their listener; onClick pairs
        // menu1 with buy1 and menu2 with buy2.
        menu1.setOnClickListener(this);

        menu2.setOnClickListener(this);



        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        text3=(TextView)findViewById(R.id.text3);
        text4=(TextView)findViewById(R.id.text4);
        btn1=(TextView)findViewById(R.id.buy1);
        btn2=(TextView)findViewById(R.id.buy2);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        // Only a stored value of exactly "0" hides a row. Any other value keeps it visible, even
        // for non-VIP users, who then see the masked text set below.
        menu1.setVisibility(DataUtil.getKey("user.qq").equals("0")?View.GONE:View.VISIBLE);
        menu2.setVisibility(DataUtil.getKey("user.phone").equals("0")?View.GONE:View.VISIBLE);

        // VIP status is only the exact string "1". For example, with qq "12345" a VIP sees
        // "QQ:12345", and everyone else sees the fixed mask.
        if(DataUtil.getKey("user.is_vip").equals("1")){
            text1.setText(new StringBuilder().append("QQ:").append(DataUtil.getKey("user.qq")).toString());
        }else{
            text1.setText("QQ:********");
        }
        if(DataUtil.getKey("user.is_vip").equals("1")){
            text2.setText(new StringBuilder().append("电话:").append(DataUtil.getKey("user.phone")).toString());
        }else{
            text2.setText("电话:********");
        }

        // Both caption lines get the same text: the service hours for VIPs, or a prompt to become
        // a member.
        text3.setText(DataUtil.getKey("user.is_vip").equals("1")?"VIP专线,工作日:09:00-23:00":"VIP专线,成为会员显示号码");
        text4.setText(DataUtil.getKey("user.is_vip").equals("1")?"VIP专线,工作日:09:00-23:00":"VIP专线,成为会员显示号码");


        // These labels match what onClick does for each pair: copy for the QQ row, dial for the
        // phone row.
        btn1.setText(DataUtil.getKey("user.is_vip").equals("1")?"点击复制":"成为vip");
        btn2.setText(DataUtil.getKey("user.is_vip").equals("1")?"点击拨打":"成为vip");

        View return_button = findViewById(com.shdubai.wxhfds.R.id.return_index);
        return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Help.this.finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

//为RecyclerView设置布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Items are added in display order. Each takes a question, an answer, two grey color
        // resources and an interpolator from InterpolatorFactory.create with its own index.
        ArrayList<HelpItem> mDataSet  = new ArrayList<>();

        HelpItem helpItem1= new HelpItem("1、恢复成功率？恢复效果？","因为数据恢复是有一定概率的，取决的因素也有很多方面，无法保证100%恢复哦。但是通过专业人员以及专业的数据恢复软件能够大大提升数据恢复的概率。\n",R.color.material_grey_50,R.color.material_grey_100,InterpolatorFactory.create(0));
        HelpItem helpItem2= new HelpItem("2、之前没备份手机，还能恢复聊天记录吗？","有没有备份没有关系，主要看您手机数据的完整性，有没有被覆盖过，有没有清理过。\n",R.color.material_grey_50,R.color.material_grey_100,InterpolatorFactory.create(1));
        HelpItem helpItem3= new HelpItem("3、聊天记录删除能恢复多久时间的","我们的数据恢复产品可针对数据存储设备的残留数据进行恢复，用以找回已丢失、删除但尚未彻底清除的数据。能恢复多少以及多久之前的数据完全基于设备残留数据的情况，您可以先使用，您所看到的回信记录条数就是能恢复的最多条数。",R.color.material_grey_50,R.color.material_grey_100,InterpolatorFactory.create(4));
        HelpItem helpItem4= new HelpItem("4、如何使用软件恢复数据？","选择你需要恢复的图片或视频， 点击“立即恢复”按钮，文件就会保存到手机根目录下文件夹和相册中。",R.color.material_grey_50,R.color.material_grey_100,InterpolatorFactory.create(5));

        mDataSet.add(helpItem1);
        mDataSet.add(helpItem2);
        mDataSet.add(helpItem3);
        mDataSet.add(helpItem4);

        RecyclerViewRecyclerAdapter adapter = new RecyclerViewRecyclerAdapter(mDataSet);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // The stacked case labels fall through, so a row tap and its button tap run the same
        // block.
        switch (v.getId()) {
            case R.id.buy1:
            case R.id.menu1:{
                if(DataUtil.getKey("user.is_vip").equals("1")){
                    // The clipboard service comes from the application instance, and the raw
                    // "user.qq" value is stored as plain text.
                    ClipboardManager cmb = (ClipboardManager) BaseApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", DataUtil.getKey("user.qq")));
                    showToast("客服QQ已复制到剪贴版");
                }else{
                    // This non-VIP path is the same in both blocks: a toast, then ActivityPrePay
                    // opened by class name.
                    showToast("请先购买会员!");
                    startActivityByName(ActivityPrePay.class.getName());
                }
                break;

            }



            case R.id.menu2:
            case R.id.buy2:{
                if(DataUtil.getKey("user.is_vip").equals("1")){
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. For example, phone "12345" becomes "tel:12345".
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:"+DataUtil.getKey("user.phone"));
                    intent.setData(data);
                    startActivity(intent);
                }else{
                    showToast("请先购买会员!");
                    startActivityByName(ActivityPrePay.class.getName());
                }
                break;

            }
        }
    }
}
