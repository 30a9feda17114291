/*
 * Drives SVideoPlayerActivity over ShadowMediaPlayer. video() registers a duration and a 100 ms
 * preparation delay for a file URI, so the shadow player can play a file that does not exist. The
 * tests read player internals directly. They expect playState 1 right after opening, 3 while
 * playing, 4 when paused, 8 with no URI and -1 after a load error, and screenMode 10 outside full
 * screen. Each activity is destroyed in tearDown, or in the test before a second one is opened.
 */
package com.peldador.downloader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.hot.downloader.DownloadBean;
import com.peldador.downloader.AppRunner;
import com.tools.videoplayer.player.VideoView;
import com.tools.videoplayer.videocontroller.component.VodControlView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ads.AdHelper;
import downloadkit.FileOpenUtil;

@RunWith(AppRunner.class)
public class SVideoPlayerActivityTest {

    private ActivityController<SVideoPlayerActivity> controller;

    /**
     * Builds an explicit intent for the player, with the URI as its data, which may be null.
     */
    private SVideoPlayerActivity open(Uri uri) {
        return open(new Intent(RuntimeEnvironment.getApplication(), SVideoPlayerActivity.class).setData(uri));
    }

    private SVideoPlayerActivity open(Intent intent) {
        controller = Robolectric.buildActivity(SVideoPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private static Uri video(String name, int durationMs) {
        Uri uri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), name));
        // MediaInfo takes the duration and the preparation delay, so prepare completes 100 ms
        // after it is called.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        return uri;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs whatever is due after teardown without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishedVideoPlaysPausesSeeksGoesFullScreenAndClosesWithTheInterstitial() {
        // My files opens a finished video
        DownloadBean bean = new DownloadBean();
        bean.localUri = video("song.mp4", 3725000).toString();
        bean.mimeType = "video/mp4";
        // openFile records its start on the application, so the intent is read from the
        // application's shadow and replayed into the activity.
        FileOpenUtil.openFile(RuntimeEnvironment.getApplication(), bean);
        SVideoPlayerActivity activity = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The VideoView is found by the numeric id 1000; the first controller component is the
        // VodControlView bar.
        VideoView videoView = activity.findViewById(1000);
        VodControlView bar = (VodControlView) activity.controller.components.get(0);
        assertEquals(1, videoView.playState);
        assertEquals(View.GONE, bar.getVisibility());

        // progress is updated once a second from the start of playback
        idle(30600);
        assertEquals(3, videoView.playState);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.playButton.isSelected());
        assertEquals("1:02:05", bar.totalTimeView.getText().toString());
        assertEquals("00:30", bar.currTimeView.getText().toString());
        // the controls have faded out, the thin progress bar stays; a tap brings them back
        assertEquals(View.GONE, bar.bottomContainer.getVisibility());
        assertEquals(View.VISIBLE, bar.bottomProgress.getVisibility());
        activity.controller.performClick();
        assertEquals(View.VISIBLE, bar.bottomContainer.getVisibility());

        bar.playButton.performClick();
        assertEquals(4, videoView.playState);
        assertFalse(bar.playButton.isSelected());

        // Start and stop tracking bracket the change the way a drag would. The assertion expects
        // progress 500 to be half the duration: 3725000 / 2 = 1862500 ms, which is 31 min 2.5 s
        // and is shown as 31:02.
        bar.onStartTrackingTouch(bar.seekBar);
        bar.seekBar.setProgress(500);
        bar.onStopTrackingTouch(bar.seekBar);
        idle(10);
        assertEquals(1862500, videoView.getCurrentPosition());
        assertEquals("31:02", bar.currTimeView.getText().toString());
        bar.playButton.performClick();
        assertEquals(3, videoView.playState);

        // Full screen requests landscape, selects the button and sets FLAG_FULLSCREEN. Back then
        // leaves full screen, back in portrait, instead of finishing.
        bar.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(bar.fullscreenButton.isSelected());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(bar.fullscreenButton.isSelected());
        assertEquals(10, videoView.screenMode);
        assertFalse(activity.isFinishing());

        // The player has loaded an interstitial by now. Finishing clears it, and after a short
        // idle a different one is in place.
        InterstitialAd loaded = AdHelper.interstitialAd;
        assertNotNull(loaded);
        // the shadow's back press marks the activity finishing without calling finish(): close directly
        activity.finish();
        assertTrue(activity.isFinishing());
        assertNull(AdHelper.interstitialAd);
        idle(10);
        assertNotSame(loaded, AdHelper.interstitialAd);
    }

    @Test
    public void morePanelSetsSpeedVolumeAndBrightness() {
        SVideoPlayerActivity activity = open(video("clip.mp4", 60000));
        idle(200);
        VideoView videoView = activity.findViewById(1000);
        // the controller's second child is the "more" button
        activity.controller.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.moreView.getVisibility());

        // Each speed button sets the speed, marks itself selected, clears the others and closes
        // the panel.
        activity.moreView.fasterSpeedView.performClick();
        assertEquals(1.5f, videoView.speed, 0f);
        assertTrue(activity.moreView.fasterSpeedView.isSelected());
        assertFalse(activity.moreView.normalSpeedView.isSelected());
        assertEquals(View.GONE, activity.moreView.getVisibility());
        activity.moreView.slowSpeedView.performClick();
        assertEquals(0.75f, videoView.speed, 0f);
        assertFalse(activity.moreView.fasterSpeedView.isSelected());

        android.media.AudioManager audio = activity.moreView.audioManager;
        int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        // Half the bar gives the rounded half of the stream maximum. With a maximum of 15,
        // round(7.5) = 8.
        activity.moreView.volumeBar.setProgress(activity.moreView.volumeBar.getMax() / 2);
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        activity.moreView.volumeBar.setProgress(0);
        assertEquals(0, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));

        // A quarter of the brightness bar sets the window's screenBrightness to about 0.25.
        activity.moreView.brightnessBar.setProgress(activity.moreView.brightnessBar.getMax() / 4);
        assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void nothingToPlayAbortsAndABrokenFileIsAnErrorWithTheBarHidden() {
        // With no URI the player ends in state 8 at once, without preparing. That activity is
        // destroyed before the next one opens.
        SVideoPlayerActivity activity = open((Uri) null);
        assertEquals(8, ((VideoView) activity.findViewById(1000)).playState);
        controller.pause().stop().destroy();

        Uri broken = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp4"));
        // addException makes setDataSource on this URI throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), broken),
                new IOException("unreadable"));
        activity = open(broken);
        VideoView videoView = activity.findViewById(1000);
        // 200 ms is past the preparation delay. The error state hides the bar and leaves the
        // duration at 0.
        idle(200);
        assertEquals(-1, videoView.playState);
        assertEquals(View.GONE, activity.controller.components.get(0).getView().getVisibility());
        assertEquals(0, videoView.getDuration());
    }
}
