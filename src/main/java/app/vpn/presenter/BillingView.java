package app.vpn.presenter;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.vpn.lib.data.pojo.Server;

import mvp.Presenter;

/**
 * Presenter contract for the main screen despite its name, as it extends BasePresenter over
 * MainView; attachView also takes a string.
 */
public interface BillingView extends Presenter<MainView> {
    void dismissProgress();

    void hidePaywall();

    void disconnect();

    void startBilling(Context context);

    void refresh();

    void attachView(MainView mainView, String str);

    void restorePurchases();

    void setPurchaseEnabled(boolean z);

    void showMessage(String str);

    void selectServer(Server server);

    void showDialogText(String str, String str2);

    void showPaywall();

    void showProgress();

    void showBillingError();

    void showPurchaseSuccess();

    void reconnect();

    void setProtocol(int i);

    void onPurchaseResult(Purchase purchase, Boolean bool);
}
