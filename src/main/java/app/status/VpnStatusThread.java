package app.status;

import de.blinkt.openvpn.core.OpenVPNService;

import prefs.EventBus;

/**
 * Counts the service's time left (OpenVPNService.timeLeft, ms) down once a second and reports it on
 * EventBus.TIME_LEFT; when it runs out the service stops. No time left (0) means no limit. It
 * ends when interrupted or when the service's stop flag (stopped) is set.
 */
public final class VpnStatusThread extends Thread {
    public final OpenVPNService service;

    public VpnStatusThread(OpenVPNService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            while (!service.stopped && service.timeLeft > 0) {
                EventBus.TIME_LEFT.onNext(service.timeLeft);
                Thread.sleep(1000);
                service.timeLeft = Math.max(0, service.timeLeft - 1000);
                if (service.timeLeft == 0 && !service.stopped) {
                    EventBus.TIME_LEFT.onNext(0L);
                    service.stopSelf();
                }
            }
        } catch (InterruptedException e) {
            // Replaced by a new status thread or stopped.
        }
    }
}
