package controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * A part of the player's controls; the {@link VideoController} it is added to calls these.
 */
public interface ControlComponent {

    View getView();

    void bindController(VideoController controller);

    /** One of the play states kept by {@link com.tools.videoplayer.player.VideoView}. */
    void onPlayerStateChanged(int playState);

    /** 10 normal, 11 full screen. */
    void onScreenModeChanged(int screenMode);

    void onLockChanged(boolean isLocked);

    /** Shows or hides the component's bar, with the animation if one is given. */
    void animateBottomBar(boolean isVisible, Animation anim);

    /** Both values in milliseconds. */
    void updateProgress(int duration, int position);
}
