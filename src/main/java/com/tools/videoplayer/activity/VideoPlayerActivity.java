package com.tools.videoplayer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tools.videoplayer.player.VideoView;
import com.tools.videoplayer.videocontroller.component.VodControlView;
import com.tools.videoplayer.widget.VideoMoreView;

import controller.VideoController;

import util.UiUtils;

/**
 * Plays the video whose Uri is the intent's data (a file, content or http Uri): the video view (id
 * 1000) with its controller and bottom control bar, a "more" button and the more panel (speed,
 * volume, brightness).
 */
public class VideoPlayerActivity extends Activity {

    public VideoView videoView;
    public VideoController controller;
    public VideoMoreView moreView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        videoView.setId(1000);
        root.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The more panel finds the video view by its id, so the view is in the window first.
        setContentView(root);

        controller = new VideoController(this);
        controller.addControlComponent(new VodControlView(this));
        ImageView moreButton = new ImageView(this);
        moreButton.setImageResource(android.R.drawable.ic_menu_more);
        int padding = UiUtils.dp2px(this, 12);
        moreButton.setPadding(padding, padding, padding, padding);
        moreButton.setOnClickListener(v -> moreView.setVisibility(View.VISIBLE));
        controller.addView(moreButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        videoView.setVideoController(controller);

        moreView = new VideoMoreView(this);
        moreView.setVisibility(View.GONE);
        root.addView(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        videoView.setUrl(getIntent().getData());
        videoView.start();
    }

    /** Back leaves full screen first. */
    @Override
    public void onBackPressed() {
        if (videoView.screenMode == VideoView.SCREEN_MODE_FULL) {
            controller.toggleFullScreen(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
