package com.vpn.lib.injection;

import androidx.room.Room;

import com.vpn.lib.App;
import com.vpn.lib.feature.naviagation.NavigationActivity;
import com.vpn.lib.feature.settings.SettingsActivity;
import com.vpn.lib.feature.splash.SplashActivity;

import java.util.Collections;
import java.util.Map;

import app.navigation.BannerPresenter_Factory;
import app.navigation.BaseNavigationPresenter;
import app.navigation.BasePresenter;
import app.navigation.BaseSettingsPresenter;
import app.navigation.BaseSplashPresenter;
import app.navigation.NavigationPresenter;
import app.repository.ApiRepository;
import app.repository.RepositoryImpl;
import app.vpn.presenter.BillingView;
import app.vpn.presenter.MainFragment;
import app.vpn.presenter.PresenterFactory;
import com.google.gson.Gson;
import core.CoreModule;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import database.AppDatabase;
import database.ServerDao;
import network.HttpClientFactory;
import okhttp3.OkHttpClient;
import ping.PingRepository;
import prefs.ObjectCache;
import remote.ApiService;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import storage.AppPrefs;
import vpn.france.MyApp;

/**
 * AppComponent written by hand in the shape Dagger generates (no annotation processor runs for
 * Dagger): the singletons sit behind DoubleCheck, the presenters come from their
 * factories, and each screen has a subcomponent builder (the app.navigation Base*Presenter
 * classes) whose injector sets the screen's @Inject fields.
 */
public final class DaggerAppComponent implements AppComponent {
    private final App application;
    private final CoreModule coreModule;
    private final DaggerAppComponent appComponent = this;
    private Provider<AppPrefs> appPrefsProvider;
    private Provider<ObjectCache> objectCacheProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<ApiService> apiServiceProvider;
    private Provider<ServerDao> serverDaoProvider;
    private Provider<ApiRepository> apiRepositoryProvider;
    private Provider<PingRepository> pingRepositoryProvider;
    private PresenterFactory presenterFactory;
    private BannerPresenter_Factory bannerPresenterFactory;

    private DaggerAppComponent(CoreModule coreModule, App application) {
        this.coreModule = coreModule;
        this.application = application;
        initialize();
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    private void initialize() {
        this.appPrefsProvider = DoubleCheck.provider(new SwitchingProvider<AppPrefs>(appComponent, 0));
        this.objectCacheProvider = DoubleCheck.provider(new SwitchingProvider<ObjectCache>(appComponent, 1));
        this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponent, 2));
        this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(appComponent, 3));
        this.serverDaoProvider = DoubleCheck.provider(new SwitchingProvider<ServerDao>(appComponent, 4));
        this.apiRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ApiRepository>(appComponent, 5));
        this.pingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PingRepository>(appComponent, 6));
        this.presenterFactory = new PresenterFactory(coreModule, apiRepositoryProvider, pingRepositoryProvider, objectCacheProvider, appPrefsProvider);
        this.bannerPresenterFactory = new BannerPresenter_Factory(coreModule, apiRepositoryProvider, objectCacheProvider);
    }

    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
                .put(SplashActivity.class, SplashActivitySubcomponentBuilder::new)
                .put(NavigationActivity.class, NavigationActivitySubcomponentBuilder::new)
                .put(MainFragment.class, MainFragmentSubcomponentBuilder::new)
                .put(SettingsActivity.class, SettingsActivitySubcomponentBuilder::new)
                .build();
    }

    @Override
    public void inject(MyApp app) {
        app.androidInjector = DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private static final class Builder implements AppComponent.Builder {
        private App application;

        @Override
        public Builder application(App app) {
            this.application = Preconditions.checkNotNull(app);
            return this;
        }

        @Override
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, App.class);
            return new DaggerAppComponent(new CoreModule(), application);
        }
    }

    private final class SplashActivitySubcomponentBuilder extends BaseSplashPresenter {
        @Override
        public void seedInstance(SplashActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public AndroidInjector<SplashActivity> build() {
            return instance -> {
            };
        }
    }

    private final class NavigationActivitySubcomponentBuilder extends BaseNavigationPresenter {
        @Override
        public void seedInstance(NavigationActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public AndroidInjector<NavigationActivity> build() {
            return instance -> {
                instance.presenter = (NavigationPresenter) bannerPresenterFactory.get();
                instance.cache = objectCacheProvider.get();
                instance.adPrefs = appPrefsProvider.get();
            };
        }
    }

    private final class MainFragmentSubcomponentBuilder extends BasePresenter {
        @Override
        public void seedInstance(MainFragment instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public AndroidInjector<MainFragment> build() {
            return instance -> {
                instance.presenter = (BillingView) presenterFactory.get();
                instance.cache = objectCacheProvider.get();
            };
        }
    }

    private final class SettingsActivitySubcomponentBuilder extends BaseSettingsPresenter {
        @Override
        public void seedInstance(SettingsActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public AndroidInjector<SettingsActivity> build() {
            return instance -> instance.cache = objectCacheProvider.get();
        }
    }

    /** Creates the singletons by id, as Dagger's fast-init mode does. */
    private static final class SwitchingProvider<T> implements Provider<T> {
        private final DaggerAppComponent appComponent;
        private final int id;

        SwitchingProvider(DaggerAppComponent appComponent, int id) {
            this.appComponent = appComponent;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            App application = appComponent.application;
            switch (id) {
                case 0:
                    return (T) new AppPrefs(application);
                case 1:
                    return (T) new ObjectCache(application, new Gson());
                case 2:
                    return (T) new HttpClientFactory().createClient();
                case 3:
                    // Built on the base-URL setting, as RepositoryImpl.rebuildApi does.
                    return (T) new Retrofit.Builder()
                            .baseUrl(appComponent.appPrefsProvider.get().getBaseUrl())
                            .client(appComponent.okHttpClientProvider.get())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build().create(ApiService.class);
                case 4:
                    return (T) Room.databaseBuilder(application, AppDatabase.class, "servers.db").build().serverDao();
                case 5:
                    return (T) new RepositoryImpl(application, appComponent.apiServiceProvider.get(), appComponent.serverDaoProvider.get(),
                            appComponent.appPrefsProvider.get(), appComponent.okHttpClientProvider.get());
                case 6:
                    return (T) new PingRepository();
                default:
                    throw new AssertionError(id);
            }
        }
    }
}
