package app.navigation;

import app.vpn.presenter.MainFragment;
import dagger.android.AndroidInjector;

/**
 * Abstract builder typed to MainFragment; it adds no members.
 */
public abstract class BasePresenter extends AndroidInjector.Builder<MainFragment> {
}
