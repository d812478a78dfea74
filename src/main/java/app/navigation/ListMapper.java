/*
 * RxJava function with two modes for the server stream: SIZE maps a list to its size, and
 * FREE_SERVERS maps it to a Single of the elements that pass the free-server filter.
 */
package app.navigation;

import java.util.List;

import callbacks.CallbackSet;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public final class ListMapper implements Function {
    public final int mode;

    public static final ListMapper SIZE = new ListMapper(0);
    public static final ListMapper FREE_SERVERS = new ListMapper(1);

    public ListMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        // Any mode other than 0 takes the filtering branch. Example: a list of 5 servers with 2
        // free gives 5 in mode 0 and a Single of 2 items otherwise.
        switch (mode) {
            case 0: {
                List iterable = (List) obj;
                return iterable.size();
            }
            default:
                Flowable load = Flowable.fromIterable((List) obj);
                Flowable freeServers = load.filter(CallbackSet.FREE_SERVER_FILTER);
                // Emits the list's elements through FREE_SERVER_FILTER and collects them into a
                // single result.
                return freeServers.toList();
        }
    }
}
