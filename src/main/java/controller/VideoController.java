package controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.tools.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the video that holds the control components: a tap shows or hides them, once shown
 * they fade out after a while, and while the video plays their progress is updated every second.
 */
public class VideoController extends FrameLayout implements View.OnClickListener {

    public static final int FADE_OUT_DELAY = 4000;

    /** The player this controller is set on ({@link VideoView#setVideoController}). */
    public VideoView player;
    public final ControlWrapper controlWrapper = new ControlWrapper();
    public final List<ControlComponent> components = new ArrayList<>();
    public boolean showing = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fadeOut = () -> setShowing(false);
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            int duration = (int) player.getDuration();
            int position = player.getCurrentPosition();
            for (ControlComponent component : components) {
                component.updateProgress(duration, position);
            }
            if (player.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoController(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /** Adds the component's view as a bar along the bottom and binds it. */
    public void addControlComponent(ControlComponent component) {
        components.add(component);
        component.bindController(this);
        addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void onClick(View v) {
        setShowing(!showing);
    }

    /**
     * Shows or hides the controls: the components animate their bars, the other child views follow
     * the same visibility. Shown controls fade out again after {@link #FADE_OUT_DELAY} ms.
     */
    public void setShowing(boolean show) {
        showing = show;
        AlphaAnimation anim = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        anim.setDuration(300);
        for (ControlComponent component : components) {
            component.animateBottomBar(show, anim);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ControlComponent)) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
        if (show) {
            controlWrapper.startFadeOut();
        } else {
            controlWrapper.cancelFadeOut();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    /** Full screen turns the activity to landscape without the status bar; normal back to portrait. */
    public void toggleFullScreen(Activity activity) {
        boolean full = player.screenMode != VideoView.SCREEN_MODE_FULL;
        activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        player.setScreenMode(full ? VideoView.SCREEN_MODE_FULL : VideoView.SCREEN_MODE_NORMAL);
    }

    public boolean hasCutout() {
        return getCutoutHeight() > 0;
    }

    /** The depth of the display cutout (notch), 0 without one. */
    public int getCutoutHeight() {
        WindowInsets insets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getRootWindowInsets() : null;
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(cutout.getSafeInsetTop(), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /** Called by the player on each play state change; progress updates run while it plays. */
    public void setPlayState(int playState) {
        for (ControlComponent component : components) {
            component.onPlayerStateChanged(playState);
        }
        if (player.isPlaying()) {
            controlWrapper.startProgressUpdate();
        } else {
            controlWrapper.stopProgressUpdate();
        }
    }

    /** Called by the player when the screen mode changes. */
    public void setScreenMode(int screenMode) {
        for (ControlComponent component : components) {
            component.onScreenModeChanged(screenMode);
        }
    }

    /** The timers the components start and stop: the fade-out of the controls and the progress updates. */
    public class ControlWrapper {

        public void startFadeOut() {
            handler.removeCallbacks(fadeOut);
            handler.postDelayed(fadeOut, FADE_OUT_DELAY);
        }

        public void cancelFadeOut() {
            handler.removeCallbacks(fadeOut);
        }

        public void startProgressUpdate() {
            handler.removeCallbacks(progressUpdate);
            handler.post(progressUpdate);
        }

        public void stopProgressUpdate() {
            handler.removeCallbacks(progressUpdate);
        }
    }
}
