package app.vpn.presenter;

import io.reactivex.functions.Action;

public final class ClearFlagRunnable implements Action {
    public final int mode;
    public final MainPresenter owner;

    @Override // app.functions.Action
    public final void run() {
        // Every mode touches the view only while attached, so running after detach does nothing.
        // Mode 0 hides the ad; mode 1 and all others clear the connected state identically.
        switch (this.mode) {
            case 0:
                MainPresenter mainPresenter = this.owner;
                if (mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).setConnectProgressVisible(false);
                    return;
                }
                return;
            case 1:
                MainPresenter mainPresenter2 = this.owner;
                if (mainPresenter2.isViewAttached()) {
                    ((MainView) mainPresenter2.view).setPinging(false);
                    return;
                }
                return;
            default:
                MainPresenter mainPresenter3 = this.owner;
                if (mainPresenter3.isViewAttached()) {
                    ((MainView) mainPresenter3.view).setPinging(false);
                    return;
                }
                return;
        }
    }

    public ClearFlagRunnable(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }
}
