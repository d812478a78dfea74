package core;

import dagger.Module;

/**
 * The component's module instance. BannerPresenter_Factory and PresenterFactory take it and only
 * null-check it: the presenters it provides are built in place.
 */
@Module
public final class CoreModule {
}
