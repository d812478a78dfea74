package actions;

import io.reactivex.functions.Consumer;

/**
 * Error end of the free-server ping: the failure is only logged, the search simply ends.
 */
public final class ErrorAction implements Consumer<Throwable> {
    public static final ErrorAction INSTANCE = new ErrorAction();

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
