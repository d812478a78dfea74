/* Stand-in for Google Mobile Ads: the load callbacks of a rewarded ad. */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }
}
