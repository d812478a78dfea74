/*
 * When the dialog is dismissed, starts SplashActivity and finishes the navigation activity, so the
 * app goes back through its splash screen.
 */
package app.navigation;

import android.content.DialogInterface;
import android.content.Intent;

import com.vpn.lib.feature.naviagation.NavigationActivity;
import com.vpn.lib.feature.splash.SplashActivity;

import java.util.Objects;

public final class SplashRedirectListener implements DialogInterface.OnDismissListener {
  public final NavigationActivity activity;

  public SplashRedirectListener(NavigationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    Objects.requireNonNull(activity);

    activity.startActivity(new Intent(activity, SplashActivity.class));
    // Finishing comes after startActivity, so the splash screen is launched before this screen
    // closes.
    activity.finish();
  }
}
