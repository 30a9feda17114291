/*
 * Ad load callbacks for a download fragment: a failed load empties the fragment's ad container,
 * and a successful load only defers to the base listener.
 */
package app.download.helper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.peldador.downloader.act.peldador.DownloadFragment;

public class AdLoadListener extends AdListener {

    public final DownloadFragment fragment;

    public AdLoadListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        fragment.fl_ad_container.removeAllViews();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
