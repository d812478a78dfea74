package app.navigation;

import injection.Injector;
import splash.SplashScreen;

/**
 * Abstract builder typed to SplashScreen; it adds no members.
 */
public abstract class BaseSplashPresenter extends Injector.Builder<SplashScreen> {
}
