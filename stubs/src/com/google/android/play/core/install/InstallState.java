/* Stand-in for Play Core (in-app update): an install state; c() is the install status (minified
 * name, as the app calls it; 11 = downloaded). */
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int c() {
        return installStatus;
    }
}
