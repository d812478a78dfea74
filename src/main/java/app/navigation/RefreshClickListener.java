/*
 * Routes clicks to a NavigationActivity by a mode fixed when the listener is built. Mode 0 goes
 * through the activity's presenter field and ignores the clicked view, so that field must be set
 * before the first click.
 */
package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class RefreshClickListener implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int mode;

  public RefreshClickListener(NavigationActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Mode 0 triggers presenter.onRefresh; any other mode falls back to activity.onClick.
    switch (mode) {
      case 0: {
        activity.presenter.onRefresh();
        return;
      }
      default: {
        activity.onClick(view);
        return;
      }
    }
  }
}
