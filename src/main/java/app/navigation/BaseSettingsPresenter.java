package app.navigation;

import injection.Injector;
import settings.SettingsScreen;

public abstract class BaseSettingsPresenter extends Injector.Builder<SettingsScreen> {
}
