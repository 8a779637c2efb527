/*
 * Plays one video. It reads a path and an optional title from the launching intent's extras, shows
 * the title and hands the path to a VideoView. A MediaController attached to the VideoView gives
 * the user play, pause and seek controls. Playback is started directly in onCreate, and back only
 * finishes the screen.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;

/**
 * Detail screen for one video: shows the title and plays the file at pathIndex.
 */
public class Activity_Video extends BaseActivity {
    public VideoView videoView;
    public String videoPath;
    public String pageTitle = "视频详情";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoPath = extras.getString("pathIndex");
            // Passing the field as the default keeps "视频详情" when the caller sent no title; when
            // there are no extras at all, both fields keep their initial values.
            pageTitle = extras.getString("title", pageTitle);
        }
        ((TextView) findViewById(R.id.title)).setText(pageTitle);
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = (VideoView) findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoPath);
        // start() may be called before the video is prepared; the VideoView begins playing once
        // preparation completes.
        videoView.start();
    }
}
