package app.vpn.presenter;

import com.vpn.lib.App;

import actions.ErrorConsumers;
import app.repository.RxSteps;

/**
 * More delayed steps of MainPresenter. Mode 0 starts the VPN on the advertised start server when
 * a start is pending (as selectFastestServer does at once), 1 retries the delayed list load, 2
 * checks the pro status on the network.
 */
public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final MainPresenter owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Each flag is cleared so the start fires once.
                if (App.startPending && App.autoConnectPending && owner.startVpnOnConnect && owner.isViewAttached()) {
                    ((MainView) owner.view).setConnectionState(owner.startVpnOnConnect, true);
                    owner.startVpnOnConnect = false;
                    App.startPending = false;
                }
                App.autoConnectPending = false;
                return;
            case 1:
                // The delay is spent, so this load goes out at once.
                App.delayListLoad = false;
                owner.loadServerList();
                return;
            default:
                owner.compositeDisposable.add(owner.vpnApi.getProStatus().compose(RxSteps.applySchedulers())
                        .subscribe(new SettingsConsumer(owner, 3), ErrorConsumers.PRO_CHECK_ERROR));
                return;
        }
    }

    public DelayedRunnable(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
