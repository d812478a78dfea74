package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class DrawerToggleClickListener implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int mode;

  public DrawerToggleClickListener(NavigationActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Reversed from the sibling listeners: mode 0 goes to onClick and every other mode toggles the
    // drawer.
    switch (mode) {
      case 0: {
        activity.onClick(view);
        return;
      }
      default: {
        activity.drawerToggle.toggle();
        return;
      }
    }
  }
}
