package rewards;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vpn.lib.feature.naviagation.NavigationActivity;

/**
 * The reward of the navigation screen's reward dialog: as on the main screen, a session on the
 * default protocol is reconnected with a full time.
 */
public final class RewardListener implements OnUserEarnedRewardListener {
    public final NavigationActivity.RewardDialog dialog;

    public RewardListener(NavigationActivity.RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        NavigationActivity activity = dialog.activity;
        if (activity.cache.isDefaultProtocol()) {
            activity.mainFragment.presenter.reconnect();
        }
    }
}
