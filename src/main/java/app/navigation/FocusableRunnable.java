/*
 * Runnable that sets whether the activity's forceHome view can take focus, using the flag fixed at
 * construction.
 */
package app.navigation;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import vpn.france.R;

public final class FocusableRunnable implements Runnable {
  public final NavigationActivity activity;
  public final boolean focusable;

  public FocusableRunnable(NavigationActivity activity, boolean focusable) {
    this.activity = activity;
    this.focusable = focusable;
  }

  @Override
  public final void run() {
    // Throws when run if the current layout has no view with that id.
    activity.findViewById(R.id.forceHome).setFocusable(focusable);
  }
}
