/* Stand-in for the OpenVPN engine's service (the members the app calls): no tunnel is built. A
 * start runs the management thread, which takes a config with a "remote" line as connected and
 * hands the time left to TimerRunnable 1; that reports the connection (reportConnected(true):
 * EventBus.CONNECTION_STATE true) and starts the status thread (VpnStatusThread), which counts
 * timeLeft down on EventBus.TIME_LEFT. A config without "remote" or a stop reports false. A
 * reconnect asked for on EventBus.RECONNECT starts the session again with a full time. */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import com.vpn.lib.App;

import app.status.VpnStatusThread;
import app.vpn.presenter.TaskRunnable;
import app.vpn.presenter.TimerRunnable;
import io.reactivex.disposables.Disposable;
import prefs.EventBus;

public class OpenVPNService extends VpnService {
    /** Intent extras: the server's config (String) and the time left in ms (long). */
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_TIME_LEFT = "time_left";

    /** The management thread. */
    public Thread managementThread;
    /** The status thread counting the time left down. */
    public VpnStatusThread statusThread;
    /** Time left in ms. */
    public long timeLeft;
    /** Set when the connection is stopped; ends the status thread. */
    public volatile boolean stopped;
    public boolean connected;
    public Disposable reconnects;

    @Override
    public void onCreate() {
        super.onCreate();
        Handler main = new Handler(Looper.getMainLooper());
        reconnects = EventBus.RECONNECT.subscribe(ignored -> main.post(new TimerRunnable(this, App.instance.sessionLength, 1)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String config = intent == null ? null : intent.getStringExtra(EXTRA_CONFIG);
        long timeLeft = intent == null ? 0L : intent.getLongExtra(EXTRA_TIME_LEFT, 0L);
        Handler main = new Handler(Looper.getMainLooper());
        managementThread = new Thread(() -> {
            if (config != null && config.contains("remote ")) {
                main.post(new TimerRunnable(this, timeLeft, 1));
            } else {
                main.post(() -> reportConnected(false));
            }
        });
        main.post(new TaskRunnable(this, 3));
        return START_NOT_STICKY;
    }

    /** Reports the connection state to the app. */
    public void reportConnected(boolean connected) {
        this.connected = connected;
        EventBus.CONNECTION_STATE.onNext(connected);
    }

    /** Stops the running status thread. */
    public void stopStatusThread() {
        if (statusThread != null) {
            statusThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        reconnects.dispose();
        stopped = true;
        stopStatusThread();
        if (connected) {
            reportConnected(false);
        }
        super.onDestroy();
    }
}
