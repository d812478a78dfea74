package com.vpn.lib.feature.naviagation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.Server;

/**
 * Full-screen events of the rewarded ad shown from the reward dialog. A rewarded ad shows once, so
 * it is dropped when shown or failed and the next one is loaded; when the user closes it, the
 * dialog's server is saved.
 */
public final class RewardCallback extends FullScreenContentCallback {
    public final NavigationActivity.RewardDialog dialog;
    public final Server server;

    public RewardCallback(NavigationActivity.RewardDialog dialog, Server server) {
        this.dialog = dialog;
        this.server = server;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        App.rewardedAd = null;
        App.loadRewardedAd(dialog.activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        App.rewardedAd = null;
        App.loadRewardedAd(dialog.activity);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        dialog.activity.cache.saveServer(server);
    }
}
