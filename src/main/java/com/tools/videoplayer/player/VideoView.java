/*
 * Wraps a MediaPlayer and a SurfaceView in one view and drives playback through the STATE_
 * constants, passing every state and screen-mode change on to the attached controller. The usual
 * path is setUrl, then start: open builds a new player, registers this view for all of its
 * callbacks and prepares it asynchronously. onPrepared then calls start again, which now takes the
 * resume branch. Surface callbacks attach and detach the display independently of the player, and
 * video size reports trigger a layout that fits the surface to the frame.
 */
package com.tools.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import controller.VideoController;

import java.io.IOException;

/**
 * Plays one file or URI with {@link MediaPlayer} on a surface, keeps the play state and the screen
 * mode and reports both to its {@link VideoController}.
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The play states are ordered so that PREPARED (2) through BUFFERED (7) form the range
     * inPlaybackState checks.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    /** start() with nothing to play. */
    public static final int STATE_START_ABORT = 8;
    public static final int SCREEN_MODE_NORMAL = 10;
    public static final int SCREEN_MODE_FULL = 11;

    public final SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public VideoController controller;
    public Uri uri;
    public int playState = STATE_IDLE;
    public int screenMode = SCREEN_MODE_NORMAL;
    public int bufferedPercentage;
    public float speed = 1.0f;
    public int videoWidth;
    public int videoHeight;

    public VideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        // The surface arrives asynchronously, so its lifecycle callbacks are what hand the holder
        // to the player.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the controller over the video. */
    public void setVideoController(VideoController controller) {
        this.controller = controller;
        // Gives the controller the back-reference it uses for duration, position and play/pause.
        controller.player = this;
        // Added after the surface, so the controller draws above the video.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(Uri uri) {
        this.uri = uri;
    }

    /** Opens the URI (and plays it once prepared), or resumes a prepared, paused or completed video. */
    public void start() {
        // Idle, error and abort all need a fresh player; PREPARING is skipped because onPrepared
        // will call start itself.
        if (playState == STATE_IDLE || playState == STATE_ERROR || playState == STATE_START_ABORT) {
            open();
        } else if (playState != STATE_PREPARING) {
            mediaPlayer.start();
            // Applied after start so that a speed chosen while stopped takes effect now.
            applySpeed();
            setPlayState(STATE_PLAYING);
        }
    }

    private void open() {
        if (uri == null) {
            setPlayState(STATE_START_ABORT);
            return;
        }
        // After an error the old player still exists; releasing it keeps its callbacks from
        // reaching this view.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // The holder may still be null here; surfaceCreated sets the display once the surface
        // exists.
        mediaPlayer.setDisplay(surfaceHolder);
        // Clears the value left over from an earlier source.
        bufferedPercentage = 0;
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Back to IDLE, so the next start opens the Uri again.
            setPlayState(STATE_IDLE);
        }
    }

    /** Prepared, playing, paused, completed or buffering: the states in which the player answers. */
    private boolean inPlaybackState() {
        // For example, PREPARING (1) and START_ABORT (8) fall outside the range, so the getters
        // return 0 there.
        return mediaPlayer != null && playState >= STATE_PREPARED && playState <= STATE_BUFFERED;
    }

    public boolean isPlaying() {
        // COMPLETED passes the state check, but MediaPlayer.isPlaying reports false, so this
        // returns false.
        return inPlaybackState() && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return inPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return inPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void seekTo(int position) {
        if (inPlaybackState()) {
            mediaPlayer.seekTo(position);
        }
    }

    /** Playback speed; applied now while playing, otherwise at the next start. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    // A speed set on a prepared but stopped MediaPlayer would start it, so this runs only once started.
    private void applySpeed() {
        // PlaybackParams needs API 23; on older systems the speed is stored but never applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
        if (controller != null) {
            controller.setScreenMode(screenMode);
        }
    }

    private void setPlayState(int playState) {
        this.playState = playState;
        // Runs after the new state is stored, so the screen stays on only while the player is
        // actually playing.
        setKeepScreenOn(isPlaying());
        if (controller != null) {
            controller.setPlayState(playState);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        // The state is now PREPARED, so start resumes instead of reopening and moves to PLAYING.
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Relayout so onLayout refits the surface to the new size.
        requestLayout();
    }

    /** Fits the surface to the video's aspect ratio, centred. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Until the size is known, the surface keeps the full-size layout from super.
        if (videoWidth > 0 && videoHeight > 0) {
            int w = width;
            // For example, a 1080x1920 view with 1920x1080 video gives h = 607, so the surface is
            // 0,656 to 1080,1263. A 1920x1080 view with 1080x1920 video gives h = 3413, which
            // exceeds the view, so h becomes 1080 and w becomes 607.
            int h = width * videoHeight / videoWidth;
            if (h > height) {
                h = height;
                w = height * videoWidth / videoHeight;
            }
            surfaceView.layout((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that players created later by open can attach to it.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Dropped so that open does not hand a destroyed surface to a new player.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
