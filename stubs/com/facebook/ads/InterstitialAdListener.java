/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: what an interstitial
 * tells its owner.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);
}
