/*
 * Rx consumer on MainPresenter: mode 0 ignores the value and restarts the connect sequence, and
 * any other mode casts the value to Throwable and passes it to handleError.
 */
package app.vpn.presenter;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                owner.restartConnect();
                return;
            default:
                this.owner.handleError((Throwable) obj);
                return;
        }
    }

    public ErrorConsumer(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
