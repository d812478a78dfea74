package app.vpn.presenter;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    public ResultConsumer(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 0 forwards errors to handleError. Other modes ignore the Disposable and
        // only mark the view connected if attached.
        switch (this.mode) {
            case 0:
                this.owner.handleError((Throwable) obj);
                return;
            default:
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setPinging(true);
                    return;
                }
                return;
        }
    }
}
