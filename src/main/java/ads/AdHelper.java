package ads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adrequest.AdRequestFactory;
import common.ActivityStateUtil;
import common.DebugLog;
import core.AppHolder;

/**
 * Interstitial ads: loads one, holds it until it is shown, shows it on an activity. A shown ad is
 * used up, so the next one is loaded when it closes.
 */
public class AdHelper {
    public static InterstitialAd interstitialAd = null;
    public static boolean isLoading = false;

    public static void loadInterstitial() {
        if (isLoading || interstitialAd != null) {
            return;
        }
        isLoading = true;
        InterstitialAd.load(AppHolder.getInstance().context, "ca-app-pub-0000000000000000/1111111111",
                AdRequestFactory.create(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        isLoading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoading = false;
                        DebugLog.e("interstitial failed to load: %s", loadAdError.getMessage());
                    }
                });
    }

    /** Shows the loaded interstitial; with none loaded it loads one for the next time. */
    public static void showInterstitial(Activity activity) {
        if (interstitialAd == null) {
            loadInterstitial();
            return;
        }
        if (!ActivityStateUtil.isAlive(activity)) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadInterstitial();
            }
        });
        ad.show(activity);
    }
}
