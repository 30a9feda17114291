package adcallback;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.peldador.downloader.ad.AppOpenManager;

/**
 * Callback of a shown app-open ad: once it closes the ad is used up, so it is cleared and the
 * next one is loaded.
 */
public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.loadAd();
    }
}
