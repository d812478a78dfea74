package app.navigation;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import vpn.france.R;

/**
 * Applies forceHome's focusability later. The value is fixed when the runnable is built, so it can
 * be posted.
 */
public final class FocusableRunnable implements Runnable {
  public final NavigationActivity activity;
  public final boolean focusable;

  public FocusableRunnable(NavigationActivity mainNavigationActivity, boolean b) {
    this.activity = mainNavigationActivity;
    focusable = b;
  }

  @Override
  public final void run() {
    NavigationActivity mainNavigationActivity = this.activity;
    boolean marker = focusable;

    Integer n = NavigationActivity.screenState;
    mainNavigationActivity.findViewById(R.id.forceHome).setFocusable(marker);
  }
}
