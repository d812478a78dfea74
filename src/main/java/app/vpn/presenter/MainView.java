package app.vpn.presenter;

import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.data.pojo.Status;

import java.util.List;

import mvp.BaseView;

/**
 * View side of the main screen, driven by MainPresenter through the consumers in this package,
 * which mostly call it only while isViewAttached() is true.
 */
public interface MainView extends BaseView {
    void showStatus(Status status);

    void setProtocol(int protocol);

    void updateProAvailability(Boolean available);

    void refresh();

    void setConnectionState(boolean connect, boolean z2);

    void showServers(List<Server> list);

    void resetView();

    void showLoading();

    void setConnectProgressVisible(boolean visible);

    void showRateUsPrompt();

    void showSelectedServer(Server server);

    void hidePaywall();

    void hideLoading();

    void showIp(String ip);

    void showTimeLeft(long left);

    void showConnecting();

    void selectServer(Server server);

    void setTrialState(Boolean bool);

    void showDisconnected();

    void showRateUsRequest();

    /**
     * Takes success, the App.stoppedByUser flag, and the server's config, null on failure.
     */
    void showConnectResult(boolean success, boolean stoppedByUser, String config);

    void showServerName(String name);

    void setPinging(boolean pinging);

    /**
     * A free account chose a pro server.
     */
    void showProRequired(Server server);

    void setStatusText(String text);

    /**
     * The fastest server was chosen and shown.
     */
    void onServerReady();

    /**
     * Nothing can be chosen while a connect is in progress.
     */
    void showConnectingNotice();

    void showNotFound();

    void showAccessDenied(Boolean bool);

    void showError();

    /**
     * The server's config arrived; the VPN is about to start.
     */
    void onConfigReceived();

    void showLoadError();
}
