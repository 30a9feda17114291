/*
 * Video player screen that starts loading an interstitial when created and calls
 * AdHelper.showInterstitial just before it finishes.
 */
package com.peldador.downloader.act;

import android.os.Bundle;

import com.tools.videoplayer.activity.VideoPlayerActivity;

import ads.AdHelper;

public class SVideoPlayerActivity extends VideoPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.loadInterstitial();
    }

    @Override
    public void finish() {
        AdHelper.showInterstitial(this);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
