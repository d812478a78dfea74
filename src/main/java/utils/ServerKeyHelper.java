package utils;

import android.content.Context;

import com.google.gson.Gson;

import prefs.ObjectCache;

/**
 * The key of a config request: the server's IP and the app id.
 */
public final class ServerKeyHelper {

    public static String build(Context context, String location) {
        return location + ":" + new ObjectCache(context, new Gson()).getAppId();
    }
}
