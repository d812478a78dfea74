package app.vpn.presenter;

import java.util.Objects;

import app.data.AppPrefs;
import app.data.ObjectCache;
import app.di.NetworkUtils;
import app.inject.Provider;
import app.ping.PingRepository;
import app.repository.ApiRepository;

/**
 * Builds a new MainPresenter on every get(), pulling fresh values from each provider. Field names
 * do not match contents: adProvider gives the ApiRepository and serverProvider the AppPrefs.
 */
public final class PresenterFactory implements Provider {
    public final NetworkUtils moduleProvider;
    public final Provider<ApiRepository> adProvider;
    public final Provider<AppPrefs> serverProvider;
    public final Provider<PingRepository> statsProvider;
    public final Provider<ObjectCache> prefsProvider;

    @Override
    public final Object get() {
        NetworkUtils networkUtils = this.moduleProvider;
        ApiRepository apiRepository = this.adProvider.get();
        PingRepository pingRepository = this.statsProvider.get();
        ObjectCache objectCache = this.prefsProvider.get();
        AppPrefs appPrefs = this.serverProvider.get();
        // NetworkUtils is only null-checked and never passed to the presenter.
        Objects.requireNonNull(networkUtils);
        return new MainPresenter(apiRepository, pingRepository, objectCache, appPrefs);
    }

    /**
     * Argument order differs from field order; aVar4, the AppPrefs provider, lands in
     * serverProvider.
     */
    public PresenterFactory(NetworkUtils networkUtils, Provider<ApiRepository> aVar, Provider<PingRepository> aVar2, Provider<ObjectCache> aVar3, Provider<AppPrefs> aVar4) {
        this.moduleProvider = networkUtils;
        this.adProvider = aVar;
        this.statsProvider = aVar2;
        this.prefsProvider = aVar3;
        this.serverProvider = aVar4;
    }
}
