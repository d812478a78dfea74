package app.navigation;

import home.HomeScreen;
import injection.Injector;

/**
 * Abstract builder typed to HomeScreen; it adds no members.
 */
public abstract class BasePresenter extends Injector.Builder<HomeScreen> {
}
