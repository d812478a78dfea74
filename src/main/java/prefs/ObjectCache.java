package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.Server;

import app.settings.Defaults;

/**
 * The app's stored state in the default preferences: settings, servers, protocol, counters and the
 * activation. Objects are kept as JSON.
 */
public final class ObjectCache {
    public final SharedPreferences prefs;
    public final Gson gson;

    public ObjectCache(Context context, Gson gson) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.gson = gson;
    }

    /**
     * The last saved ad settings, or null when none were saved.
     */
    public final AdSettings getAdSettings() {
        return gson.fromJson(prefs.getString("key_ad_settings", ""), AdSettings.class);
    }

    /**
     * Saves the settings and stamps the time they were saved.
     */
    public final void saveAdSettings(AdSettings settings) {
        prefs.edit().putString("key_ad_settings", gson.toJson(settings))
                .putLong("key_settings_time", System.currentTimeMillis()).apply();
    }

    public final long getAdSettingsTime() {
        return prefs.getLong("key_settings_time", 0L);
    }

    /**
     * Makes the saved settings count as stale, so the next read asks the network.
     */
    public final void clearSettingsTime() {
        prefs.edit().putLong("key_settings_time", 0L).apply();
    }

    /**
     * Protocol 0 is the default (OpenVPN), 1 the second one (ss).
     */
    public final int getProtocol() {
        return prefs.getInt("key_protocol", 0);
    }

    public final void setProtocol(int protocol) {
        prefs.edit().putInt("key_protocol", protocol).apply();
    }

    public final boolean isDefaultProtocol() {
        return getProtocol() == 0;
    }

    /**
     * The part of the API paths that names the protocol: empty for the default one.
     */
    public final String getProtocolSuffix() {
        return isDefaultProtocol() ? "" : "ss-";
    }

    /**
     * The server saved as the user's choice, with the protocol it was saved under.
     */
    public final Server getSavedServer() {
        return gson.fromJson(prefs.getString("key_saved_server", ""), Server.class);
    }

    public final int getSavedProtocol() {
        return prefs.getInt("key_saved_protocol", 0);
    }

    public final void saveServer(Server server) {
        prefs.edit().putString("key_saved_server", gson.toJson(server))
                .putInt("key_saved_protocol", getProtocol()).apply();
    }

    /**
     * The server of the last reported connect (key_connect_server).
     */
    public final Server getConnectedServer() {
        return gson.fromJson(prefs.getString("key_connect_server", ""), Server.class);
    }

    public final void setAction(String action) {
        prefs.edit().putString("key_action", action).apply();
    }

    public final boolean isAutoConnect() {
        return prefs.getBoolean("key_auto_connect", false);
    }

    public final boolean isFastestMode() {
        return prefs.getBoolean("key_fastest", false);
    }

    /**
     * Time of the last ping of all servers, under the key SettingsConsumer writes it to.
     */
    public final long getLastPingTime() {
        return prefs.getLong(isDefaultProtocol() ? "key_ping_time" : "key_ping_time_ss", 0L);
    }

    public final long getLeftTime() {
        return prefs.getLong("key_left_time", 0L);
    }

    /**
     * Forgets the saved time left and when it was saved.
     */
    public final void resetLeftTime() {
        prefs.edit().remove("key_left_time").remove("key_time_save_time").apply();
    }

    public final long getRateCounter() {
        return prefs.getLong("key_last_rate_us_counter", 0L);
    }

    /**
     * Saves the FAQ as JSON.
     */
    public final void saveFaq(String json) {
        prefs.edit().putString("key_faq", json).apply();
    }

    public final void saveTheme(int theme) {
        prefs.edit().putInt("key_theme", theme).apply();
    }

    /**
     * The saved theme: 0 auto, 1 light, 2 dark.
     */
    public final int getTheme() {
        return prefs.getInt("key_theme", Defaults.DEFAULT_THEME);
    }

    public final void saveSession(String session) {
        prefs.edit().putString("key_session", session).apply();
    }

    /**
     * The first time this is read is taken as the install time.
     */
    public final long getInstallTime() {
        if (!prefs.contains("key_install_time")) {
            prefs.edit().putLong("key_install_time", System.currentTimeMillis()).apply();
        }
        return prefs.getLong("key_install_time", 0L);
    }

    public final String getAppId() {
        return prefs.getString("key_app_id", "");
    }

    public final void setAppId(String appId) {
        prefs.edit().putString("key_app_id", appId).apply();
    }

    public final void setEmail(String email) {
        prefs.edit().putString("key_email", email).apply();
    }

    /**
     * True while the activated access lasts (key_ex_time, an absolute time in ms, is ahead).
     */
    public final boolean isActive() {
        return prefs.getLong("key_ex_time", 0L) > System.currentTimeMillis();
    }
}
