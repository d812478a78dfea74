/*
 * Holds a MainFragment, implementing both timer listener interfaces for that fragment.
 */
package app.vpn.presenter;

import com.vpn.lib.view.CircleTimerView;

import app.timer.TimerController;

public final class TimerCallbackHolder implements CircleTimerView.TimerListener, TimerController.Listener {
    public final MainFragment owner;

    public TimerCallbackHolder(MainFragment mainFragment) {
        this.owner = mainFragment;
    }
}
