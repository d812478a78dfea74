/* Stand-in for Play Core (in-app update): the update manager. It keeps the registered listeners;
 * publish() hands them an install state, as the store does while it downloads an update. */
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    /** AppUpdateManagerFactory.create: one manager per process. */
    public static AppUpdateManager create(Context context) {
        return INSTANCE;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public void publish(InstallState state) {
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }
}
