package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences of the API connection: base URL, reserve URLs, list update times and the
 * subscription status.
 */
public final class AppPrefs {
    /**
     * The API's base URL when none was saved.
     */
    public static final String DEFAULT_URL = "https://api.service.example/api/";

    public final SharedPreferences preferences;

    public AppPrefs(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final String getBaseUrl() {
        return preferences.getString("key_last_url", DEFAULT_URL);
    }

    /**
     * A URL to try before the reserve list, or empty.
     */
    public final String getPriorityUrl() {
        return preferences.getString("key_priority_url", "");
    }

    /**
     * Stores when the server list was last loaded, for the second protocol when ss is true.
     */
    public final void setUpdateTime(long time, boolean ss) {
        preferences.edit().putLong(ss ? "key_last_load_time_ss" : "key_last_load_time", time).apply();
    }

    /**
     * 1 for an activated account, 0 otherwise.
     */
    public final int getSubscriptionStatus() {
        return preferences.getInt("key_subscription_status_new", 0);
    }

    /**
     * 1 lets the settings force a list load at start.
     */
    public final int getUpdateMode() {
        return preferences.getInt("key_update_mode", 0);
    }
}
