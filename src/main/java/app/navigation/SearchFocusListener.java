/*
 * Focus listener that marks a pending click when the view gains focus, and on every focus change
 * schedules TaskRunnable mode 2 on the activity two seconds later.
 */
package app.navigation;

import android.os.Handler;
import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

import app.vpn.presenter.TaskRunnable;

public final class SearchFocusListener implements View.OnFocusChangeListener {
  public final NavigationActivity activity;

  public SearchFocusListener(NavigationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    Objects.requireNonNull(activity);
    if (hasFocus) {
      activity.clickPending = true;
    }
    // Posted on gain and loss alike; Handler() binds to the calling thread's looper.
    new Handler().postDelayed(new TaskRunnable(activity, 2), 2000L);

  }
}
