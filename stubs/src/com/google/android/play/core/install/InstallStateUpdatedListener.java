/* Stand-in for Play Core (in-app update): told of each install state (an InstallState). */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateChanged(Object state);
}
