/*
 * Rx consumer for MainPresenter whose mode picks the reaction to an emitted value: subscribe hooks
 * that turn connect progress or pinging on, a server list handed to handleServerList, a connected
 * flag that refreshes the shown server, and a FAQ list stored as JSON.
 */
package app.vpn.presenter;

import com.vpn.lib.App;

import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

public final class ListConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    @Override
    public final void accept(Object obj) {
        // Each mode expects its own value type: Disposable for 0 to 2, List for 3 and the
        // default, Boolean for 4. Modes 1 and 2 behave the same.
        switch (this.mode) {
            case 0:
                // ClearFlagRunnable mode 0 is the matching step that hides this progress again.
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setConnectProgressVisible(true);
                    return;
                }
                return;
            case 1:
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setPinging(true);
                    return;
                }
                return;
            case 2:
                if (owner.isViewAttached()) {
                    ((MainView) owner.view).setPinging(true);
                    return;
                }
                return;
            case 3:
                MainPresenter.handleServerList(this.owner, (List) obj);
                return;
            case 4:
                // A null Boolean would throw on unboxing; false leaves all state unchanged.
                Boolean connected = (Boolean) obj;
                Objects.requireNonNull(owner);
                if (connected.booleanValue()) {
                    // A true value marks the global connection as up, clears startVpnOnConnect and
                    // takes the connected server from the cache as currentServer, so later steps
                    // see it.
                    App.vpnConnected = true;
                    owner.startVpnOnConnect = false;
                    owner.currentServer = owner.cache.getConnectedServer();
                    if (owner.isViewAttached()) {
                        ((MainView) owner.view).showSelectedServer(owner.currentServer);
                        ((MainView) owner.view).showIp(owner.currentServer.getIp());
                        return;
                    }
                    return;
                }
                return;
            default:
                // TaskRunnable's mode 5 lands here: the FAQ list is serialised with a new Gson and
                // saved through saveFaq.
                owner.cache.saveFaq(new Gson().toJson((List) obj));
                return;
        }
    }

    public ListConsumer(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
