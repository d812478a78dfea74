/*
 * Reacts to banner ad load results for a MainFragment. Failed loads are retried with a fresh
 * request and counted in the shared App.bannerRetryCount, which a successful load resets to zero.
 */
package app.vpn.presenter;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.vpn.lib.App;

public final class BannerAdListener extends AdListener {
    public final MainFragment owner;

    public BannerAdListener(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        try {
            // Give up on the banner after three failed loads
            if (App.bannerRetryCount >= 3) {
                this.owner.bannerAd.setVisibility(View.GONE);
                return;
            }
            // Starting from 0, failures raise the count to 1, 2 and 3 with a reload each; the next
            // failure finds 3 and hides the banner.
            App.bannerRetryCount++;
            this.owner.bannerAd.loadAd(App.buildAdRequest());
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        try {
            App.bannerRetryCount = 0;
            this.owner.bannerAd.setVisibility(View.VISIBLE);
            // The placeholder may be null; when present it is hidden once the banner is shown.
            View view = this.owner.adPlaceholder;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
        }
    }
}
