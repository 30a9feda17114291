/*
 * Loads and shows a full-screen app open ad when the app process comes to the foreground. The
 * constructor registers for per-activity callbacks, used only to track currentActivity, and for
 * process lifecycle events. ON_START reaches onStart, which either loads an ad through loadAd or
 * shows a cached one over the current activity. A loaded ad is kept with its load time and is
 * treated as usable for four hours. If SplashActivity is current when a load starts, the time
 * until the ad arrives is sent to analytics in buckets.
 */
package com.peldador.downloader.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peldador.downloader.act.SplashActivity;
import com.peldador.downloader.analyze.AnalyticsUtil;

import adrequest.AdRequestFactory;

import java.util.Date;

import adcallback.AppOpenAdCallback;

import config.AppConfig;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";

    public AppOpenAd appOpenAd = null;
    public final Application application;
    public boolean isShowingAd = false;
    public boolean isLoadingAd = false;
    public long loadTime = 0L;
    public long splashStartTime = 0;
    /**
     * Set when a load starts while SplashActivity is current, and cleared on the first successful
     * load after that, so the timing event is logged once per such load.
     */
    public boolean waitingForSplash = false;
    public Activity currentActivity;
    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // With the remote config switch off, onStart keeps calling loadAd, it returns here, and no
        // ad is ever shown.
        if(!AppConfig.getInstance().getBoolean("ad_splash_switch")){
            return;
        }
        // Prevents overlapping loads and keeps a still-fresh ad from being replaced.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        if(currentActivity instanceof SplashActivity){
            waitingForSplash = true;
            splashStartTime = System.currentTimeMillis();
        }

        isLoadingAd = true;

        AdRequest request = AdRequestFactory.create();
        AppOpenAd.load(application, "ca-app-pub-0000000000000000/0000000000", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(appOpenAd);
                // Stores the ad, clears the loading flag and records loadTime for the freshness
                // check in isAdAvailable.
                appOpenAd = ad;
                isLoadingAd = false;
                loadTime = (new Date()).getTime();

                Log.d(LOG_TAG, "onAdLoaded.");
                if(AppOpenManager.this.waitingForSplash){
                    AppOpenManager.this.waitingForSplash = false;
                    if(splashStartTime > 0){
                        long timeSpent =  (System.currentTimeMillis() - splashStartTime);
                        // Integer division truncates, so 3999 ms gives 3 and "0s-3s", 4500 ms
                        // gives 4 and "4s", 7999 ms gives "7s", and 8000 ms or more gives "7s+".
                        long second = timeSpent / 1000;
                        String time = "";
                        if(second <= 3) {
                            time = "0s-3s";
                        } else {
                            if(second <= 4)  time = "4s";
                            else if(second <= 5)  time = "5s";
                            else if(second <= 6)  time = "6s";
                            else if(second <= 7)  time = "7s";
                            else if(second > 7)  time = "7s+";
                        }
                        AnalyticsUtil.logEvent("splash_ad_require_time",time);
                    }
                }
                Log.d(LOG_TAG, "time===" + (System.currentTimeMillis() - splashStartTime));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Only the loading flag is cleared on failure, so the next ON_START can try again;
                // waitingForSplash stays as it was.
                isLoadingAd = false;
                Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
            }
        });
    }

    /**
     * Check if ad exists and was loaded less than four hours ago.
     */
    public boolean isAdAvailable() {
        // 14400000 ms is 4 * 60 * 60 * 1000.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared for any destroyed activity, not only the one currently tracked.
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // At most one branch acts: skip while an ad is showing, load when nothing fresh is cached,
        // otherwise show unless SplashActivity is current.
        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
        } else if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
            loadAd();
        } else if(!SplashActivity.class.isInstance(this.currentActivity)){
            // not shown over the splash screen
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new AppOpenAdCallback(this);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            isShowingAd = true;
            appOpenAd.show(currentActivity);
        }
        Log.d(LOG_TAG,  "onStart");
        // The foreground event is logged on every start unless SplashActivity is current,
        // including when no activity is tracked.
        if(SplashActivity.class.isInstance(currentActivity)){
            // First open
        } else {
            AnalyticsUtil.logEvent("app_open_front");
        }
    }
}
