package network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Gives the HTTP client of the API calls; one client is shared until reset.
 */
public final class HttpClientFactory {
    public static OkHttpClient client;

    public final OkHttpClient createClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Drops the shared client and its open connections; the next createClient builds a new one.
     */
    public static void reset(Context context) {
        if (client != null) {
            client.connectionPool().evictAll();
        }
        client = null;
    }
}
