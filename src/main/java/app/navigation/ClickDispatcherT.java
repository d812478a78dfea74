package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ClickDispatcherT implements View.OnClickListener  {
  public final NavigationActivity activity;
  public final int id;

  public ClickDispatcherT(NavigationActivity mainNavigationActivity, int countA) {
    id = countA;
    activity = mainNavigationActivity;
  }

  @Override
  public final void onClick(View view) {
    // Ids 0 and 1 both go to onClick. Any other value, negatives included, calls onRefresh.
    switch (id) {
      case 0: {
        activity.onClick(view);
        return;
      }
      case 1: {
        activity.onClick(view);
        return;
      }
      default: {
        NavigationActivity mainNavigationActivity = activity;
        mainNavigationActivity.presenter.onRefresh();
        return;
      }
    }
  }
}
