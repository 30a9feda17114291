package j4;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.peldador.downloader.act.HomeActivity;

import common.DebugLog;

/**
 * A failed consent info update is only logged; ads then wait for a later successful update.
 */
public class ConsentErrorListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public ConsentErrorListener(HomeActivity activity) {
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        DebugLog.logWarning("consent info update failed");
    }
}
