/*
 * Bottom playback bar for a video controller that shows a play button, a seek bar with current and
 * total time, a fullscreen toggle and a thin progress strip used while the controls are hidden.
 * The bound VideoController pushes player state, screen mode, lock changes and periodic progress
 * into it, and the bar reacts by toggling visibility and padding. User drags on the seek bar pause
 * the controller's progress updates and fade-out, preview the target time, then seek the player
 * and restart both. bindController must run before any callback, since most methods dereference
 * the controller.
 */
package com.tools.videoplayer.videocontroller.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tools.videoplayer.R;
import com.tools.videoplayer.player.VideoView;

import controller.ControlComponent;
import controller.VideoController;

import tracking.EventTracker;

import util.UiUtils;

/**
 * 底部播放控制条
 */
public class VodControlView extends FrameLayout implements ControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set by bindController; null until then, and every state, click and seek callback reads it.
     */
    public VideoController controller;

    public final ImageView fullscreenButton;
    public final LinearLayout bottomContainer;
    public final SeekBar seekBar;
    public final TextView totalTimeView;
    public final TextView currTimeView;
    public final ImageView playButton;
    public final ProgressBar bottomProgress;

    /**
     * 是否处于滑动进度条过程中{@link #seekBar}
     */
    public boolean tracking;

    /**
     * 底部进度条是否可用
     */
    public boolean bottomBarEnabled = true;

    public VodControlView(@NonNull Context context) {
        this(context, null);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden; only the STATE_PLAYING branch makes the bar visible again.
        this.setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullscreenButton = findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.total_time);
        currTimeView = findViewById(R.id.curr_time);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        bottomProgress = findViewById(R.id.bottom_progress);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 低版本系统下进度条高度改为自适应
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Layout inflated by the constructor; it must contain every id looked up there, or
     * findViewById returns null and the listener setup throws.
     */
    public int getLayoutId() {
        return R.layout.video_layout_vod_control_view;
    }

    @Override
    public void bindController(@NonNull VideoController controller) {
        this.controller = controller;
    }

    /**
     * Errors, preparation and aborted starts hide the whole bar; idle and completion also reset
     * both progress views to zero so a new video starts clean. Playing picks the full bar or the
     * thin strip depending on whether the controls are showing, and schedules a fade-out.
     * Buffering reflects the controller's actual play state on the button.
     */
    @Override
    public void onPlayerStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                this.setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_COMPLETED:
                this.setVisibility(GONE);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                playButton.setSelected(true);
                if (bottomBarEnabled) {
                    if (controller.isShowing()) {
                        bottomProgress.setVisibility(GONE);
                        bottomContainer.setVisibility(VISIBLE);
                    } else {
                        bottomContainer.setVisibility(GONE);
                        bottomProgress.setVisibility(VISIBLE);
                    }
                } else {
                    bottomContainer.setVisibility(GONE);
                }
                this.setVisibility(VISIBLE);
                // The controls fade out after playback starts, which later drives
                // animateBottomBar(false) to swap in the thin strip.
                controller.controlWrapper.startFadeOut();
                break;
            case VideoView.STATE_PAUSED:
                playButton.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                playButton.setSelected(controller.isPlaying());
                break;
        }
    }

    @Override
    public void onScreenModeChanged(int screenMode) {
        switch (screenMode) {
            case VideoView.SCREEN_MODE_NORMAL:
                fullscreenButton.setSelected(false);
                break;
            case VideoView.SCREEN_MODE_FULL:
                fullscreenButton.setSelected(true);
                break;
        }

        // Padding is applied only when an activity is found and the controller reports a display
        // cutout, so devices without a cutout keep the layout's own padding.
        Activity activity = UiUtils.scanForActivity(getContext());
        if (activity == null || !controller.hasCutout()) {
            return;
        }
        int orientation = activity.getRequestedOrientation();
        int cutoutHeight = controller.getCutoutHeight();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            bottomContainer.setPadding(0, 0, 0, 0);
            bottomProgress.setPadding(0, 0, 0, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            bottomContainer.setPadding(cutoutHeight, 0, 0, 0);
            bottomProgress.setPadding(cutoutHeight, 0, 0, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            bottomContainer.setPadding(cutoutHeight, 0, cutoutHeight, 0);
            bottomProgress.setPadding(cutoutHeight, 0, cutoutHeight, 0);
        }
    }

    @Override
    public void onLockChanged(boolean isLocked) {
        // Locking hides the full bar with no animation; the thin strip then takes its place if
        // bottomBarEnabled.
        animateBottomBar(!isLocked, null);
    }

    /**
     * 展示或者隐藏底部进度条
     *
     * @param isVisible 是否展示
     * @param anim      动画对象
     */
    @Override
    public void animateBottomBar(boolean isVisible, Animation anim) {
        if (isVisible) {
            // 如果执行了hide动画会将整个bottomContainer的visibility置为gone，
            // 所以在显示的时候要改回visible，否则看不到底部进度条
            bottomContainer.setVisibility(VISIBLE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            if (bottomBarEnabled) {
                bottomProgress.setVisibility(GONE);
            }
        } else {
            bottomContainer.setVisibility(GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            // The thin strip fades in over 300 ms when the full bar hides, so one progress
            // indicator stays visible.
            if (bottomBarEnabled) {
                bottomProgress.setVisibility(VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                bottomProgress.startAnimation(animation);
            }
        }
    }

    /**
     * Called repeatedly with duration and position in the same unit; positions are mapped onto the
     * bar's max, for example max 1000, position 30000 of 120000 gives 250.
     */
    @Override
    public void updateProgress(int duration, int position) {
        if (tracking) {
            return;
        }
        if (seekBar != null) {
            // A non-positive duration disables dragging and leaves progress unchanged, which also
            // avoids dividing by zero below.
            if (duration > 0) {
                seekBar.setEnabled(true);
                int pos = (int) (1.0 * position / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgress.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = controller.player.getBufferedPercentage();
            // Below 95 the percentage is multiplied by ten, so 40 percent becomes secondary
            // progress 400.
            if (percent >= 95) { // 缓冲达到95%及以上时视为已全部缓冲
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }
        if (totalTimeView != null) totalTimeView.setText(UiUtils.formatTime(duration));
        if (currTimeView != null) currTimeView.setText(UiUtils.formatTime(position));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            Activity activity = UiUtils.scanForActivity(getContext());
            controller.toggleFullScreen(activity);
            EventTracker.trackEvent("video_switch_direction");
            // The orientation is read after toggling, so the logged event names the direction just
            // switched to.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                EventTracker.trackEvent("video_direction_portrait");
            } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                EventTracker.trackEvent("video_direction_landscape");
            }
        } else if (id == R.id.iv_play) {
            controller.togglePlay();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Only user drags update the time label here; the player is not seeked until the touch
        // ends. The long product avoids int overflow: 7,200,000 times 1000 exceeds the int range.
        long duration = controller.getDuration();
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (currTimeView != null) currTimeView.setText(UiUtils.formatTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        // Progress updates and the auto fade-out are paused for the whole drag;
        // onStopTrackingTouch restarts them in the reverse order of need.
        controller.controlWrapper.stopProgressUpdate();
        controller.controlWrapper.cancelFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = controller.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        // The seek happens before tracking is cleared so the next progress update reflects the new
        // position.
        controller.player.seekTo((int) newPosition);
        tracking = false;
        controller.controlWrapper.startFadeOut();
        controller.controlWrapper.startProgressUpdate();
    }

}
