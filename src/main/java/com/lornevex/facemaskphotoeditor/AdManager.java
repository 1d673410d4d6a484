package com.lornevex.facemaskphotoeditor;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows a full-screen interstitial before a screen change, then hands control back through an
 * AdCallback: when the ad is dismissed, or at once when none could be loaded.
 */
public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            // Created on first use, then the same instance is returned.
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Each caller overrides only the method it waits for.
     */
    public abstract static class AdCallback {
        public void onAdClosed() {
        }

        public void onAdComplete() {
        }
    }

    /**
     * Before saving; ends in callback.onAdComplete().
     */
    public void showInterstitialAds(Activity activity, final AdCallback callback) {
        loadAndShow(activity, new Runnable() {
            @Override
            public void run() {
                callback.onAdComplete();
            }
        });
    }

    /**
     * On leaving a screen; ends in callback.onAdClosed().
     */
    public void showAd(Activity activity, final AdCallback callback) {
        loadAndShow(activity, new Runnable() {
            @Override
            public void run() {
                callback.onAdClosed();
            }
        });
    }

    private void loadAndShow(Activity activity, final Runnable whenDone) {
        // A new ad is made per call, and each is destroyed once it ends.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                // The continuation runs only after the ad is released.
                whenDone.run();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialAd.destroy();
                // A load failure moves straight on, so the user is not held on this screen.
                whenDone.run();
            }
        });
        interstitialAd.loadAd();
    }
}
