package app.vpn.presenter;

import java.util.Objects;

import storage.AppPrefs;
import prefs.ObjectCache;
import core.CoreModule;
import javax.inject.Provider;
import ping.PingRepository;
import app.repository.ApiRepository;

/**
 * Builds a new MainPresenter on every get(), pulling fresh values from each provider. Field names
 * do not match contents: adProvider gives the ApiRepository and serverProvider the AppPrefs.
 */
public final class PresenterFactory implements Provider {
    public final CoreModule moduleProvider;
    public final Provider<ApiRepository> adProvider;
    public final Provider<AppPrefs> serverProvider;
    public final Provider<PingRepository> statsProvider;
    public final Provider<ObjectCache> prefsProvider;

    @Override
    public final Object get() {
        CoreModule networkUtils = this.moduleProvider;
        ApiRepository apiRepository = this.adProvider.get();
        PingRepository pingRepository = this.statsProvider.get();
        ObjectCache objectCache = this.prefsProvider.get();
        AppPrefs appPrefs = this.serverProvider.get();
        // The module is only null-checked and never passed to the presenter.
        Objects.requireNonNull(networkUtils);
        return new MainPresenter(apiRepository, pingRepository, objectCache, appPrefs);
    }

    /**
     * Argument order differs from field order; aVar4, the AppPrefs provider, lands in
     * serverProvider.
     */
    public PresenterFactory(CoreModule networkUtils, Provider<ApiRepository> aVar, Provider<PingRepository> aVar2, Provider<ObjectCache> aVar3, Provider<AppPrefs> aVar4) {
        this.moduleProvider = networkUtils;
        this.adProvider = aVar;
        this.statsProvider = aVar2;
        this.prefsProvider = aVar3;
        this.serverProvider = aVar4;
    }
}
