package actions;

import app.vpn.presenter.MainPresenter;
import app.vpn.presenter.MainView;
import io.reactivex.functions.Consumer;

/**
 * Error end of the purchase check (mode 3): logged, and shown for a purchase the user just made.
 */
public final class PurchaseAction implements Consumer<Throwable> {
    public final MainPresenter owner;
    public final Boolean userPurchase;
    public final int mode;

    public PurchaseAction(MainPresenter mainPresenter, Boolean userPurchase, int mode) {
        this.owner = mainPresenter;
        this.userPurchase = userPurchase;
        this.mode = mode;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        if (Boolean.TRUE.equals(userPurchase) && owner.isViewAttached()) {
            ((MainView) owner.view).showError();
        }
    }
}
