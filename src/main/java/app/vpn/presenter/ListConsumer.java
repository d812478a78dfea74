package app.vpn.presenter;

import com.vpn.lib.App;

import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ListConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    @Override // app.functions.Consumer
    public final void accept(Object obj) {
        // Each mode expects its own value type: Disposable for 0 to 2, List for 3 and the
        // default, Boolean for 4. Modes 1 and 2 behave the same.
        switch (this.mode) {
            case 0:
                MainPresenter mainPresenter = this.owner;
                Disposable disposable = (Disposable) obj;
                if (mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).setConnectProgressVisible(true);
                    return;
                }
                return;
            case 1:
                MainPresenter mainPresenter2 = this.owner;
                Disposable disposable2 = (Disposable) obj;
                if (mainPresenter2.isViewAttached()) {
                    ((MainView) mainPresenter2.view).setPinging(true);
                    return;
                }
                return;
            case 2:
                MainPresenter mainPresenter3 = this.owner;
                Disposable disposable3 = (Disposable) obj;
                if (mainPresenter3.isViewAttached()) {
                    ((MainView) mainPresenter3.view).setPinging(true);
                    return;
                }
                return;
            case 3:
                MainPresenter.handleServerList(this.owner, (List) obj);
                return;
            case 4:
                MainPresenter mainPresenter4 = this.owner;
                Boolean bool = (Boolean) obj;
                Objects.requireNonNull(mainPresenter4);
                // Only true acts; false leaves every flag untouched. currentServer is reloaded
                // from preferences before the view shows it and its IP.
                if (bool.booleanValue()) {
                    App.vpnConnected = true;
                    mainPresenter4.startVpnOnConnect = false;
                    mainPresenter4.currentServer = mainPresenter4.preferences.getServer();
                    if (mainPresenter4.isViewAttached()) {
                        ((MainView) mainPresenter4.view).showSelectedServer(mainPresenter4.currentServer);
                        ((MainView) mainPresenter4.view).showIp(mainPresenter4.currentServer.getIp());
                        return;
                    }
                    return;
                }
                return;
            default:
                // The default case, reached with mode 5 for the FAQ, serializes the list to JSON
                // and saves it.
                MainPresenter mainPresenter5 = this.owner;
                mainPresenter5.preferences.saveJson(new Gson().toJson((List) obj));
                return;
        }
    }

    public ListConsumer(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }
}
