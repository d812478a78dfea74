/*
 * Watches the interstitial's full-screen lifecycle for a MainFragment. After a failed or a
 * successful show, the shared App.interstitialAd is cleared and a new one is loaded.
 */
package app.vpn.presenter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.vpn.lib.App;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final MainFragment owner;

    public FullScreenAdCallback(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // An interstitial can be shown only once, so the used one is dropped before the next load.
        App.interstitialAd = null;
        App.loadInterstitialAd(this.owner.getActivity());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        App.interstitialAd = null;
        App.loadInterstitialAd(this.owner.getActivity());
        // Only a shown ad leads to reconnecting, and only on the default protocol.
        if (owner.cache.isDefaultProtocol()) {
            owner.presenter.reconnect();
        }
    }
}
