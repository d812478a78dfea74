/*
 * Drawer toggle that keeps the icon position and its accessibility description in step with the
 * drawer. It passes false to the activity's updateFocus when the drawer opens and true when it
 * closes.
 */
package app.navigation;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import ui.DrawerToggle;

public final class NavigationDrawerToggle extends DrawerToggle {
  public final NavigationActivity activity;

  public NavigationDrawerToggle(NavigationActivity navigationActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
    super(activity, drawerLayout, toolbar);
    this.activity = navigationActivity;
  }

  @Override
  public final void onOpened() {
    // 1.0 is the fully open position; the description then switches to the close text, since the
    // next tap closes the drawer.
    setPosition(1.0F);
    if (indicatorEnabled) {
      delegate.setDescription(closeDescription);
    }

    activity.updateFocus(false);
  }

  @Override
  public final void onClosed() {
    setPosition(0.0F);
    if (indicatorEnabled) {
      delegate.setDescription(openDescription);
    }

    activity.updateFocus(true);
  }
}
