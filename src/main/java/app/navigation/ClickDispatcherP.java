package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ClickDispatcherP implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int id;

  public ClickDispatcherP(NavigationActivity mainNavigationActivity, int countA) {
    id = countA;
    activity = mainNavigationActivity;
  }


  @Override
  public final void onClick(View view) {
    // Id 0 opens the menu; any other id falls back to activity.onClick.
    switch (id) {
      case 0: {
        NavigationActivity mainNavigationActivity = activity;

        Integer n = NavigationActivity.screenState;

        mainNavigationActivity.onMenuClick();
        return;
      }
      default: {
        activity.onClick(view);
        return;
      }
    }
  }
}
