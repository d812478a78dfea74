package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class UpdateFocusListener implements View.OnFocusChangeListener {
  public final NavigationActivity activity;

  public UpdateFocusListener(NavigationActivity mainNavigationActivity) {
    this.activity = mainNavigationActivity;
  }

  @Override
  public final void onFocusChange(View view, boolean b) {
    NavigationActivity mainNavigationActivity = activity;

    Integer n = NavigationActivity.screenState;

    Objects.requireNonNull(mainNavigationActivity);

    // Uses the flag SearchFocusListener sets: one focus gain gives one actionButton click. The
    // flag is then cleared until it is set again.
    if (b && mainNavigationActivity.clickPending) {
      mainNavigationActivity.actionButton.callOnClick();
      mainNavigationActivity.clickPending = false;
    }
  }
}
