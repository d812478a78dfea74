package handlers;

import io.reactivex.functions.Predicate;

/**
 * Lets a count through only when it is above zero.
 */
public final class SizeCheck implements Predicate<Integer> {
    public static final SizeCheck DEFAULT = new SizeCheck();

    @Override
    public final boolean test(Integer size) {
        return size > 0;
    }
}
