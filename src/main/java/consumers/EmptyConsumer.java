package consumers;

import io.reactivex.functions.Consumer;

/**
 * Consumers whose value is not needed: the update stream's errors and the error report's answer.
 */
public final class EmptyConsumer implements Consumer<Object> {
    public static final EmptyConsumer UPDATE_ERROR = new EmptyConsumer();
    public static final EmptyConsumer REPORT_RESULT = new EmptyConsumer();

    @Override
    public final void accept(Object obj) {
    }
}
