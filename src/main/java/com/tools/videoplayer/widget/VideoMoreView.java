/*
 * Overlay panel for playback speed, volume and brightness, with five speed labels mapped to rates
 * from 0.75x to 2.0x. The constructor finds the target video view in the hosting activity by a
 * fixed id and wires clicks and seek listeners; selectSpeed updates the highlighted label and the
 * player's speed together. Choosing a speed or tapping outside the inner container hides the
 * panel, and rotation resizes that container relative to screen width.
 */
package com.tools.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import display.DensityUtil;

import com.tools.videoplayer.R;
import com.tools.videoplayer.player.VideoView;

import tracking.EventTracker;

import util.UiUtils;

import listener.BrightnessSeekListener;
import listener.VolumeSeekListener;

public class VideoMoreView extends FrameLayout implements View.OnClickListener {

    public VideoView videoView;
    public TextView slowSpeedView;
    public TextView normalSpeedView;
    public TextView speed125View;
    public TextView fasterSpeedView;
    public TextView fastestSpeedView;
    public LinearLayout moreContainer;
    public SeekBar volumeBar;
    public SeekBar brightnessBar;
    public AudioManager audioManager;
    public static final int DEFAULT_STATE = 0;
    /**
     * Current speed label, 1 to 5; 2 is normal speed, and selectSpeed skips any call with this
     * same value.
     */
    public int selectedSpeed = 2;
    public float scrollStartValue;

    public VideoMoreView(@NonNull Context context) {
        this(context,null);
    }

    public VideoMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.video_layout_control_more_view, this);
        Activity activity = UiUtils.scanForActivity(getContext());
        if (activity != null) {
            // If there is no activity or no view with this id, videoView stays null and every
            // selectSpeed call does nothing.
            videoView = activity.findViewById(1000);
        }

        findViewById(R.id.control_more_view).setOnClickListener(this);
        moreContainer = findViewById(R.id.ll_video_control_more_view);
        moreContainer.setOnClickListener(this);
        slowSpeedView = findViewById(R.id.tv_speed_1);
        normalSpeedView = findViewById(R.id.tv_speed_2);
        speed125View = findViewById(R.id.tv_speed_3);
        fasterSpeedView = findViewById(R.id.tv_speed_4);
        fastestSpeedView = findViewById(R.id.tv_speed_5);

        slowSpeedView.setOnClickListener(this);
        normalSpeedView.setOnClickListener(this);
        speed125View.setOnClickListener(this);
        fasterSpeedView.setOnClickListener(this);
        fastestSpeedView.setOnClickListener(this);

        volumeBar = findViewById(R.id.sb_volume);
        brightnessBar = findViewById(R.id.sb_bright);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        // This first call passes the current value and so returns early; the next line marks
        // normal speed as selected directly.
        selectSpeed(selectedSpeed);
        normalSpeedView.setSelected(true);
    }

    /**
     * Clears all five labels, then selects one and sets the matching rate: 1 is 0.75x, 2 is 1.0x,
     * 3 is 1.25x, 4 is 1.5x, 5 is 2.0x. Any other value falls back to normal speed.
     */
    public final void selectSpeed(int speedLabel) {
        if (videoView == null) {
            return;
        }

        if(selectedSpeed == speedLabel) {
            return;
        }
        selectedSpeed = speedLabel;
        slowSpeedView.setSelected(false);
        normalSpeedView.setSelected(false);
        speed125View.setSelected(false);
        fasterSpeedView.setSelected(false);
        fastestSpeedView.setSelected(false);

        switch (speedLabel) {
            case 1:
                slowSpeedView.setSelected(true);
                videoView.setSpeed(0.75f);
                break;
            case 2:
                normalSpeedView.setSelected(true);
                videoView.setSpeed(1.0f);
                break;
            case 3:
                speed125View.setSelected(true);
                videoView.setSpeed(1.25f);
                break;
            case 4:
                fasterSpeedView.setSelected(true);
                videoView.setSpeed(1.5f);
                break;
            case 5:
                fastestSpeedView.setSelected(true);
                videoView.setSpeed(2.0f);
                break;
            default:
                normalSpeedView.setSelected(true);
                videoView.setSpeed(1.0f);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The outer view acts as a dismiss area; the inner container has its own listener that
        // does nothing, so taps inside it do not reach the outer view and close the panel.
        if (v.getId() == R.id.control_more_view) {
            setVisibility(GONE);
        } else if (v.getId()== R.id.ll_video_control_more_view) {
            return;
        }else if(v.getId() == R.id.tv_speed_1){
            selectSpeed(1);
            setVisibility(GONE);
            // The tapped label's text is sent as the event's extra value, so the logged speed
            // matches what the user saw.
            EventTracker.trackEventWithExtra("video_play_speed","video_play_speed",((TextView)v).getText().toString());
        }else if(v.getId() == R.id.tv_speed_2){
            selectSpeed(2);
            setVisibility(GONE);
            EventTracker.trackEventWithExtra("video_play_speed","video_play_speed",((TextView)v).getText().toString());
        }else if(v.getId() == R.id.tv_speed_3){
            selectSpeed(3);
            setVisibility(GONE);
            EventTracker.trackEventWithExtra("video_play_speed","video_play_speed",((TextView)v).getText().toString());
        }else if(v.getId() == R.id.tv_speed_4){
            selectSpeed(4);
            setVisibility(GONE);
            EventTracker.trackEventWithExtra("video_play_speed","video_play_speed",((TextView)v).getText().toString());
        }else if(v.getId() == R.id.tv_speed_5){
            selectSpeed(5);
            setVisibility(GONE);
            EventTracker.trackEventWithExtra("video_play_speed","video_play_speed",((TextView)v).getText().toString());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig != null) {
            // The orientation comes from the view's current resources rather than newConfig.
            // Portrait sets the container to two thirds of screen width, e.g. 1080 gives 720;
            // landscape uses one third, e.g. 2340 gives 780.
            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                moreContainer.getLayoutParams().width = (int) (DensityUtil.getScreenWidth() * 2.0f / 3.0f);
            }else {
                moreContainer.getLayoutParams().width = (int) (DensityUtil.getScreenWidth() * 1.0f / 3.0f);
            }
        }

    }

}
