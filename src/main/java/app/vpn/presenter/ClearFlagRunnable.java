/*
 * An Rx Action that clears a busy indicator on the presenter's view when a stream ends: mode 0
 * hides connect progress, and every other mode turns pinging off.
 */
package app.vpn.presenter;

import io.reactivex.functions.Action;

public final class ClearFlagRunnable implements Action {
    public final int mode;
    public final MainPresenter owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Each branch checks isViewAttached first, so a run after the view detaches does
                // nothing.
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setConnectProgressVisible(false);
                    return;
                }
                return;
            case 1:
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setPinging(false);
                    return;
                }
                return;
            default:
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setPinging(false);
                    return;
                }
                return;
        }
    }

    public ClearFlagRunnable(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
