/*
 * Runs one of two deferred steps for a MainFragment: mode 0 starts the VPN service, and any other
 * mode may show a connect ad through the hosting NavigationActivity.
 */
package app.vpn.presenter;

import android.os.RemoteException;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class ConnectRunnable implements Runnable {
    public final int mode;
    public final MainFragment owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(owner);
                try {
                    owner.startVpnService();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // The ad shows only when the ad settings have conAd equal to 1 and the fragment
                // still has an activity and is active.
                if (owner.cache.getAdSettings().getConAd() == 1 && owner.getActivity() != null && owner.isActive()) {
                    ((NavigationActivity) owner.getActivity()).showConnectAd();
                    return;
                }
                return;
        }
    }

    public ConnectRunnable(MainFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
