package handlers;

import io.reactivex.functions.Consumer;

/**
 * Error callback of the server-count stream; the error is only printed.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public static final ErrorHandler DEFAULT = new ErrorHandler();

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
