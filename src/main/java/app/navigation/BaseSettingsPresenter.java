/*
 * Abstract builder typed to SettingsActivity; it adds no members.
 */
package app.navigation;

import com.vpn.lib.feature.settings.SettingsActivity;
import dagger.android.AndroidInjector;

public abstract class BaseSettingsPresenter extends AndroidInjector.Builder<SettingsActivity> {
}
