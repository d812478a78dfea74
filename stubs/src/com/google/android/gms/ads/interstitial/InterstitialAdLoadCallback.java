/* Stand-in for Google Mobile Ads: the load callbacks of an interstitial ad. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }
}
