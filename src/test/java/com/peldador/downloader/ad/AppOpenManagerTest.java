/*
 * Checks when the app-open ad loads and shows as activities come to the foreground. Every activity
 * lifecycle is driven by hand: background destroys a screen and idles a second so that loading and
 * showing callbacks run. A splash cycle loads an ad but never shows it; a later non-splash screen
 * shows the held ad, and a different ad object is then held. manager.appOpenAd is compared by
 * identity to tell which case happened.
 */
package com.peldador.downloader.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.SplashActivity;
import com.peldador.downloader.act.settings.HowToUseActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import config.RemoteValues;

@RunWith(AppRunner.class)
public class AppOpenManagerTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The one-second idle lets posted work from the lifecycle calls, such as an ad load, finish
     * before the test reads the manager.
     */
    private static void background(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        idle(1000);
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForegroundButNotOverTheSplash() {
        // The switch is stored before the manager is built; without it no ad is expected to load.
        RemoteValues.store("{\"ad_splash_switch\":\"true\"}");
        AppOpenManager manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        // The first splash cycle makes the manager load and keep an ad.
        background(Robolectric.buildActivity(SplashActivity.class).setup());
        AppOpenAd loaded = manager.appOpenAd;
        assertNotNull(loaded);

        // back to the foreground on the splash: nothing shows
        background(Robolectric.buildActivity(SplashActivity.class).setup());
        // Same instance means the ad was neither shown nor replaced over the splash.
        assertSame(loaded, manager.appOpenAd);

        // back to the foreground on another screen: the ad shows, is used up and the next one loads
        ActivityController<HowToUseActivity> other = Robolectric.buildActivity(HowToUseActivity.class).setup();
        // isShowingAd is already false once setup returns, and the held ad is a new instance, so
        // the earlier one has been used.
        assertFalse(manager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        assertNotSame(loaded, manager.appOpenAd);
        background(other);
    }
}
