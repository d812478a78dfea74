package app.status;

import de.blinkt.openvpn.core.OpenVPNService;

import prefs.EventBus;

/**
 * Counts the service's time left (OpenVPNService.I, ms) down once a second and reports it on
 * EventBus.STATE_STREAM; when it runs out the service stops. No time left (0) means no limit. It
 * ends when interrupted or when the service's stop flag L is set.
 */
public final class VpnStatusThread extends Thread {
    public final OpenVPNService service;

    public VpnStatusThread(OpenVPNService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            while (!service.L && service.I > 0) {
                EventBus.STATE_STREAM.onNext(service.I);
                Thread.sleep(1000);
                service.I = Math.max(0, service.I - 1000);
                if (service.I == 0 && !service.L) {
                    EventBus.STATE_STREAM.onNext(0L);
                    service.stopSelf();
                }
            }
        } catch (InterruptedException e) {
            // Replaced by a new status thread or stopped.
        }
    }
}
