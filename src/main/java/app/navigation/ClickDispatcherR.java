package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ClickDispatcherR implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int id;

  public ClickDispatcherR(NavigationActivity mainNavigationActivity, int countA) {
    id = countA;
    activity = mainNavigationActivity;
  }

  @Override
  public final void onClick(View view) {
    // Reversed from the sibling dispatchers: id 0 goes to onClick and every other id toggles the
    // toolbar.
    switch (id) {
      case 0: {
        activity.onClick(view);
        return;
      }
      default: {
        activity.toolbarController.toggle();
        return;
      }
    }
  }
}
