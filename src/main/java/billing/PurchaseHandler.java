package billing;

import com.vpn.lib.data.pojo.GetProResponse;

import app.vpn.presenter.MainPresenter;
import app.vpn.presenter.MainView;
import io.reactivex.functions.Consumer;

/**
 * Answer of the purchase check. Status 1 makes the account pro; any other answer leaves it as it
 * was and, for a purchase the user just made (userPurchase true), shows an error.
 */
public final class PurchaseHandler implements Consumer<GetProResponse> {
    public final MainPresenter owner;
    public final Boolean userPurchase;

    public PurchaseHandler(MainPresenter mainPresenter, Boolean userPurchase) {
        this.owner = mainPresenter;
        this.userPurchase = userPurchase;
    }

    @Override
    public final void accept(GetProResponse response) {
        if (response.status == 1) {
            owner.vpnApi.setSubscriptionStatus(1);
        } else if (Boolean.TRUE.equals(userPurchase) && owner.isViewAttached()) {
            ((MainView) owner.view).showError();
        }
        owner.updateAccountStatus();
    }
}
