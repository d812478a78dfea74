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

    void setProtocol(int i);

    void updateProAvailability(Boolean bool);

    void refresh();

    void setConnectionState(boolean z, boolean z2);

    void showServers(List<Server> list);

    void resetView();

    void showLoading();

    void setAdVisible(boolean z);

    void showRateUsPrompt();

    void showSelectedServer(Server server);

    void hidePaywall();

    void hideLoading();

    void showIp(String str);

    void showTimeLeft(long j);

    void showConnecting();

    void selectServer(Server server);

    void setTrialState(Boolean bool);

    void showDisconnected();

    void showRateUsRequest();

    /**
     * Takes success, the App.stoppedByUser flag, and a message that is null on failure.
     */
    void showConnectResult(boolean z, boolean z2, String str);

    void showServerName(String str);

    void setConnected(boolean z);

    /**
     * A free account chose a pro server.
     */
    void showProRequired(Server server);

    void setStatusText(String str);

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
    void showRequest();

    void showLoadError();
}
