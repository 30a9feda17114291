package j4;

import com.google.android.ump.ConsentInformation;
import com.peldador.downloader.AppApplication;
import com.peldador.downloader.act.HomeActivity;

import adrequest.AdRequestFactory;

/**
 * After a successful consent info update, starts the ads once consent allows them.
 */
public class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final HomeActivity activity;

    public ConsentUpdateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (AppApplication.consentInformation.canRequestAds()) {
            AdRequestFactory.init(activity);
        }
    }
}
