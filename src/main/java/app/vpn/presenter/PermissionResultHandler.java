/*
 * Serves a MainFragment in two roles: as the callback for the VPN permission request result and as
 * a rewarded-ad listener. A granted permission runs ConnectRunnable mode 0 at once on the calling
 * thread, which starts the VPN service, and an earned reward triggers a reconnect.
 */
package app.vpn.presenter;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Objects;

import vpn.france.R;

public final class PermissionResultHandler implements ActivityResultCallback<Boolean>, OnUserEarnedRewardListener {
    public final MainFragment owner;

    public PermissionResultHandler(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        Objects.requireNonNull(owner);
        // A given permission (true) starts the VPN service; a refusal shows the toast, and a null
        // result throws on unboxing.
        if (granted.booleanValue()) {
            new ConnectRunnable(owner, 0).run();
        } else {
            Toast.makeText(owner.getActivity(), R.string.vpn_permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Only the default protocol reconnects; the reward item is never read, so the null that
        // ActionClickListener passes works.
        if (owner.cache.isDefaultProtocol()) {
            owner.presenter.reconnect();
        }
    }
}
