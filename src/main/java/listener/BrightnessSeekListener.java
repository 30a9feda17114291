/*
 * Ties the more panel's brightness bar to the host activity's window brightness. The constructor
 * places the bar from the window value, or from the system setting when the window has none. Each
 * progress change writes progress divided by max back to the window. The system setting itself is
 * never changed.
 */
package listener;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.tools.videoplayer.widget.VideoMoreView;

import util.UiUtils;

/**
 * The more panel's brightness bar: sets the player window's brightness in proportion to the bar.
 */
public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoMoreView moreView;

    /** Puts the bar at the window's brightness, or the system's while the window follows it. */
    public BrightnessSeekListener(VideoMoreView moreView) {
        this.moreView = moreView;
        Activity activity = UiUtils.scanForActivity(moreView.getContext());
        // A negative screenBrightness, the window default, means the window follows the system;
        // having no activity takes the same fallback.
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            // The system value runs from 0 to 255, so 128 gives about 0.50, which sets progress 50
            // on a max of 100.
            brightness = Settings.System.getInt(moreView.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
        moreView.brightnessBar.setProgress((int) (brightness * moreView.brightnessBar.getMax()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Activity activity = UiUtils.scanForActivity(moreView.getContext());
        // The view may not sit inside an activity; the change is then dropped.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Progress 30 of max 100 gives 0.3; progress 0 gives 0.0, the dimmest level, not the
        // follow-system default.
        params.screenBrightness = (float) progress / seekBar.getMax();
        window.setAttributes(params);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
