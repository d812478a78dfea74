/*
 * Rx consumer for MainPresenter whose mode picks what to do with a result: an error that shows a
 * load error, fetched ad settings, a fresh server list, a pro-status check, or a server list
 * passed to handleServerList. The ad-settings branch keeps App.googleAdsEnabled in step with the
 * server's google flag and then restarts the connect flow.
 */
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

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // Mode 0 ignores the emitted value and asks the view to show a load error.
                Objects.requireNonNull(owner);
                try {
                    ((MainView) owner.view).showLoadError();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                // The settings are kept on the presenter and saved through vpnApi before the
                // google flag is compared.
                AdSettings adSettings = owner.adSettings = (AdSettings) obj;
                owner.vpnApi.saveAdSettings(adSettings);
                // The flag changes only on a transition: google 1 while the flag is off calls
                // setAdsEnabled(false) and sets the flag, and google 0 while it is on resets
                // HttpClientFactory and clears it.
                if (owner.adSettings.getGoogle() == 1 && !App.googleAdsEnabled) {
                    owner.vpnApi.setAdsEnabled(false);
                    App.googleAdsEnabled = true;
                }
                if (owner.adSettings.getGoogle() == 0 && App.googleAdsEnabled) {
                    HttpClientFactory.reset(App.instance);
                    App.googleAdsEnabled = false;
                }
                // restartConnect runs for every ad-settings result, whether or not the flag
                // changed.
                owner.restartConnect();
                return;
            case 2:
                List list = (List) obj;
                ObjectCache objectCache = owner.cache;
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                // The ping timestamp goes to key_ping_time on the default protocol and
                // key_ping_time_ss otherwise, and is written before the list is saved and pinged.
                objectCache.prefs.edit().putLong(objectCache.isDefaultProtocol() ? "key_ping_time" : "key_ping_time_ss", timeInMillis).apply();
                owner.vpnApi.storeServers(list);
                // The fastest server is picked from the list before the unmeasured servers are
                // pinged.
                owner.selectFastestServer(list);
                owner.pingUnmeasured(list);
                return;
            case 3:
                CheckProResponse checkProResponse = (CheckProResponse) obj;
                Objects.requireNonNull(owner);
                // proChecked is set for any response; only status 0 hides pro availability, and
                // other statuses leave the view as it is.
                App.proChecked = true;
                if (checkProResponse.getStatus() == 0 && owner.isViewAttached()) {
                    ((MainView) owner.view).updateProAvailability(false);
                    return;
                }
                return;
            default:
                // Mode 4 and above take the same path as ListConsumer mode 3.
                MainPresenter.handleServerList(this.owner, (List) obj);
                return;
        }
    }

    public SettingsConsumer(MainPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
