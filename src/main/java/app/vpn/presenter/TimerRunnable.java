/*
 * Runs one timer step chosen by mode. Mode 0 updates a MainFragment's time-left display and saves
 * it every few ticks; any other mode marks an OpenVPNService as connected and replaces its status
 * thread.
 */
package app.vpn.presenter;

import de.blinkt.openvpn.core.OpenVPNService;

import prefs.ObjectCache;
import app.status.VpnStatusThread;

/**
 * timeLeft carries the time left in mode 0 and a value handed to OpenVPNService otherwise; owner
 * is a MainFragment.StatusCallback or an OpenVPNService.
 */
public final class TimerRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final long timeLeft;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainFragment.StatusCallback statusCallback = (MainFragment.StatusCallback) this.owner;
                // Every tick updates the display before any save.
                statusCallback.fragment.showTimeLeft(timeLeft);
                MainFragment mainFragment = statusCallback.fragment;
                // Persist the remaining time every fifth tick
                if (mainFragment.timerTicks % 5 == 0) {
                    mainFragment.cache.prefs.edit().putLong("key_left_time", timeLeft).apply();
                    ObjectCache objectCache = statusCallback.fragment.cache;
                    long currentTimeMillis = System.currentTimeMillis();
                    // key_time_save_time records, in epoch milliseconds, when key_left_time was
                    // written.
                    objectCache.prefs.edit().putLong("key_time_save_time", currentTimeMillis).apply();
                }
                statusCallback.fragment.timerTicks++;
                return;
            default:
                OpenVPNService openVPNService = (OpenVPNService) this.owner;
                // The time left is set on the service before it reports connected.
                openVPNService.timeLeft = timeLeft;
                openVPNService.reportConnected(true);
                // The old status thread is stopped before the replacement is created and started.
                openVPNService.stopStatusThread();
                VpnStatusThread vpnStatusThread = new VpnStatusThread(openVPNService);
                openVPNService.statusThread = vpnStatusThread;
                // stopped is cleared before the new thread starts.
                openVPNService.stopped = false;
                vpnStatusThread.start();
                return;
        }
    }

    public TimerRunnable(Object owner, long timeLeft, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.timeLeft = timeLeft;
    }
}
