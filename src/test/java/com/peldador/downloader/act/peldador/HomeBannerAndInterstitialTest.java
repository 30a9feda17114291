/*
 * Checks two ad rules on Home's download tab: its banner appears only after the home_ad_switch
 * remote value is stored, and then no more than twice within three minutes of the last show, and a
 * loaded interstitial is used up by a link check only once ad_interstitial_switch is on. The
 * banner cap is driven by a JSON record under ad_home_show_time_ext in SPUtils. bannersShown
 * rebuilds Home for every probe, so each call is one fresh show decision. ago rewinds that
 * record's timestamp, standing in for waiting. The interstitial test works on AdHelper's static
 * fields directly, so it resets them before loading.
 */
package com.peldador.downloader.act.peldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.peldador.downloader.AppRunner;
import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.bean.DownloadItem;
import com.tools.utils.SPUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ads.AdHelper;
import app.download.helper.CheckVideoTask;
import config.RemoteValues;

/** The download tab's banner cap and the interstitial after a link check. */
@RunWith(AppRunner.class)
public class HomeBannerAndInterstitialTest {
    /**
     * Shared by bannersShown and tearDown; tearDown assumes every test has built at least one
     * Home.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Advances the main looper's clock by d and runs whatever falls due; Duration.ZERO runs only
     * tasks already due.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Opens Home and answers how many banners its download tab shows. */
    private int bannersShown() {
        // Destroys the previous Home first so only one screen is alive and each probe is its own
        // banner decision.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        DownloadFragment tab = controller.get().downloadFragment;
        // Lets work posted during setup run, so a banner the tab decides to show is attached
        // before the container is read.
        idle(Duration.ZERO);
        if (tab.fl_ad_container.getChildCount() == 0) {
            return 0;
        }
        AdView banner = (AdView) tab.fl_ad_container.getChildAt(0);
        // A counted banner must hold exactly one child view, so an empty AdView fails here instead
        // of passing as a show.
        assertEquals(1, banner.getChildCount());
        return 1;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // One extra second lets delayed work posted during destroy finish before the next test
        // starts.
        idle(Duration.ofSeconds(1));
    }

    /** Moves the last banner show back in time. */
    private static void ago(long millis) {
        // Needs an earlier show to have written the record; only timeStamp is changed and the
        // record's other fields are written back as they were.
        JSONObject record = JSON.parseObject(SPUtils.getString("ad_home_show_time_ext"));
        record.put("timeStamp", record.getLongValue("timeStamp") - millis);
        SPUtils.put("ad_home_show_time_ext", record.toJSONString());
    }

    @Test
    public void bannerShowsAtMostTwiceWithinThreeMinutesOfTheLastShow() {
        // No switch is stored yet, so no banner.
        assertEquals(0, bannersShown());
        RemoteValues.store("{\"home_ad_switch\":\"true\"}");
        assertEquals(1, bannersShown());
        // 150000 ms is 2.5 minutes, so this second show falls inside three minutes of the first
        // and is still allowed.
        ago(150000);
        assertEquals(1, bannersShown());
        // five minutes after the first show, but 2.5 after the last
        ago(150000);
        assertEquals(0, bannersShown());
        // Another 60000 ms puts the last show 210000 ms (3.5 minutes) back, past the 180000 ms
        // window, so a banner shows again.
        ago(60000);
        assertEquals(1, bannersShown());
    }

    @Test
    public void loadedInterstitialShowsAfterACheckWhenSwitchedOn() {
        // Clears static state an earlier test may have left, so the load below really starts.
        AdHelper.interstitialAd = null;
        AdHelper.isLoading = false;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        DownloadFragment tab = controller.get().downloadFragment;
        AdHelper.loadInterstitial();
        idle(Duration.ZERO);
        InterstitialAd loaded = AdHelper.interstitialAd;
        assertNotNull(loaded);

        new CheckVideoTask(tab, new DownloadItem()).run();
        // With the switch off, the check leaves the very same ad object in place.
        assertSame(loaded, AdHelper.interstitialAd);

        RemoteValues.store("{\"ad_interstitial_switch\":\"true\"}");
        new CheckVideoTask(tab, new DownloadItem()).run();
        // shown and used up; the next one loads
        assertNull(AdHelper.interstitialAd);
        // Running posted work lets the reload that follows the show finish, giving a new ad
        // object.
        idle(Duration.ZERO);
        assertNotNull(AdHelper.interstitialAd);
        assertNotSame(loaded, AdHelper.interstitialAd);
    }
}
