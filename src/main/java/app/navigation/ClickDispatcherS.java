package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ClickDispatcherS implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int id;

  public ClickDispatcherS(NavigationActivity mainNavigationActivity, int countA) {
    id = countA;
    activity = mainNavigationActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (id) {
      case 0: {
        this.activity.onClick(view);
        return;
      }
      // Any non-zero id closes the side panel, then returns focus to previousFocus if one was
      // recorded.
      default: {
        NavigationActivity mainNavigationActivity = activity;
        mainNavigationActivity.sidePanel.close();
        View view2 = mainNavigationActivity.previousFocus;
        if (view2 != null) {
          view2.requestFocus();
        }
        return;
      }
    }
  }
}
