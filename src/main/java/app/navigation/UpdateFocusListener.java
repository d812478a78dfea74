/*
 * Completes a click queued by SearchFocusListener: when the watched view gains focus while
 * clickPending is set, it clicks the activity's action button once.
 */
package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class UpdateFocusListener implements View.OnFocusChangeListener {
  public final NavigationActivity activity;

  public UpdateFocusListener(NavigationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    Objects.requireNonNull(activity);

    if (hasFocus && activity.clickPending) {
      activity.actionButton.callOnClick();
      // Cleared after the click, so later focus gains do nothing until the flag is set again.
      activity.clickPending = false;
    }
  }
}
