package adrequest;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK (once, when consent allows ads) and builds ad requests.
 */
public class AdRequestFactory {
    public static boolean initialized = false;

    public static synchronized void init(Activity activity) {
        if (initialized) {
            return;
        }
        initialized = true;
        MobileAds.initialize(activity.getApplicationContext());
    }

    public static AdRequest create() {
        return new AdRequest.Builder().build();
    }
}
