/*
 * Dialog button listener that launches the rewarded ad for the chosen server. It installs a
 * content callback, raises the daily reward count and stores the reward time in the activity's
 * prefs, shows the ad, and then dismisses the dialog.
 */
package app.navigation;

import android.content.DialogInterface;

import com.vpn.lib.App;
import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.feature.naviagation.NavigationActivity;
import com.vpn.lib.feature.naviagation.RewardCallback;

import java.util.Objects;

import rewards.RewardListener;
import prefs.ObjectCache;

public final class RewardDialogListener implements DialogInterface.OnClickListener {
  public final NavigationActivity.RewardDialog dialog;
  public final Server server;

  public RewardDialogListener(NavigationActivity.RewardDialog dialog, Server server) {
    this.dialog = dialog;
    this.server = server;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    Objects.requireNonNull(dialog);

    // Set before show, so the callback is already in place when the ad opens.
    App.rewardedAd.setFullScreenContentCallback(new RewardCallback(dialog, server));

    ObjectCache cache = dialog.activity.cache;
    long currentTime = System.currentTimeMillis();

    // A missing key starts at 0, so the first reward stores 1; this listener only increments the
    // count.
    long count = cache.prefs.getLong("key_revard_this_day", 0L) + 1;
    cache.prefs.edit().putLong("key_revard_this_day", count).apply();
    // Stores the time of this reward next to the count.
    cache.prefs.edit().putLong("key_reward_day_milis", currentTime).apply();
    // The ad is shown over the dialog's activity before the dialog itself is dismissed.
    App.rewardedAd.show(dialog.activity, new RewardListener(dialog));

    dialog.dismiss();
  }
}
