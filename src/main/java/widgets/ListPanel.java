package widgets;

/**
 * Holds the listener type that list panels call back.
 */
public final class ListPanel {

    public interface Listener {
        void onAction();
    }
}
