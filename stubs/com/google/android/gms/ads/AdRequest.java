// Stand-in for Google Mobile Ads' AdRequest: an ad request, built by its Builder (no targeting here).
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
