package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ClickDispatcherQ implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int id;

  public ClickDispatcherQ(NavigationActivity mainNavigationActivity, int countA) {
    id = countA;
    activity = mainNavigationActivity;
  }

  @Override
  public final void onClick(View view) {
    // Id 0 triggers presenter.onRefresh; any other id falls back to activity.onClick.
    switch (id) {
      case 0: {
        NavigationActivity mainNavigationActivity = activity;
        mainNavigationActivity.presenter.onRefresh();
        return;
      }
      default: {
        activity.onClick(view);
        return;
      }
    }
  }
}
