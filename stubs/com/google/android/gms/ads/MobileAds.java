// Stand-in for Google Mobile Ads' MobileAds: starting the SDK; here it only records that it was started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
