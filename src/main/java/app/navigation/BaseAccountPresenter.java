/*
 * Abstract builder typed to AccountScreen; it adds no members.
 */
package app.navigation;

import account.AccountScreen;
import injection.Injector;

public abstract class BaseAccountPresenter extends Injector.Builder<AccountScreen> {
}
