package app.vpn.presenter;

import com.vpn.lib.App;

/**
 * Steps MainPresenter posts with a delay. Mode 0 runs the deferred start-up load, 1 shows the pro
 * dialog once per process, 2 and 4 are the reconnect launch action's two steps (stop, then connect
 * again), 3 runs the fastest-server search of the "fast" launch action.
 */
public final class DelayedTask implements Runnable {
    public final int mode;
    public final MainPresenter owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.loadInitialData();
                return;
            case 1:
                App.proDialogShown = true;
                if (this.owner.isViewAttached()) {
                    ((MainView) this.owner.view).updateProAvailability(true);
                }
                return;
            case 2:
                this.owner.disconnect();
                return;
            case 3:
                this.owner.findFastestServer(true);
                return;
            default:
                this.owner.connect();
                return;
        }
    }

    public DelayedTask(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
