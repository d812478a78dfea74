package app.vpn.presenter;

import com.vpn.lib.data.pojo.AdSettings;

import io.reactivex.functions.Consumer;

/**
 * Receives the ad settings MainPresenter.fetchAdSettings asked for: keeps and saves them and hides
 * the loading shown for the request. Settings pulled because the cached ones were stale are
 * applied at once; otherwise the next server list applies them.
 */
public final class AdSettingsConsumer implements Consumer<AdSettings> {
    public final MainPresenter owner;
    public final boolean fromPull;

    public AdSettingsConsumer(MainPresenter owner, boolean fromPull) {
        this.owner = owner;
        this.fromPull = fromPull;
    }

    @Override
    public final void accept(AdSettings adSettings) {
        owner.adSettings = adSettings;
        owner.vpnApi.saveAdSettings(adSettings);
        if (owner.isViewAttached()) {
            ((MainView) owner.view).hideLoading();
        }
        if (fromPull) {
            owner.applyAdServer();
        }
    }
}
