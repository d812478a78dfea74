/*
 * Show listener that posts DialogTask mode 3 for the dialog 100 ms after it appears, on the
 * current thread's looper.
 */
package app.navigation;

import android.content.DialogInterface;
import android.os.Handler;


import handlers.DialogTask;

public final class ShowDialogListener implements DialogInterface.OnShowListener {
  public static final ShowDialogListener INSTANCE = new ShowDialogListener();

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    new Handler().postDelayed(new DialogTask(dialogInterface, 3), 100L);
  }
}
