/*
 * Measures how long the splash waits before starting Home for several splash_time values stored in
 * remote config. The time is read from the main looper's clock, which the polling loop advances in
 * 100 ms steps, so each reading can overshoot by up to 100 ms and is checked with 250 ms of slack.
 */
package com.peldador.downloader.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import config.RemoteValues;

@RunWith(AppRunner.class)
public class SplashTimeTest {

    /** Milliseconds from the splash's start until it opens Home (the main looper runs the fade). */
    private static long fadeMillis() {
        // Under Robolectric uptimeMillis follows the main looper's clock, so the difference counts
        // only the time the loop idled.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next;
        // Polls in 100 ms steps until the splash has started some activity.
        while ((next = shadowOf(controller.get()).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long millis = SystemClock.uptimeMillis() - start;
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
        // One more second lets teardown callbacks finish before the next measurement starts a new
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return millis;
    }

    /** splash_time 1-9 gives the fade in seconds; 0, 10 or no number keeps 3 s. */
    @Test
    public void splashTimeSetsTheFade() {
        // Five gives 5000 ms. Ten, zero and a non-number all fall back to 3000 ms.
        RemoteValues.store("{\"splash_time\":\"5\"}");
        assertEquals(5000, fadeMillis(), 250);
        RemoteValues.store("{\"splash_time\":\"10\"}");
        assertEquals(3000, fadeMillis(), 250);
        RemoteValues.store("{\"splash_time\":\"0\"}");
        assertEquals(3000, fadeMillis(), 250);
        RemoteValues.store("{\"splash_time\":\"soon\"}");
        assertEquals(3000, fadeMillis(), 250);
    }
}
