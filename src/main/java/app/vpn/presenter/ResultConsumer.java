package app.vpn.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    public ResultConsumer(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }

    @Override // app.functions.Consumer
    public final void accept(Object obj) {
        // Mode 0 forwards errors to handleError. Other modes ignore the Disposable and
        // only mark the view connected if attached.
        switch (this.mode) {
            case 0:
                this.owner.handleError((Throwable) obj);
                return;
            default:
                MainPresenter mainPresenter = this.owner;
                Disposable disposable = (Disposable) obj;
                if (mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).setPinging(true);
                    return;
                }
                return;
        }
    }
}
