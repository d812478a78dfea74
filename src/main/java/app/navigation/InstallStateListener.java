/*
 * Play Core listener that reacts to in-app update install states for the navigation activity.
 */
package app.navigation;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class InstallStateListener implements InstallStateUpdatedListener {
  public final NavigationActivity activity;

  public InstallStateListener(NavigationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStateUpdate(InstallState state) {
    // Throws before the state is read if no activity was given.
    Objects.requireNonNull(activity);
    // Every other install status is ignored; only DOWNLOADED calls showUpdateReady.
    if (state.installStatus() == InstallStatus.DOWNLOADED) {
      activity.showUpdateReady();
    }
  }
}
