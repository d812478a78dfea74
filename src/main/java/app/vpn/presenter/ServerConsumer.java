/*
 * Rx consumer for MainPresenter whose mode picks one of four handlers: a received server config
 * that completes a connect, two server-list handlers that store the list and ping servers not yet
 * measured, and a time-left tick for the view. The config branch also saves the connected server
 * and drives the rate-us prompts from a counter kept in the cache's preferences.
 */
package app.vpn.presenter;

import com.vpn.lib.App;
import com.vpn.lib.data.pojo.Server;

import java.util.List;

import io.reactivex.functions.Consumer;
import prefs.ObjectCache;

public final class ServerConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // Mode 0 gets the config text, which showConnectResult hands on to the view.
                String config = (String) obj;
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).onConfigReceived();
                }
                if (owner.isViewAttached()) {
                    // A stop requested by the user while the config was fetched wins: the
                    // presenter disconnects, and nothing is shown or saved.
                    boolean stopRequested = App.stoppedByUser;
                    if (stopRequested) {
                        owner.disconnect();
                        return;
                    }
                    ((MainView) owner.view).showConnectResult(true, stopRequested, config);
                    if (owner.currentServer != null) {
                        ((MainView) owner.view).showServerName(owner.currentServer.getName());
                    }
                    // App.selectedServer, when set, supplies the shown IP ahead of currentServer.
                    if (App.selectedServer != null) {
                        ((MainView) owner.view).showIp(App.selectedServer.getIp());
                    } else if (owner.currentServer != null) {
                        ((MainView) owner.view).showIp(owner.currentServer.getIp());
                    }
                    ObjectCache objectCache = owner.cache;
                    String serverJson = objectCache.gson.toJson(owner.currentServer);
                    // The connected server is stored as Gson JSON under key_connect_server.
                    objectCache.prefs.edit().putString("key_connect_server", serverJson).apply();
                    // A time left of exactly 0 is refilled through resetLeftTime on each
                    // successful connect.
                    if (owner.cache.getLeftTime() == 0) {
                        owner.cache.resetLeftTime();
                    }
                    ObjectCache objectCache2 = owner.cache;
                    // Each successful connect adds one to the rate counter.
                    objectCache2.prefs.edit().putLong("key_last_rate_us_counter", objectCache2.getRateCounter() + 1).apply();
                    // apply() updates the in-memory prefs at once, so the new count is what gets
                    // checked. Worked: counts 21, 42 and 63 show the rate request, and counts 50
                    // and 100 also show the full prompt unless key_show_rate_us_screen is false.
                    if (owner.cache.getRateCounter() % 21 == 0 && owner.isViewAttached()) {
                        ((MainView) owner.view).showRateUsRequest();
                    }
                    if (owner.cache.prefs.getBoolean("key_show_rate_us_screen", true) && owner.cache.getRateCounter() % 50 == 0 && owner.isViewAttached()) {
                        ((MainView) owner.view).showRateUsPrompt();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Mode 1 stores the list and then pings the unmeasured servers, with no limit on
                // tries.
                List list = (List) obj;
                owner.vpnApi.storeServers(list);
                owner.pingUnmeasured(list);
                return;
            case 2:
                List list2 = (List) obj;
                // key_try_count allows two pinging passes: readings 0 and 1 ping and raise the
                // count, and from 2 on, unmeasured servers get the 999 fill-in instead.
                if (owner.cache.prefs.getInt("key_try_count", 0) < 2) {
                    owner.pingUnmeasured(list2);
                    ObjectCache objectCache3 = owner.cache;
                    int tryCount = objectCache3.prefs.getInt("key_try_count", 0) + 1;
                    objectCache3.prefs.edit().putInt("key_try_count", tryCount).apply();
                } else {
                    // Servers still without a ping get the worst value
                    for (Server server : (List<Server>) list2) {
                        if (server.getPing() == 0.0f) {
                            server.setPing(999.0f);
                            // The signal is derived from the same 999 ping, so both fields agree.
                            server.setSignal(owner.pingRepository.getSignal(999.0f));
                        }
                    }
                }
                // The list is stored in both cases, after pinging or after the fill-in.
                owner.vpnApi.storeServers(list2);
                return;
            default:
                Long timeLeft = (Long) obj;
                // Time left reaches the view only on the default protocol with an attached view.
                if (owner.cache.isDefaultProtocol() && owner.isViewAttached()) {
                    ((MainView) owner.view).showTimeLeft(timeLeft);
                    return;
                }
                return;
        }
    }

    public ServerConsumer(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
