/*
 * Four shared instances of one consumer, told apart only by their field names. Each prints the
 * stack trace it receives and does nothing else, so the stream just ends with no retry and no
 * change on screen.
 */
package actions;

import io.reactivex.functions.Consumer;

/**
 * Error ends of the main screen's background streams; each only logs.
 */
public final class ErrorConsumers implements Consumer<Throwable> {
    public static final ErrorConsumers STATE_ERROR = new ErrorConsumers();
    public static final ErrorConsumers PRO_PING_ERROR = new ErrorConsumers();
    public static final ErrorConsumers UNMEASURED_PING_ERROR = new ErrorConsumers();
    public static final ErrorConsumers PRO_CHECK_ERROR = new ErrorConsumers();

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
