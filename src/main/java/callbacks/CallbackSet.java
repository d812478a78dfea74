package callbacks;

import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.data.pojo.Status;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * Shared Rx callbacks of the navigation screen, one behaviour per mode: 0 prints an error, 1 keeps
 * the free servers of a list.
 */
public final class CallbackSet implements Consumer<Throwable>, Predicate<Server> {
    public static final CallbackSet ERROR_HANDLER = new CallbackSet(0);
    public static final CallbackSet FREE_SERVER_FILTER = new CallbackSet(1);

    public final int mode;

    public CallbackSet(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public final boolean test(Server server) {
        return server.getStatus() == Status.FREE;
    }
}
