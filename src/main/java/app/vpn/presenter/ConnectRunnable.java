package app.vpn.presenter;

import android.os.RemoteException;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class ConnectRunnable implements Runnable {
    public final int mode;
    public final MainFragment owner;

    @Override
    public final void run() {
        // Mode 0 starts the VPN service; a RemoteException is printed, not rethrown, so the caller
        // never learns of it.
        switch (this.mode) {
            case 0:
                MainFragment mainFragment2 = this.owner;
                int i = MainFragment.REQUEST_CODE;
                Objects.requireNonNull(mainFragment2);
                try {
                    mainFragment2.startVpnService();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                MainFragment mainFragment = this.owner;
                // The connect ad needs all three: conAd equal to 1, an attached activity and an
                // active fragment. The activity must be a NavigationActivity.
                if (mainFragment.cache.getAdSettings().getConAd() == 1 && mainFragment.getActivity() != null && mainFragment.isActive()) {
                    ((NavigationActivity) mainFragment.getActivity()).showConnectAd();
                    return;
                }
                return;
        }
    }

    public ConnectRunnable(MainFragment mainFragment, int i) {
        this.mode = i;
        this.owner = mainFragment;
    }
}
