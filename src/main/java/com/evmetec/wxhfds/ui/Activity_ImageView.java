/*
 * Shows one image in detail, with delete and restore actions gated by UserUtil.isGranted on the
 * image id. Intent extras give the path, id and title, and the title decides which bottom controls
 * appear. The image is loaded with Glide. On the background executor, the file's modification time
 * is read and formatted, and the view updates are posted to the main handler. An allowed tap shows
 * a dialog and runs ImageDeleteTask or ImageSaveTask on the background executor, passing this
 * activity. Without permission, UserUtil.request is called instead.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.base.BaseApplication;
import com.shdubai.wxhfds.R;

import app.restore.task.ImageSaveTask;
import app.restore.task.ImageDeleteTask;
import app.shared.core.util.UserUtil;
import app.base.core.util.thread.AppExecutors;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Activity_ImageView extends BaseActivity implements View.OnClickListener {
    /**
     * watermarkView and textLayout are visible only while the image id is not granted.
     */
    public ImageView watermarkView;
    public ImageView photoView;
    public String imagePath = "";
    public Button deleteButton;
    public Button restoreButton;
    public LinearLayout bottomLayout;
    /**
     * The id is checked as a string, so 1 becomes "1" for UserUtil.isGranted.
     */
    public int imageId = 1;
    public String dirName ="图片";
    public String pageTitle ="";
    public TextView timeText;
    public LinearLayout textLayout;
    public View blankView;


    @Override
    public void onClick(View v) {
        Log.i("====","onClick: =====isvip==="+UserUtil.isGranted(""+imageId));
        // The check runs before the switch, so neither button does anything until access is
        // granted. The request receives this activity and the numeric id.
        if(!UserUtil.isGranted(""+imageId)){
            UserUtil.request(this,imageId);
            return;
        }

        switch (v.getId()) {
            case R.id.button_delete:
                // The dialog opens with an empty message before the task is queued on the
                // background executor.
                showMessageDialog("");
                ImageDeleteTask deleteImageTask = new ImageDeleteTask(this);
                AppExecutors.backgroundExecutor.execute(deleteImageTask);
                break;
            case R.id.button_restore:
                showMessageDialog("");
                ImageSaveTask saveImageTask = new ImageSaveTask(this);
                AppExecutors.backgroundExecutor.execute(saveImageTask);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evmetec.wxhfds.R.layout.activity_imageview);//设置Activity布局

        TextView titleView = (TextView) findViewById(com.evmetec.wxhfds.R.id.title);
        bottomLayout = (LinearLayout) findViewById(com.evmetec.wxhfds.R.id.ll_bottom);
        titleView.setText("图片详情");
        deleteButton = (Button) findViewById(R.id.button_delete);
        restoreButton = (Button) findViewById(R.id.button_restore);
        blankView =  findViewById(R.id.blank);

        // With no extras, imageId stays 1 and pageTitle and imagePath stay "", so the bottom bar is
        // shown and restore stays visible. A missing title or path extra keeps its "" as well.
        final Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // getInt gives 0 when "id" is absent, so extras without it set imageId to 0, not 1.
            imageId = extras.getInt("id");
            imagePath = extras.getString("pathIndex", imagePath);
            // With no default here, a missing "dir" sets dirName to null instead of keeping "图片".
            dirName = extras.getString("dir");
            pageTitle = extras.getString("title", pageTitle);
        }

        // INVISIBLE keeps the restore button's space in the layout while the blank view is shown.
        if(pageTitle.equals("彻底删除图片")){
            blankView.setVisibility(View.VISIBLE);
            restoreButton.setVisibility(View.INVISIBLE);
        }

        // Only the title "恢复图片详情" hides the bar. Under "彻底删除图片" the bar stays visible with just
        // the delete action.
        if(pageTitle.equals("恢复图片详情")){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
        }

        View return_button = findViewById(R.id.return_index);
        return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_ImageView.this.finish();
            }
        });

        textLayout = (LinearLayout)findViewById(com.evmetec.wxhfds.R.id.ll_text2);
        watermarkView = (ImageView) findViewById(com.evmetec.wxhfds.R.id.text_water);
        photoView = (ImageView) findViewById(com.evmetec.wxhfds.R.id.image);
        timeText = (TextView) findViewById(com.evmetec.wxhfds.R.id.time);
        // The load uses the application context rather than this activity.
        Glide.with(BaseApplication.instance.getApplicationContext()).load(imagePath).into(photoView);
        deleteButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The file is read off the main thread. A missing file gives lastModified 0, which
                // is shown as the start of the epoch in the device time zone.
                File file = new File(imagePath);
                long lastModified = file.lastModified();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastModified);
                final Date   date   =   calendar.getTime();
                // The pattern uses a 24-hour clock with seconds.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                System.out.println(dateFormat.format(date));

                Runnable updateViews = new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(dateFormat.format(date));

                        if(UserUtil.isGranted(""+imageId)){
                            watermarkView.setVisibility(View.GONE);
                            textLayout.setVisibility(View.GONE);
                        }else{
                            watermarkView.setVisibility(View.VISIBLE);
                            textLayout.setVisibility(View.VISIBLE);
                        }
                    }
                };
                // Views are changed only on the main thread. The grant is checked again there, so
                // the overlay reflects the state when the post runs.
                AppExecutors.mainHandler.post(updateViews);
            }
        };
        AppExecutors.backgroundExecutor.execute(task);

    }


}
