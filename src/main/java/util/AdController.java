/*
 * Wraps one activity's banner AdView and a full-screen ad behind methods that the screen calls in
 * step with its own lifecycle. loadBanner installs a listener that shows or hides the banner and
 * its divider together. loadFullScreenAd must run before openWithAd can show anything, and the
 * pause and resume calls decide whether that ad may appear. openWithAd is how a screen moves on:
 * it either waits until the ad closes or starts the next screen at once, and in both cases open
 * finishes the activity. detach clears the listeners so that callbacks arriving late find nothing
 * to run.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Runs a screen's banner and its full-screen ad. The divider above the banner shows only while a
 * banner is loaded.
 */
public class AdController {
    Activity activity;
    AdView adView;
    LinearLayout dividerLayout;
    InterstitialAd interstitialAd;
    /**
     * Set to true by pauseFullScreenAd and back to false by resumeFullScreenAd. While it is true,
     * openWithAd skips the ad, so no ad is shown over a paused screen.
     */
    boolean fullScreenPaused = false;

    public AdController(Activity activity, AdView adView, LinearLayout dividerLayout) {
        this.activity = activity;
        this.adView = adView;
        this.dividerLayout = dividerLayout;
    }

    /**
     * Banner and divider always get the same visibility, so the divider never shows without a
     * banner.
     */
    void showBanner(boolean loaded) {
        int visibility = loaded ? View.VISIBLE : View.GONE;
        adView.setVisibility(visibility);
        dividerLayout.setVisibility(visibility);
    }

    public void loadBanner() {
        // The listener is set before loadAd because a load may report back at once, as the stub
        // view does, and that report would otherwise reach no listener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showBanner(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                showBanner(false);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void pauseBanner() {
        adView.pause();
    }

    public void resumeBanner() {
        adView.resume();
    }

    public void destroyBanner() {
        adView.destroy();
    }

    public void loadFullScreenAd() {
        // Every call creates a new ad. The reference to any earlier ad is overwritten, and its
        // listener goes with it.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void pauseFullScreenAd() {
        fullScreenPaused = true;
    }

    public void resumeFullScreenAd() {
        fullScreenPaused = false;
    }

    public void destroyFullScreenAd() {
        // After this, openWithAd always opens the intent at once, and detach skips the full-screen
        // ad.
        interstitialAd = null;
    }

    /**
     * Drops the ad listeners, so an ad event after the window is gone touches no view.
     */
    public void detach() {
        adView.setAdListener(null);
        if (interstitialAd != null)
            interstitialAd.setAdListener(null);
    }

    /**
     * Shows a loaded full-screen ad and opens the intent once it closes; with none loaded, or
     * while the screen is paused, opens it at once. Either way the activity finishes.
     */
    public void openWithAd(final Intent intent) {
        // All three conditions must hold: an ad exists, it has finished loading, and the screen is
        // not paused. For example, before loadFullScreenAd runs, interstitialAd is null and the
        // intent opens immediately.
        if (interstitialAd != null && interstitialAd.isLoaded() && !fullScreenPaused) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next screen starts only after the user dismisses the ad, and this
                    // activity finishes at that point too.
                    open(intent);
                }
            });
            interstitialAd.show();
        } else {
            open(intent);
        }
    }

    void open(Intent intent) {
        // Finishing right after the start takes this screen off the back stack, so Back on the new
        // screen does not return here.
        activity.startActivity(intent);
        activity.finish();
    }
}
