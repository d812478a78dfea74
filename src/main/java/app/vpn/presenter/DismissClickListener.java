/*
 * Dialog button listener that closes the dialog; one shared INSTANCE serves all dialogs, since it
 * holds no state.
 */
package app.vpn.presenter;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
