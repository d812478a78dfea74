package app.vpn.presenter;

import com.vpn.lib.App;
import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.CheckProResponse;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import network.HttpClientFactory;
import prefs.ObjectCache;

public final class SettingsConsumer implements Consumer {
    public final int mode;
    public final MainPresenter owner;

    @Override // app.functions.Consumer
    public final void accept(Object obj) {
        // Mode 0: any exception from showLoadError is swallowed, so the error path itself never
        // throws.
        switch (this.mode) {
            case 0:
                MainPresenter mainPresenter = this.owner;
                Throwable th = (Throwable) obj;
                Objects.requireNonNull(mainPresenter);
                try {
                    ((MainView) mainPresenter.view).showLoadError();
                    String tag = App.TAG;
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                MainPresenter mainPresenter2 = this.owner;
                // The settings are kept on the presenter and saved before the flags are compared.
                AdSettings adSettings = mainPresenter2.adSettings = (AdSettings) obj;
                mainPresenter2.vpnApi.saveAdSettings(adSettings);
                // App.googleAdsEnabled records the last applied state, so each change of the
                // google setting is acted on once; restartConnect still runs every time.
                if (mainPresenter2.adSettings.getGoogle() == 1 && !App.googleAdsEnabled) {
                    mainPresenter2.vpnApi.setAdsEnabled(false);
                    App.googleAdsEnabled = true;
                }
                if (mainPresenter2.adSettings.getGoogle() == 0 && App.googleAdsEnabled) {
                    HttpClientFactory.reset(App.instance);
                    App.googleAdsEnabled = false;
                }
                mainPresenter2.restartConnect();
                return;
            case 2:
                MainPresenter mainPresenter3 = this.owner;
                List list = (List) obj;
                ObjectCache objectCache = mainPresenter3.preferences;
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                // The ping timestamp goes to key_ping_time for premium users and key_ping_time_ss
                // otherwise, and is written before the list is saved and pinged.
                objectCache.prefs.edit().putLong(objectCache.isPremium() ? "key_ping_time" : "key_ping_time_ss", timeInMillis).apply();
                mainPresenter3.vpnApi.storeServers(list);
                mainPresenter3.selectFastestServer(list);
                mainPresenter3.pingUnmeasured(list);
                return;
            case 3:
                MainPresenter mainPresenter4 = this.owner;
                CheckProResponse checkProResponse = (CheckProResponse) obj;
                Objects.requireNonNull(mainPresenter4);
                // proChecked is set whatever the status; only status 0 with an attached view hides
                // pro availability.
                App.proChecked = true;
                if (checkProResponse.getStatus() == 0 && mainPresenter4.isViewAttached()) {
                    ((MainView) mainPresenter4.view).updateProAvailability(false);
                    return;
                }
                return;
            default:
                MainPresenter.handleServerList(this.owner, (List) obj);
                return;
        }
    }

    public SettingsConsumer(MainPresenter mainPresenter, int i) {
        this.mode = i;
        this.owner = mainPresenter;
    }
}
