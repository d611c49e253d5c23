// Stand-in for the ad SDK's banner view (ads are not rebuilt): it serves no ad, and every load
// reports at once that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null)
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    /**
     * These do nothing here, whereas the SDK's pause, resume and destroy act on the loaded banner.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
