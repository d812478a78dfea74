package app.util;

import io.reactivex.functions.Consumer;

/**
 * Logs the failure of a background request that has no error path of its own (the FAQ).
 */
public final class DefaultErrorHandler implements Consumer<Throwable> {
    public static final DefaultErrorHandler INSTANCE = new DefaultErrorHandler();

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
