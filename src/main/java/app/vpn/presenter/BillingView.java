/*
 * Declares the operations the main screen calls on its presenter: connecting and disconnecting,
 * choosing servers and protocol, the fastest-server search, error reporting, language and purchase
 * checks.
 */
package app.vpn.presenter;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.vpn.lib.data.pojo.Server;

import mvp.Presenter;

/**
 * The main screen's presenter contract, over MainView; attachView also takes the target IP.
 */
public interface BillingView extends Presenter<MainView> {
    void onVpnStopped();

    void connect();

    void disconnect();

    void rebuildErrorReportApi(Context context);

    void switchToLocalServer();

    void attachView(MainView mainView, String targetIp);

    void markStoppedByUser();

    void findFastestServer(boolean reuseRecentPings);

    void setLanguage(String language);

    void selectServer(Server server);

    void reportConnectionError(String message, String type);

    void showServerList();

    void showConnecting();

    void resetConnectionState();

    void updateAdServer();

    void reconnect();

    void setProtocol(int protocol);

    /**
     * userPurchase is a boxed Boolean, so callers may pass null.
     */
    void checkPurchase(Purchase purchase, Boolean userPurchase);
}
