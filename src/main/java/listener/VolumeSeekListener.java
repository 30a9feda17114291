package listener;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.tools.videoplayer.widget.VideoMoreView;

/**
 * The more panel's volume bar: sets the music stream volume in proportion to the bar.
 */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoMoreView moreView;

    /** Gives the panel its AudioManager and puts the bar at the current volume. */
    public VolumeSeekListener(VideoMoreView moreView) {
        this.moreView = moreView;
        moreView.audioManager = (AudioManager) moreView.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = moreView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = moreView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        moreView.volumeBar.setProgress(max > 0 ? volume * moreView.volumeBar.getMax() / max : 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int max = moreView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        moreView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((float) progress * max / seekBar.getMax()), 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
