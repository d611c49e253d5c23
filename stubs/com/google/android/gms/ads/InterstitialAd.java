// Stand-in for the ad SDK's full-screen ad (ads are not rebuilt): it serves no ad, so it is never
// loaded and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The listener is dropped here, whereas the SDK's ad keeps it.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
