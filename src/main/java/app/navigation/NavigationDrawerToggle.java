package app.navigation;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import ui.DrawerToggle;

public final class NavigationDrawerToggle extends DrawerToggle {
  public final NavigationActivity activity;

  public NavigationDrawerToggle(NavigationActivity mainNavigationActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
    super(activity, drawerLayout, toolbar);
    this.activity = mainNavigationActivity;
  }

  /**
   * Drawer fully open: the indicator is at position 1, the description switches to close, and
   * updateFocus gets false.
   */
  @Override
  public final void onOpened() {
    setPosition(1.0F);
    if (indicatorEnabled) {
      delegate.setDescription(closeDescription);
    }

    NavigationActivity mainNavigationActivity = this.activity;
    Integer n = NavigationActivity.screenState;

    mainNavigationActivity.updateFocus(false);
  }

  /**
   * Mirrors onOpened: position 0, open description, and updateFocus gets true.
   */
  @Override
  public final void onClosed() {
    setPosition(0.0F);
    if (indicatorEnabled) {
      delegate.setDescription(openDescription);
    }

    NavigationActivity mainNavigationActivity = this.activity;
    Integer n = NavigationActivity.screenState;

    mainNavigationActivity.updateFocus(true);
  }


}
