package app.navigation;

import java.util.Objects;

import core.CoreModule;
import app.repository.ApiRepository;
import di.InstanceSource;
import storage.ObjectCache;

public final class BannerPresenter_Factory implements InstanceSource {
    public final CoreModule module;
    public final InstanceSource<ApiRepository> adSettingsProvider;
    public final InstanceSource<ObjectCache> sessionProvider;

    public BannerPresenter_Factory(CoreModule module, InstanceSource<ApiRepository> adSettingsProvider, InstanceSource<ObjectCache> sessionProvider) {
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
        InstanceSource<ApiRepository> adSettingsProvider = this.adSettingsProvider;
        InstanceSource<ObjectCache> sessionProvider = this.sessionProvider;

        ApiRepository adSettingsRepository = adSettingsProvider.get();
        ObjectCache sessionManager = sessionProvider.get();

        // The module is only null-checked, after both providers have already been called.
        Objects.requireNonNull(module);
        return new BannerPresenter(adSettingsRepository, sessionManager);
    }
}
