package app.navigation;

import android.view.View;

import com.vpn.lib.feature.naviagation.NavigationActivity;

public final class ClosePanelClickListener implements View.OnClickListener {
  public final NavigationActivity activity;
  public final int mode;

  public ClosePanelClickListener(NavigationActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0: {
        this.activity.onClick(view);
        return;
      }
      // Any non-zero mode closes the side panel, then returns focus to previousFocus if one was
      // recorded.
      default: {
        activity.sidePanel.close();
        View view2 = activity.previousFocus;
        if (view2 != null) {
          view2.requestFocus();
        }
        return;
      }
    }
  }
}
