package app.navigation;

import android.content.DialogInterface;
import android.content.Intent;

import com.vpn.lib.feature.naviagation.NavigationActivity;
import com.vpn.lib.feature.splash.SplashActivity;

import java.util.Objects;

public final class SplashRedirectListener implements DialogInterface.OnDismissListener {
  public final NavigationActivity activity;

  public SplashRedirectListener(NavigationActivity mainNavigationActivity) {
    this.activity = mainNavigationActivity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    NavigationActivity mainNavigationActivity = activity;

    Integer n = NavigationActivity.screenState;
    Objects.requireNonNull(mainNavigationActivity);

    // Dismissing restarts the app from SplashActivity; this activity finishes after the launch.
    mainNavigationActivity.startActivity(new Intent(mainNavigationActivity, SplashActivity.class));
    mainNavigationActivity.finish();
  }
}
