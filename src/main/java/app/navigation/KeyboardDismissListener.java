/*
 * On dialog dismiss, clears focus from the search field and hides the soft keyboard for that
 * field's window.
 */
package app.navigation;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import widgets.SearchLayout;

public final class KeyboardDismissListener implements DialogInterface.OnDismissListener {
  public final NavigationActivity activity;

  public KeyboardDismissListener(NavigationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    SearchLayout searchLayout = activity.searchLayout;
    // Clearing focus alone does not close the keyboard, so the input method manager is asked as
    // well.
    searchLayout.searchField.clearFocus();
    InputMethodManager imm = (InputMethodManager) searchLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The window token ties the hide request to the field's window, and flag 0 adds no conditions.
    imm.hideSoftInputFromWindow(searchLayout.searchField.getWindowToken(), 0);
  }
}
