package prefs;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Streams between the VPN service and the main screen. The service posts; MainPresenter listens.
 */
public final class EventBus {
    /**
     * True once the VPN service reports the tunnel connected; false when it stops.
     */
    public static final Subject<Boolean> CONNECTION_STATE = PublishSubject.<Boolean>create().toSerialized();

    /**
     * Time left of the session in milliseconds, posted by the service as it counts down.
     */
    public static final Subject<Long> TIME_LEFT = PublishSubject.<Long>create().toSerialized();

    /**
     * Asks the service to reconnect (or to stop and start again).
     */
    public static final Subject<Boolean> RECONNECT = PublishSubject.<Boolean>create().toSerialized();
}
