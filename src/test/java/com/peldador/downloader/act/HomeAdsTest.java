/*
 * Tests the home screen's ads by setting static state in AdHelper, AdRequestFactory, RemoteValues
 * and SPUtils directly, then building a fresh HomeActivity. open() destroys any earlier activity
 * first, so only one Home is alive at a time. tearDown destroys the last one and idles a second so
 * that delayed work runs out. The promotion-dialog tests store a config per version and rely on
 * the SPUtils flag adx_has_show_<version> to decide whether the dialog shows again.
 */
package com.peldador.downloader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.peldador.downloader.AppApplication;
import com.peldador.downloader.AppRunner;
import com.peldador.downloader.adx.AdxDialog;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.tools.utils.SPUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import adrequest.AdRequestFactory;
import ads.AdHelper;
import config.RemoteValues;

/** Home's ads: the interstitial through the loading dialog, consent, the ADX promotion dialog. */
@RunWith(AppRunner.class)
public class HomeAdsTest {
    /**
     * tearDown dereferences this field, so every test has to call open at least once.
     */
    private ActivityController<HomeActivity> controller;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private HomeActivity open() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle(1000);
    }

    @Test
    public void loadedInterstitialShowsWhenTheLoadingDialogCloses() {
        // The switch turns on the interstitial that Home shows when it opens.
        RemoteValues.store("{\"open_app_interstitial_switch\":\"true\"}");
        AdHelper.interstitialAd = null;
        // Clearing both fields makes loadInterstitial start a new load. idle(0) then runs only
        // what is already due without moving the clock, and afterwards interstitialAd holds the
        // loaded ad.
        AdHelper.isLoading = false;
        AdHelper.loadInterstitial();
        idle(0);
        InterstitialAd loaded = AdHelper.interstitialAd;
        HomeActivity home = open();
        // The loading dialog is present right after setup and gone a second later. By then the
        // loaded ad has been shown and the field no longer holds it.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("AdLoadingDialog"));
        idle(1000);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("AdLoadingDialog"));
        assertNotSame(loaded, AdHelper.interstitialAd);
    }

    @Test
    public void homeAsksForConsentAndThenStartsAds() {
        // Clearing the flag first proves that opening Home is what initializes ad requests once
        // consent allows them.
        AdRequestFactory.initialized = false;
        open();
        assertTrue(AppApplication.consentInformation.canRequestAds());
        assertTrue(AdRequestFactory.initialized);
    }

    private static AdxDialog adxDialog(HomeActivity home) {
        // Waits 2 s before looking, so the dialog must appear within 2 s of opening Home. The
        // method returns null when no dialog was added.
        idle(2000);
        return (AdxDialog) home.getSupportFragmentManager().findFragmentByTag("AdxDialog");
    }

    private static void storeAdx(String version, boolean force) {
        // The version ends up in the shown-flag key, for example adx_has_show_7. With force true
        // the flag is ignored. The list holds one app, so the adapter has one row.
        RemoteValues.store("{\"adx_dialog_content\":{\"switch\":true,\"version\":\"" + version + "\",\"force\":" + force
                + ",\"array\":[{\"title\":\"Other\",\"dec\":\"More\",\"icon\":\"iVBORw0KGgo=\",\"packageName\":\"com.example.other\"}]}}");
    }

    @Test
    public void adxDialogShowsOncePerVersionUnlessForced() {
        storeAdx("7", false);
        HomeActivity home = open();
        AdxDialog dialog = adxDialog(home);
        assertEquals(1, dialog.adx_list.getAdapter().getCount());
        dialog.contentView.findViewById(R.id.iv_ad_close).performClick();
        idle(0);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("AdxDialog"));
        assertTrue(SPUtils.getBoolean("adx_has_show_7"));

        // A second open with the same version shows nothing. The same version with force shows the
        // dialog again, and a new version 8 shows it because adx_has_show_8 is unset.
        assertNull(adxDialog(open()));
        storeAdx("7", true);
        assertNotNull(adxDialog(open()));
        storeAdx("8", false);
        assertNotNull(adxDialog(open()));
    }

    @Test
    public void adxButtonOpensTheStorePageAndCloses() {
        storeAdx("9", false);
        HomeActivity home = open();
        AdxDialog dialog = adxDialog(home);
        // getView builds row 0 directly, and its call-to-action button is tapped.
        dialog.adx_list.getAdapter().getView(0, null, dialog.adx_list)
                .findViewById(R.id.native_ad_call_to_action).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // The store intent targets the store app's package, and its referrer is the
        // percent-encoded "utm_source=" followed by this app's package.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other&referrer=utm_source%3D"
                + home.getPackageName(), store.getDataString());
        idle(0);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("AdxDialog"));
        assertTrue(SPUtils.getBoolean("adx_has_show_9"));
    }
}
