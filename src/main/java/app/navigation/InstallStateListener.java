package app.navigation;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class InstallStateListener implements InstallStateUpdatedListener {
  public final NavigationActivity activity;

  public InstallStateListener(NavigationActivity mainNavigationActivity) {
    this.activity = mainNavigationActivity;
  }

  @Override
  public final void onStateChanged(Object obj) {
    NavigationActivity mainNavigationActivity = activity;
    InstallState state = (InstallState) obj;

    Integer n = NavigationActivity.screenState;
    Objects.requireNonNull(mainNavigationActivity);
    // Every other install status is ignored; only 11 calls showUpdateReady.
    if (state.c() == 11) {
      mainNavigationActivity.showUpdateReady();
    }
  }
}
