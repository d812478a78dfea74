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
        MainPresenter mainPresenter = this.owner;
        switch (this.mode) {
            case 0:
                // Each flag is cleared so the start fires once.
                if (App.startPending && App.autoConnectPending && mainPresenter.startVpnOnConnect && mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).setConnectionState(mainPresenter.startVpnOnConnect, true);
                    mainPresenter.startVpnOnConnect = false;
                    App.startPending = false;
                }
                App.autoConnectPending = false;
                return;
            case 1:
                // The delay is spent, so this load goes out at once.
                App.delayListLoad = false;
                mainPresenter.loadServerList();
                return;
            default:
                mainPresenter.compositeDisposable.add(mainPresenter.vpnApi.getProStatus().compose(RxSteps.applySchedulers())
                        .subscribe(new SettingsConsumer(mainPresenter, 3), ErrorConsumers.PRO_CHECK_ERROR));
                return;
        }
    }

    public DelayedRunnable(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }
}
