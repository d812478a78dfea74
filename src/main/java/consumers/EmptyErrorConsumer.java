package consumers;

import io.reactivex.functions.Consumer;

/**
 * Ignores the failure of a fire-and-forget request (the error report).
 */
public final class EmptyErrorConsumer implements Consumer<Throwable> {
    public static final EmptyErrorConsumer REPORT_ERROR = new EmptyErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
