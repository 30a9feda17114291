package q4;

import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.widget.dialog.AdLoadingDialog;

import ads.AdHelper;

/**
 * Shows the loaded interstitial when the ad loading dialog closes.
 */
public class AdDismissListener implements AdLoadingDialog.OnDismissListener {
    public final HomeActivity activity;

    public AdDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        AdHelper.showInterstitial(activity);
    }
}
