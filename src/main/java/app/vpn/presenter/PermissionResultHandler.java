package app.vpn.presenter;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Objects;

import vpn.france.R;

/**
 * Receives both the permission launcher result and the rewarded-ad callback for one MainFragment.
 */
public final class PermissionResultHandler implements ActivityResultCallback<Boolean>, OnUserEarnedRewardListener {
    public final MainFragment owner;

    public PermissionResultHandler(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Boolean bool) {
        MainFragment mainFragment = this.owner;
        Boolean bool2 = bool;
        int i = MainFragment.REQUEST_CODE;
        Objects.requireNonNull(mainFragment);
        // A given permission (true) starts the VPN service; a refusal shows the toast, and a null
        // result throws on unboxing.
        if (bool2.booleanValue()) {
            new ConnectRunnable(mainFragment, 0).run();
        } else {
            Toast.makeText(mainFragment.getActivity(), R.string.vpn_permission_denied, 1).show();
        }
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        MainFragment mainFragment = this.owner;
        if (mainFragment.cache.isPremium()) {
            mainFragment.presenter.reconnect();
        }
    }
}
