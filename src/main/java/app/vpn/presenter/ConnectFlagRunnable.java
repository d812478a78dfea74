package app.vpn.presenter;

import com.vpn.lib.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

public final class ConnectFlagRunnable implements Action {
    public final int mode;
    public final MainPresenter owner;

    @Override // app.functions.Action
    public final void run() {
        // Mode 0 clears the connected state on the view when attached.
        switch (this.mode) {
            case 0:
                MainPresenter mainPresenter = this.owner;
                if (mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).setPinging(false);
                    return;
                }
                return;
            default:
                // Other modes act only for premium users: drop the global connected flag, remove
                // proDisposable from the composite, then report a failed connect carrying
                // App.stoppedByUser.
                MainPresenter mainPresenter2 = this.owner;
                if (mainPresenter2.preferences.isPremium()) {
                    App.vpnConnected = false;
                    ((CompositeDisposable) mainPresenter2.compositeDisposable).remove(mainPresenter2.proDisposable);
                    if (mainPresenter2.isViewAttached()) {
                        ((MainView) mainPresenter2.view).showConnectResult(false, App.stoppedByUser, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ConnectFlagRunnable(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }
}
