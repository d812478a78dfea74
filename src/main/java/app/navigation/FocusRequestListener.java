/*
 * Focus listener that opens the activity's side panel when the watched view gains focus; losing
 * focus does nothing.
 */
package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class FocusRequestListener implements View.OnFocusChangeListener {
  public final NavigationActivity activity;

  public FocusRequestListener(NavigationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    // Fails at once if the listener was built without an activity.
    Objects.requireNonNull(activity);
    if (hasFocus) {
      activity.sidePanel.open();
    }
  }
}
