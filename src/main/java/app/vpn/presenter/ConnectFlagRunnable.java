/*
 * An Rx Action on MainPresenter, run when a stream completes. Mode 0 only switches the view's
 * pinging indicator off; any other mode handles the end of a connection and acts only when the
 * cache reports the default protocol.
 */
package app.vpn.presenter;

import com.vpn.lib.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

public final class ConnectFlagRunnable implements Action {
    public final int mode;
    public final MainPresenter owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setPinging(false);
                    return;
                }
                return;
            default:
                // Other modes act only on the default protocol: drop the global connected flag, remove
                // timeLeftDisposable from the composite, then report a failed connect carrying
                // App.stoppedByUser.
                if (owner.cache.isDefaultProtocol()) {
                    App.vpnConnected = false;
                    ((CompositeDisposable) owner.compositeDisposable).remove(owner.timeLeftDisposable);
                    if (owner.isViewAttached()) {
                        ((MainView) owner.view).showConnectResult(false, App.stoppedByUser, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ConnectFlagRunnable(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
