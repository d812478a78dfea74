/*
 * Sends clicks to a NavigationActivity by a mode fixed when the listener is built. The two modes
 * that share the click handler pass the clicked view on, while the refresh path ignores the view
 * and calls the activity's presenter.
 */
package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ReloadClickListener implements View.OnClickListener  {
  public final NavigationActivity activity;
  public final int mode;

  public ReloadClickListener(NavigationActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Modes 0 and 1 both go to onClick. Any other value, negatives included, calls onRefresh.
    switch (mode) {
      case 0: {
        activity.onClick(view);
        return;
      }
      case 1: {
        activity.onClick(view);
        return;
      }
      default: {
        activity.presenter.onRefresh();
        return;
      }
    }
  }
}
