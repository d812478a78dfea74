package com.vpn.lib.injection;

import com.vpn.lib.App;

import javax.inject.Singleton;

import core.CoreModule;
import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import vpn.france.MyApp;

/**
 * The application's component: inject sets the application's fields. DaggerAppComponent
 * implements it.
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class, CoreModule.class})
public interface AppComponent {

    void inject(MyApp app);

    @Component.Builder
    interface Builder {
        /** Binds the application. */
        @BindsInstance
        Builder application(App app);

        AppComponent build();
    }
}
