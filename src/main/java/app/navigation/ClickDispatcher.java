/*
 * Click listener that forwards every click to the activity's onClick, whatever id it was given.
 */
package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ClickDispatcher implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int id;

  public ClickDispatcher(NavigationActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // The id plays no part in the choice; every value lands in the default branch.
    switch (id) {
      default: {
        activity.onClick(view);
        return;
      }
    }
  }
}
