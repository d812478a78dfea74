package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

/**
 * Opens the side panel whenever the view gains focus. Losing focus does nothing.
 */
public final class FocusRequestListener implements View.OnFocusChangeListener {
  public final NavigationActivity activity;

  public FocusRequestListener(NavigationActivity mainNavigationActivity) {
    this.activity = mainNavigationActivity;
  }

  @Override
  public final void onFocusChange(View view, boolean b) {
    NavigationActivity mainNavigationActivity = this.activity;
    Integer n = NavigationActivity.screenState;

    Objects.requireNonNull(mainNavigationActivity);
    if (b) {
      mainNavigationActivity.sidePanel.open();
    }
  }
}
