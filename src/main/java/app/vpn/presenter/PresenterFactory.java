/*
 * A javax.inject Provider that assembles MainPresenter from four dependency providers, with no
 * caching of its own, so each call yields a separate presenter. The presenter takes the values in
 * the order api, ping, cache, prefs.
 */
package app.vpn.presenter;

import java.util.Objects;

import storage.AppPrefs;
import prefs.ObjectCache;
import core.CoreModule;
import javax.inject.Provider;
import ping.PingRepository;
import app.repository.ApiRepository;

/**
 * Builds a new MainPresenter on every get(), pulling fresh values from each provider.
 */
public final class PresenterFactory implements Provider {
    public final CoreModule module;
    public final Provider<ApiRepository> apiRepositoryProvider;
    public final Provider<AppPrefs> appPrefsProvider;
    public final Provider<PingRepository> pingRepositoryProvider;
    public final Provider<ObjectCache> objectCacheProvider;

    @Override
    public final Object get() {
        // Each provider is asked once per get(); whether that gives a new or a shared object is up
        // to the provider.
        ApiRepository apiRepository = this.apiRepositoryProvider.get();
        PingRepository pingRepository = this.pingRepositoryProvider.get();
        ObjectCache objectCache = this.objectCacheProvider.get();
        AppPrefs appPrefs = this.appPrefsProvider.get();
        // The module is only null-checked and never passed to the presenter.
        Objects.requireNonNull(module);
        return new MainPresenter(apiRepository, pingRepository, objectCache, appPrefs);
    }

    /**
     * Only stores the module and providers; no dependency is fetched until get() is called.
     */
    public PresenterFactory(CoreModule module, Provider<ApiRepository> apiRepositoryProvider, Provider<PingRepository> pingRepositoryProvider, Provider<ObjectCache> objectCacheProvider, Provider<AppPrefs> appPrefsProvider) {
        this.module = module;
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.pingRepositoryProvider = pingRepositoryProvider;
        this.objectCacheProvider = objectCacheProvider;
        this.appPrefsProvider = appPrefsProvider;
    }
}
