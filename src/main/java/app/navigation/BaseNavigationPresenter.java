package app.navigation;

import drawer.DrawerScreen;
import injection.Injector;

public abstract class BaseNavigationPresenter extends Injector.Builder<DrawerScreen> {
}
