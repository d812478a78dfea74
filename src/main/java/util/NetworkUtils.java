package util;

import java.util.concurrent.TimeUnit;

public final class NetworkUtils {
    /**
     * Pings measured within the last ten minutes are recent enough to be reused.
     */
    public static boolean isRecent(long lastPingTime) {
        return System.currentTimeMillis() - lastPingTime < TimeUnit.MINUTES.toMillis(10);
    }
}
