package app.vpn.presenter;

import app.disposables.ResultWrapper;
import app.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    public ResultConsumer(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }

    @Override // app.functions.Consumer
    public final void accept(Object obj) {
        // Mode 0 forwards errors to handleError. Other modes ignore the ResultWrapper contents and
        // only mark the view connected if attached.
        switch (this.mode) {
            case 0:
                this.owner.handleError((Throwable) obj);
                return;
            default:
                MainPresenter mainPresenter = this.owner;
                ResultWrapper resultWrapper = (ResultWrapper) obj;
                if (mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).setConnected(true);
                    return;
                }
                return;
        }
    }
}
