/*
 * Provider that builds a new BannerPresenter on each get call, taking an ApiRepository and an
 * ObjectCache from their providers.
 */
package app.navigation;

import java.util.Objects;

import core.CoreModule;
import app.repository.ApiRepository;
import javax.inject.Provider;
import prefs.ObjectCache;

public final class BannerPresenter_Factory implements Provider {
    public final CoreModule module;
    public final Provider<ApiRepository> repositoryProvider;
    public final Provider<ObjectCache> cacheProvider;

    public BannerPresenter_Factory(CoreModule module, Provider<ApiRepository> repositoryProvider, Provider<ObjectCache> cacheProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        ApiRepository repository = repositoryProvider.get();
        ObjectCache cache = cacheProvider.get();

        // The module is only null-checked; it plays no part in building the presenter.
        Objects.requireNonNull(module);
        return new BannerPresenter(repository, cache);
    }
}
