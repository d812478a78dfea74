package state;

/**
 * Fallback API URLs as ReserveUrls JSON ({"urls": [...]}), used after the reserve list; empty for
 * none.
 */
public final class AppState {
    public static String fallbackUrls = "";
}
