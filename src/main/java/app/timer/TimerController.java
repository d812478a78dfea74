package app.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts a session's time left down once a second on the main thread and reports each tick.
 */
public final class TimerController implements Runnable {
    public final Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long left;
    public boolean running;

    public TimerController(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the time left; the countdown starts on the first positive value and goes on from each
     * new one.
     */
    public final void setLeft(long left) {
        this.left = left;
        if (!running && left > 0) {
            running = true;
            handler.postDelayed(this, 1000);
        }
    }

    public final void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        left = Math.max(0, left - 1000);
        listener.onTick(left);
        if (left > 0 && running) {
            handler.postDelayed(this, 1000);
        } else {
            running = false;
        }
    }

    /**
     * Receives the ticks; listeners that only hold a reference need not implement anything.
     */
    public interface Listener {
        default void onTick(long left) {
        }
    }
}
