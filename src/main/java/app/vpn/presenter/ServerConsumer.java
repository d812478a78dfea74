package app.vpn.presenter;

import com.vpn.lib.App;
import com.vpn.lib.data.pojo.Server;

import java.util.List;

import io.reactivex.functions.Consumer;
import prefs.ObjectCache;

public final class ServerConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    @Override // app.functions.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                MainPresenter mainPresenter = this.owner;
                String str = (String) obj;
                if (mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).onConfigReceived();
                }
                // A pending stop request wins: the session is disconnected instead of being
                // reported as a success.
                if (mainPresenter.isViewAttached()) {
                    boolean stopRequested = App.stoppedByUser;
                    if (stopRequested) {
                        mainPresenter.disconnect();
                        return;
                    }
                    ((MainView) mainPresenter.view).showConnectResult(true, stopRequested, str);
                    if (mainPresenter.currentServer != null) {
                        ((MainView) mainPresenter.view).showServerName(mainPresenter.currentServer.getName());
                    }
                    // The IP shown prefers App.selectedServer over currentServer.
                    if (App.selectedServer != null) {
                        ((MainView) mainPresenter.view).showIp(App.selectedServer.getIp());
                    } else if (mainPresenter.currentServer != null) {
                        ((MainView) mainPresenter.view).showIp(mainPresenter.currentServer.getIp());
                    }
                    ObjectCache objectCache = mainPresenter.preferences;
                    String serverJson = objectCache.gson.toJson(mainPresenter.currentServer);
                    objectCache.prefs.edit().putString("key_connect_server", serverJson).apply();
                    // A stored left time of 0 is reset before this connect is counted.
                    if (mainPresenter.preferences.getLeftTime() == 0) {
                        mainPresenter.preferences.resetLeftTime();
                    }
                    ObjectCache objectCache2 = mainPresenter.preferences;
                    // The rate counter grows by one per reported connect. Example: at 21 and 42
                    // the request shows, at 50 and 100 the prompt unless key_show_rate_us_screen
                    // is false, and at 1050 both.
                    objectCache2.prefs.edit().putLong("key_last_rate_us_counter", objectCache2.getRateCounter() + 1).apply();
                    if (mainPresenter.preferences.getRateCounter() % 21 == 0 && mainPresenter.isViewAttached()) {
                        ((MainView) mainPresenter.view).showRateUsRequest();
                    }
                    if (mainPresenter.preferences.prefs.getBoolean("key_show_rate_us_screen", true) && mainPresenter.preferences.getRateCounter() % 50 == 0 && mainPresenter.isViewAttached()) {
                        ((MainView) mainPresenter.view).showRateUsPrompt();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                MainPresenter mainPresenter2 = this.owner;
                List list = (List) obj;
                mainPresenter2.vpnApi.storeServers(list);
                mainPresenter2.pingUnmeasured(list);
                return;
            case 2:
                MainPresenter mainPresenter3 = this.owner;
                List list2 = (List) obj;
                // Unmeasured servers are pinged again only while key_try_count is below 2, so at
                // most two retries happen before the fallback below.
                if (mainPresenter3.preferences.prefs.getInt("key_try_count", 0) < 2) {
                    mainPresenter3.pingUnmeasured(list2);
                    ObjectCache objectCache3 = mainPresenter3.preferences;
                    int tryCount = objectCache3.prefs.getInt("key_try_count", 0) + 1;
                    objectCache3.prefs.edit().putInt("key_try_count", tryCount).apply();
                } else {
                    // Servers still without a ping get the worst value
                    for (Server server : (List<Server>) list2) {
                        if (server.getPing() == 0.0f) {
                            server.setPing(999.0f);
                            server.setSignal(mainPresenter3.pingRepository.getSignal(999.0f));
                        }
                    }
                }
                mainPresenter3.vpnApi.storeServers(list2);
                return;
            default:
                MainPresenter mainPresenter4 = this.owner;
                Long l = (Long) obj;
                // Time left reaches the view only for premium users with an attached view.
                if (mainPresenter4.preferences.isPremium() && mainPresenter4.isViewAttached()) {
                    ((MainView) mainPresenter4.view).showTimeLeft(l);
                    return;
                }
                return;
        }
    }

    public ServerConsumer(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }
}
