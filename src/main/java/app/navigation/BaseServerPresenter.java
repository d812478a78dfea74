/*
 * Abstract builder typed to ServerScreen; it adds no members.
 */
package app.navigation;

import injection.Injector;
import servers.ServerScreen;

public abstract class BaseServerPresenter extends Injector.Builder<ServerScreen> {
}
