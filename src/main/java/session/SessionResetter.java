package session;

import android.content.Context;

import com.google.gson.Gson;

import network.HttpClientFactory;
import prefs.ObjectCache;

/**
 * Starts a new API session: the session token is dropped and the HTTP client rebuilt.
 */
public final class SessionResetter {

    public static void reset(Context context) {
        new ObjectCache(context, new Gson()).saveSession("");
        HttpClientFactory.reset(context);
    }
}
