/*
 * Handles a dialog button press in one of two ways picked by mode, with target cast to match. Mode
 * 0 treats target as a MainFragment and turns the press into an ad step that ends in a reward: a
 * loaded rewarded ad is shown with the fragment's rewardListener, or in interstitial mode an
 * interstitial is shown or loaded before the reward is granted directly. Any other mode treats
 * target as a SplashActivity and sends the user to the Google Play services store page.
 */
package app.vpn.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.vpn.lib.App;
import com.vpn.lib.feature.naviagation.NavigationActivity;
import com.vpn.lib.feature.splash.SplashActivity;

import java.util.Objects;

import vpn.france.R;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the fragment ad flow, any other value for the store
     * redirect.
     */
    public final int mode;
    /**
     * A MainFragment when mode is 0, otherwise a SplashActivity; a mismatched pair fails with
     * ClassCastException on click.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                MainFragment fragment = (MainFragment) this.target;
                Objects.requireNonNull(fragment);
                // Rewarded mode with a loaded ad: the reward comes later, through
                // fragment.rewardListener, when the ad reports it.
                if (!App.isInterstitialMode() && App.rewardedAd != null) {
                    App.rewardedAd.show(fragment.getActivity(), fragment.rewardListener);
                    return;
                } else if (App.isInterstitialMode()) {
                    NavigationActivity navigationActivity = (NavigationActivity) fragment.getActivity();
                    Objects.requireNonNull(navigationActivity);
                    // An interstitial is shown only when one is loaded, the subscription status is
                    // not 1 and canShowAd allows it; lastInterstitialTime gets the time taken just
                    // before show.
                    if (App.interstitialAd != null && 1 != navigationActivity.adPrefs.getSubscriptionStatus()) {
                        long currentTimeMillis = System.currentTimeMillis();
                        try {
                            if (navigationActivity.canShowAd()) {
                                App.interstitialAd.show(navigationActivity);
                                App.lastInterstitialTime = currentTimeMillis;
                            }
                        } catch (Exception unused) {
                        }
                    } else if (1 != navigationActivity.adPrefs.getSubscriptionStatus()) {
                        // With no loaded interstitial, one is loaded for next time; an activated
                        // account skips both showing and loading.
                        App.loadInterstitialAd(navigationActivity.getApplication());
                    }
                    // The reward is granted without a rewarded ad in this mode
                    fragment.rewardListener.onUserEarnedReward(null);
                    return;
                } else {
                    // Rewarded mode with no rewarded ad loaded: the dialog just closes and no
                    // reward is given.
                    dialogInterface.dismiss();
                    return;
                }
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;
                Objects.requireNonNull(splashActivity);
                try {
                    // The market: scheme opens the store app; if no app handles it, startActivity
                    // throws and the web URL is tried next.
                    splashActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                    return;
                } catch (Exception unused) {
                    try {
                        splashActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                        return;
                    } catch (Exception unused2) {
                        // Neither link could be opened, so an error toast is shown instead.
                        Toast.makeText(splashActivity, splashActivity.getString(R.string.error), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
        }
    }

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
