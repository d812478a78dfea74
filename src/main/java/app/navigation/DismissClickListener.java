/*
 * Dialog button listener that dismisses the dialog for any button; it holds no state, so a single
 * INSTANCE can be shared.
 */
package app.navigation;

import android.content.DialogInterface;


public final class DismissClickListener implements DialogInterface.OnClickListener {
  public static final DismissClickListener INSTANCE = new DismissClickListener();

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
