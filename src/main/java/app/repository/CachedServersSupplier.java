package app.repository;

import java.util.concurrent.Callable;

/**
 * Starts the server list load when subscribed; ResultFunction mode 2 does the work.
 */
public final class CachedServersSupplier implements Callable<Boolean> {
    public static final CachedServersSupplier INSTANCE = new CachedServersSupplier();

    @Override
    public final Boolean call() {
        return Boolean.TRUE;
    }
}
