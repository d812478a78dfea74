package app.navigation;

import java.util.Objects;

import core.CoreModule;
import app.repository.ApiRepository;
import javax.inject.Provider;
import prefs.ObjectCache;

public final class BannerPresenter_Factory implements Provider {
    public final CoreModule module;
    public final Provider<ApiRepository> adSettingsProvider;
    public final Provider<ObjectCache> sessionProvider;

    public BannerPresenter_Factory(CoreModule module, Provider<ApiRepository> adSettingsProvider, Provider<ObjectCache> sessionProvider) {
        this.module = module;
        this.adSettingsProvider = adSettingsProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Both providers are queried on every call, so each get builds a new BannerPresenter.
     */
    @Override
    public final Object get() {
        CoreModule module = this.module;
        Provider<ApiRepository> adSettingsProvider = this.adSettingsProvider;
        Provider<ObjectCache> sessionProvider = this.sessionProvider;

        ApiRepository adSettingsRepository = adSettingsProvider.get();
        ObjectCache sessionManager = sessionProvider.get();

        // The module is only null-checked, after both providers have already been called.
        Objects.requireNonNull(module);
        return new BannerPresenter(adSettingsRepository, sessionManager);
    }
}
