/*
 * Listener for both the list panel and the search layout; its action callback runs the presenter's
 * onCreate, which refreshes an attached view.
 */
package app.navigation;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import widgets.ListPanel;
import widgets.SearchLayout;

public final class NavigationCallbacks implements ListPanel.Listener, SearchLayout.Listener  {
  public final NavigationActivity activity;

  public NavigationCallbacks(NavigationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction() {
    activity.presenter.onCreate();
  }
}
