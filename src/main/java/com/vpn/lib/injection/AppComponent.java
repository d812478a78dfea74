package com.vpn.lib.injection;

import com.vpn.lib.App;

import javax.inject.Singleton;

import core.CoreModule;
import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import vpn.france.MyApp;

/**
 * The application's component (minified member names as MyApp calls them): c injects the
 * application. DaggerAppComponent implements it.
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class, CoreModule.class})
public interface AppComponent {

    void c(MyApp app);

    @Component.Builder
    interface Builder {
        /** Binds the application. */
        @BindsInstance
        Builder a(App app);

        AppComponent build();
    }
}
