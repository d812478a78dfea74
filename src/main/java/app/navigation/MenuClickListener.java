/*
 * A click listener tied to one NavigationActivity. Its mode, fixed when it is built, picks which
 * of the activity's handlers a click reaches, and only the fallback handler receives the clicked
 * view.
 */
package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class MenuClickListener implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int mode;

  public MenuClickListener(NavigationActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }


  @Override
  public final void onClick(View view) {
    // Mode 0 opens the menu; any other mode falls back to activity.onClick.
    switch (mode) {
      case 0: {
        activity.onMenuClick();
        return;
      }
      default: {
        activity.onClick(view);
        return;
      }
    }
  }
}
