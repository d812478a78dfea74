/*
 * Abstract builder typed to NavigationActivity; it adds no members.
 */
package app.navigation;

import com.vpn.lib.feature.naviagation.NavigationActivity;
import dagger.android.AndroidInjector;

public abstract class BaseNavigationPresenter extends AndroidInjector.Builder<NavigationActivity> {
}
