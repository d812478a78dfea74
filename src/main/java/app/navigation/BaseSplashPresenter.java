package app.navigation;

import com.vpn.lib.feature.splash.SplashActivity;
import dagger.android.AndroidInjector;

/**
 * Abstract builder typed to SplashActivity; it adds no members.
 */
public abstract class BaseSplashPresenter extends AndroidInjector.Builder<SplashActivity> {
}
